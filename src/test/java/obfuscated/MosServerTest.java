/*
 * Runs the MosBluetoothServer singleton against a Robolectric shadow RFCOMM peer and checks the
 * text protocol both ways. Messages are KEY=VALUE pairs, each ended by ";". ET carries an event,
 * SI and VI carry the session, and acks send EA with a result in SC. Every test first calls
 * connectPeer, which starts the server, connects a fake device and waits for state 3. Received
 * events show up as broadcast intents, and outgoing acks and requests are read back from the
 * peer's output sink. setUp and tearDown reset the shared singletons so tests do not see each
 * other's state.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;

/** The MOS test peer over RFCOMM: its messages, the acks and requests sent back, the event handler. */
@RunWith(RobolectricTestRunner.class)
public class MosServerTest {
    /**
     * The server is a singleton, so the same instance carries over between tests; tearDown stops
     * it each time.
     */
    private MosBluetoothServer server;
    /**
     * Shadow of the socket accepted by connectPeer; set anew for each test.
     */
    private ShadowBluetoothSocket peer;

    @Before
    public void setUp() {
        server = MosBluetoothServer.getInstance();
        // Metrico support off and no floor held, so call and floor events send nothing until a
        // test turns support on.
        GlobalSettingsAgent.getInstance().metricoSupport = 0;
        MosEventsResponseHandler.floorHeld = false;
    }

    @After
    public void tearDown() {
        server.stopServer();
    }

    /**
     * Polls every 20 ms up to 200 times, about 4 seconds, then asserts once more so a timeout
     * fails instead of passing quietly.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void connectPeer() throws Exception {
        server.startServer();
        // The accept thread's server socket is a Robolectric shadow; deviceConnected fakes an
        // incoming connection and returns the socket the server receives.
        ShadowBluetoothServerSocket socket = Shadow.extract(server.acceptThread.serverSocket);
        peer = Shadow.extract(socket.deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55")));
        // The server reads and connects on its own threads, so the test waits for getState() to
        // reach 3 before sending anything.
        await(() -> server.getState() == 3);
    }

    private void peerSends(String message) throws IOException {
        // Bytes written to the feeder are what the server's reader sees; flush makes them
        // available right away.
        peer.getInputStreamFeeder().write(message.getBytes(StandardCharsets.UTF_8));
        peer.getInputStreamFeeder().flush();
    }

    private String peerReceives() throws IOException {
        InputStream sink = peer.getOutputStreamSink();
        // Reads only what is already available, so it returns "" when the server wrote nothing,
        // which the metrico test relies on.
        byte[] buffer = new byte[sink.available()];
        sink.read(buffer);
        return new String(buffer, StandardCharsets.UTF_8);
    }

    private List<Intent> broadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }

    @Test
    public void peerEventIsBroadcastAndAcksAndRequestsCarryItsSession() throws Exception {
        connectPeer();

        // ET=2 must come out as a broadcast whose event type extra is "CONNECTED".
        peerSends("ET=2;SI=S1;VI=V1;");
        await(() -> !broadcasts().isEmpty());
        Intent event = broadcasts().get(0);
        assertEquals("com.fenmezo.mos.event.actions", event.getAction());
        assertEquals("CONNECTED", event.getStringExtra("com.fenmezo.extra.mos.event.type"));

        server.sendAck(MosAckType.GROUP_CALL_ACK, MosEventResult.MOS_EVENT_SUCCESS);
        // The ack echoes the session of the last message, S1 and V1: GROUP_CALL_ACK writes EA=4
        // and MOS_EVENT_SUCCESS writes SC=0.
        assertEquals("EA=4;SI=S1;VI=V1;SC=0;", peerReceives());
        server.sendRequest(MosRequestType.TALK_PERMIT_REQ);
        // TALK_PERMIT_REQ goes out as ET=8 with the same session and no SC field.
        assertEquals("ET=8;SI=S1;VI=V1;", peerReceives());
    }

    @Test
    public void messageWithoutAKnownEventOnlyUpdatesTheSession() throws Exception {
        connectPeer();

        // ET=99 is not a known event, yet the SI and VI in the same message still replace the
        // session.
        peerSends("SI=S2;VI=V2;ET=99;");
        await(() -> "V2".equals(MosSession.getInstance().getVersionId()));
        // Gives the reader time to broadcast, if it wrongly did, before the test checks that
        // nothing was broadcast.
        Thread.sleep(100);

        assertTrue(broadcasts().isEmpty());
        server.sendAck(MosAckType.CHANNEL_SWITCH_REQUEST_ACK, MosEventResult.NO_GROUP_PRESENT);
        // CHANNEL_SWITCH_REQUEST_ACK is written as EA=24 and NO_GROUP_PRESENT as SC=3, with the
        // session taken from the unknown-event message.
        assertEquals("EA=24;SI=S2;VI=V2;SC=3;", peerReceives());
    }

    @Test
    public void serverListensAgainWhenThePeerDrops() throws Exception {
        connectPeer();
        // Kept so the test can later prove a new accept thread replaced it.
        MosBluetoothServer.AcceptThread first = server.acceptThread;

        // The peer's last bytes come from a thread that then ends: the link reads as broken.
        Thread last = new Thread(() -> {
            try {
                peerSends("ET=1;SI=S3;VI=V3;");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        });
        last.start();
        last.join();
        // After the break the server must go back to state 1 with a fresh accept thread ready for
        // the next device.
        await(() -> server.getState() == 1 && server.acceptThread != null);

        assertNotSame(first, server.acceptThread);
        ShadowBluetoothServerSocket socket = Shadow.extract(server.acceptThread.serverSocket);
        // A second device on the new server socket must bring the state back to 3.
        socket.deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66"));
        await(() -> server.getState() == 3);
    }

    @Test
    public void callAndFloorEventsAreAnsweredOnlyWithMetricoSupport() throws Exception {
        connectPeer();
        // A message with no ET only sets the session to S4/V4, which the answers below echo.
        peerSends("SI=S4;VI=V4;");
        await(() -> "V4".equals(MosSession.getInstance().getVersionId()));
        MosEventsResponseHandler handler = MosEventsResponseHandler.getInstance();

        // With metricoSupport still 0, neither the floor request nor the grant may write anything
        // to the peer.
        FloorRequestNotifier.notifyFloorRequest(null);
        handler.handleFloorStatusEvent(FloorStatus.ENUM_FLOOR_GRANTED);
        assertEquals("", peerReceives());

        GlobalSettingsAgent.getInstance().metricoSupport = 1;
        FloorRequestNotifier.notifyFloorRequest(null);
        // With support on, a floor request is answered at once with EA=5 and SC=0.
        assertEquals("EA=5;SI=S4;VI=V4;SC=0;", peerReceives());
        handler.handleFloorStatusEvent(FloorStatus.ENUM_FLOOR_GRANTED);
        // A grant turns into the talk permit request ET=8.
        assertEquals("ET=8;SI=S4;VI=V4;", peerReceives());
        handler.handleFloorStatusEvent(FloorStatus.ENUM_FLOOR_IDLE);
        // Two IDLE events in a row give a single ET=10; the second adds nothing to the sink.
        handler.handleFloorStatusEvent(FloorStatus.ENUM_FLOOR_IDLE);
        assertEquals("ET=10;SI=S4;VI=V4;", peerReceives());
        handler.handleOutgoingCallEvent(CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL, MosEventResult.MOS_EVENT_FAILURE);
        // A failed one-to-one private call is acked as EA=3 with SC=1 for MOS_EVENT_FAILURE.
        assertEquals("EA=3;SI=S4;VI=V4;SC=1;", peerReceives());
    }
}
