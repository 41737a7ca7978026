/*
 * Runs one Bluetooth RFCOMM server that serves a single client at a time. It reads that client's
 * messages and writes semicolon-separated text acks and requests back. init stores the Context
 * that getInstance requires. startServer launches an AcceptThread that listens on a secure RFCOMM
 * socket. When a client connects, connected() stops the listener and starts a ConnectedThread,
 * which feeds incoming bytes to MosSession and broadcasts any resulting event type. A state
 * integer (0–3), changed under the instance lock, gates sending: nothing is written unless the
 * state is 3. Reader or listener failures send the server back to listening.
 */
package obfuscated;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class MosBluetoothServer {

    public static final MosBluetoothServer INSTANCE = new MosBluetoothServer();
    public static Context context = null;

    /**
     * Clients must connect to the service record registered under this same UUID.
     */
    public static final UUID SERVICE_UUID = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");

    public final BluetoothAdapter bluetoothAdapter;
    /**
     * Non-null only while a listener is current; threads compare themselves with this field to
     * tell whether they have been replaced.
     */
    public AcceptThread acceptThread;
    /**
     * The reader for the current client; connected() and startServer cancel and null it before any
     * replacement.
     */
    public ConnectedThread connectedThread;
    // 0 = not started, 1 = listening, 2 = connecting, 3 = connected
    public int state;
    public MosSession session;
    public static int serverPort = 4300;


    public MosBluetoothServer() {
        session = null;
        bluetoothAdapter = BluetoothAdapterProvider.getInstance(context).getBluetoothAdapter();
        if (bluetoothAdapter == null) {
            Logger.error("com.mos.bluetooth.MOSBluetoothServer", "------MOSBluetoothServer() >> " +
                    "Bluetooth Not Supported!", bluetoothAdapter);
        }

        state = 0;
        // Shared with the ConnectedThread, which passes every received buffer to this session and
        // reads back the event type.
        session = MosSession.getInstance();
    }

    public static BluetoothAdapter getBluetoothAdapter(MosBluetoothServer mosBluetoothServer) {
        return mosBluetoothServer.bluetoothAdapter;
    }

    public static Context getContext() {
        return context;
    }

    public static MosBluetoothServer init(Context context) {
        MosBluetoothServer.context = context;
        return INSTANCE;
    }

    /**
     * Reads state without taking the lock; the AcceptThread loop uses it as its exit condition.
     */
    public static int readState(MosBluetoothServer connectionState) {
        return connectionState.state;
    }

    public static UUID getServiceUuid() {
        return SERVICE_UUID;
    }

    public static MosSession getSession(MosBluetoothServer serverSession) {
        return serverSession.session;
    }

    public static MosBluetoothServer getInstance() {
        Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- getSingletonInstance() -----");

        // Returns null until init has stored a context, so callers must check the result.
        if (context == null) {
            Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "-----getSingletonInstance() >> " +
                    "mContext is null; Aborting! ----");
            return null;
        }

        return INSTANCE;
    }

    public static void handleConnectionLost(MosBluetoothServer connectionLost) {
        connectionLost.connectionLost();
    }

    /**
     * Any value is stored, including ones outside 0–3; the switch only chooses the log line.
     */
    public final synchronized void setState(int type) {

        switch (type) {
            case 0:
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "-----setState() >> MOS SERVER NOT" +
                        " YET STARTED");
                break;
            case 1:
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "-----setState() >> MOS SERVER " +
                        "LISTENING FOR INCOMMING CONNECTION");
                break;
            case 2:
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "-----setState() >> MOS SERVER " +
                        "INITIATING OUTGOING CONNECTION");
                break;
            case 3:
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "-----setState() >> MOS SERVER " +
                        "CONNECTED TO REMOTE DEVICE");
                break;
            default:
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "-----setState() >> MOS SERVER " +
                        "STATE UNDEFINED");
        }

        this.state = type;
    }

    /**
     * Called from the AcceptThread while it already holds this lock. Cancelling the listener
     * closes the server socket, so only one client is served. Setting state 3 then ends the accept
     * loop at its next check.
     */
    public synchronized void connected(BluetoothSocket mmSocket,
                                       BluetoothDevice mmDevice) {
        Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- connected() -----");
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }
        connectedThread = new ConnectedThread(mmSocket);
        connectedThread.start();
        setState(3);

    }

    /**
     * Builds "EA=<ack code>;SI=<session id>;VI=<version id>;SC=<status>;". For example,
     * GROUP_CALL_ACK with MOS_EVENT_SUCCESS, session id 5 and version id 2 gives
     * "EA=4;SI=5;VI=2;SC=0;".
     */
    public void sendAck(MosAckType eventType, MosEventResult statusCode) {
        Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- onSendAck() -----");
        // Checked here so that no message is built when no client is connected; write checks the
        // state again under the lock.
        if (getState() != 3) {
            Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- onSendAck() >> Aborting send " +
                    "ack as MOS server is not connected -----");
            return;
        }

        String ackMessage = switch (eventType) {
            case PRIVATE_CALL_ACK -> "EA=3";
            case GROUP_CALL_ACK -> "EA=4";
            case FLOOR_REQUESTED_ACK -> "EA=5";
            case FLOOR_RELEASE_ACK -> "EA=6";
            case END_CALL_ACK -> "EA=7";
            case NETWORK_ROUND_TRIP_ACK -> "EA=12";
            case SELECT_FIRST_PTX_CONTACT_ACK -> "EA=19";
            case SEND_PTX_TEXT_ACK -> "EA=20";
            case CHANNEL_SWITCH_REQUEST_ACK -> "EA=24";
            // An ack type not listed still produces a message, with an empty code "EA=".
            default -> "EA=";
        };
        ackMessage += ";SI=" + session.getSessionId();
        ackMessage += ";VI=" + session.getVersionId();

        switch (statusCode) {
            case MOS_EVENT_SUCCESS:
                ackMessage += ";SC=0";
                break;
            case MOS_EVENT_FAILURE:
                ackMessage += ";SC=1";
                break;
            case NO_CONTACT_PRESENT:
                ackMessage += ";SC=2";
                break;
            case NO_GROUP_PRESENT:
                ackMessage += ";SC=3";
                break;
            default:
                // An unlisted status leaves an empty "SC=" field, and the message is still sent.
                ackMessage += ";SC=";
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- onSendAck() >> Invalid " +
                        "Acknowledgement parameters recieved! ");
                break;
        }
        ackMessage += ";";

        if (ackMessage.length() > 0) {
            // getBytes() uses the platform default charset.
            byte[] send = ackMessage.getBytes();
            write(send);
            Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- onSendAck() >> Acknowledgement" +
                    " is sent: " + ackMessage);
        }
    }

    /**
     * Builds "ET=<code>;SI=<session id>;VI=<version id>;". For example, TALK_PERMIT_REQ with
     * session id 5 and version id 2 gives "ET=8;SI=5;VI=2;". The codes are not in case order, so
     * FIRST_PACKET_SENT_REQ is 11 and PTX_TEXT_SEND_SUCCESS is 21.
     */
    public void sendRequest(MosRequestType requestType) {
        Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- onSendRequest() -----");
        String requestMessage = new String("");

        if (getState() != 3) {
            Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- onSendRequest() >> Aborting " +
                    "send request as MOS server is not connected -----");
            return;
        }

        switch (requestType) {
            case TALK_PERMIT_REQ:
                requestMessage = "ET=8;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case FIRST_PACKET_RECEIVED_REQ:
                requestMessage = "ET=9;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case TALK_BUSRT_END_REQ:
                requestMessage = "ET=10;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case SIP_REQUEST_SENT:
                requestMessage = "ET=13;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case SIP_RESPONSE_SUCCESS:
                requestMessage = "ET=14;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case SIP_RESPONSE_FAILURE:
                requestMessage = "ET=15;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case MEDIA_NAT_OUT:
                requestMessage = "ET=16;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case MEDIA_NAT_IN:
                requestMessage = "ET=17;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case MEDIA_NAT_FAILURE:
                requestMessage = "ET=18;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case FIRST_PACKET_SENT_REQ:
                requestMessage = "ET=11;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case PTX_TEXT_SEND_FAILURE:
                requestMessage = "ET=22;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case PTX_TEXT_SEND_SUCCESS:
                requestMessage = "ET=21;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case CHANNEL_SWITCH_SUCCESS:
                requestMessage = "ET=25;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case CHANNEL_SWITCH_FAILURE:
                requestMessage = "ET=26;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case CALL_PREEMPTED_INFO:
                requestMessage = "ET=23;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            case HOOK_SIGNALLING_CALL_ALERT:
                requestMessage = "ET=27;SI=" + session.getSessionId() + ";VI=" + session.getVersionId();
                break;
            // The message stays empty here, so after the terminator is appended the single
            // character ";" is written.
            default:
                Logger.error("com.mos.bluetooth.MOSBluetoothServer", "Invalid request parameters recieved! ");
                break;
        }
        requestMessage += ";";

        if (requestMessage.length() > 0) {
            byte[] send = requestMessage.getBytes();
            write(send);
            Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- onSendRequest() >> Request" +
                    " message is sent: " + requestMessage);
        } else {
            Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- onSendRequest() >> Request" +
                    " message not sent: " + requestMessage);
        }
    }

    /**
     * The connected thread is captured under the lock, but the write runs outside it, so a
     * blocking Bluetooth write does not hold up state changes. If the connection is replaced in
     * between, the bytes go to the captured thread's stream.
     */
    public void write(byte[] mmBuffer) {
        Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "-----write()-----");
        ConnectedThread r;
        synchronized (this) {
            if (state != 3) return;
            r = connectedThread;
        }

        try {
            r.write(mmBuffer);
        } catch (Exception e) {
            Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "-----write() >> Error! --- " + e.getMessage());
            e.printStackTrace();
        }

    }

    /**
     * Only marks the state as listening; the caller is expected to restart the listener.
     */
    public final void connectionLost() {
        Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- connectionLost() -----");
        MosBluetoothServer.this.setState(1);
    }

    public synchronized int getState() {
        Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- getState() ----");
        return state;
    }

    /**
     * Used both to start the server and to restart it from failure paths. It drops any current
     * client, starts a listener only if none is current, and sets the state to 1.
     */
    public synchronized void startServer() {
        Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- startMosBluetoothServer() ----");

        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        // Keeps an existing listener, so repeated calls do not open a second server socket on the
        // same UUID.
        if (acceptThread == null) {
            acceptThread = new AcceptThread();
            acceptThread.start();
        }
        setState(1);
    }

    /**
     * Closing the server socket makes the blocked accept() throw. Because acceptThread is nulled
     * here under the lock, that thread's endListening returns without restarting. The same holds
     * for the reader, which sees it is no longer connectedThread.
     */
    public synchronized void stopServer() {
        Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "------ stop() -----");
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }

        if (acceptThread != null) {
            acceptThread.cancel();
            acceptThread = null;
        }

        setState(0);

    }

    public class AcceptThread extends Thread {
        /**
         * Null when the socket could not be created; run() then fails on accept() with a
         * NullPointerException and stops the server.
         */
        public final BluetoothServerSocket serverSocket;

        public AcceptThread() {
            Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- AcceptThread: AcceptThread() -----");

            BluetoothServerSocket btSocketTemp = null;
            try {
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "-----AcceptThread: AcceptThread() " +
                        ">> Create a listening, secure RFCOMM Bluetooth socket-------");

                // On Android 12 and later, a missing BLUETOOTH_CONNECT permission is only logged.
                // The listen call below may then throw SecurityException, which is caught.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    if (PermissionHelper.checkPermission(MosBluetoothServer.getContext(), Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                        Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "-----BT permission not" + " granted in Accept Thread-------");
                    }
                }
                // Registers a secure RFCOMM service record named "MosPocInterface" under
                // SERVICE_UUID.
                btSocketTemp = MosBluetoothServer.getBluetoothAdapter(MosBluetoothServer.this).listenUsingRfcommWithServiceRecord("MosPocInterface",
                        MosBluetoothServer.getServiceUuid());

            } catch (IOException | SecurityException e) {
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "-----AcceptThread: AcceptThread() " +
                        ">> Creation of a listening RFCOMM Bluetooth socket failed" + e.getMessage());
            }
            if (btSocketTemp == null)
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "-----AcceptThread: AcceptThread() " +
                        ">> mmServerSocket is NULL -----");
            serverSocket = btSocketTemp;

        }


        @Override
        public void run() {
            Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- AcceptThread:run() -----" + this);
            setName("AcceptThread");
            BluetoothSocket btSocketTemp = null;

            // Loops until a connection makes the state 3. Every failure path leaves the loop; a
            // thread that is still current restarts the server, or stops it if no socket exists.
            while (MosBluetoothServer.readState(MosBluetoothServer.this) != 3) {
                try {
                    Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- AcceptThread:run() >> " +
                            "Establishing BT connection" + this);
                    // Blocks until a client connects or cancel() closes the server socket.
                    btSocketTemp = serverSocket.accept();
                } catch (IOException e) {
                    Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- AcceptThread:run() >> accept()" +
                            " failed" + e.getMessage());
                    endListening(true);
                    break;
                } catch (NullPointerException e) {
                    Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- AcceptThread:run() >> server" +
                            " socket is null" + e.getMessage());
                    endListening(false);
                    break;
                } catch (Exception e) {
                    Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- AcceptThread:run() >> Error!!"
                            + e.getMessage());
                    endListening(true);
                    break;
                }

                if (btSocketTemp != null) {
                    Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- AcceptThread:run() >> BT" +
                            " Connection established" + this);
                    // The state is read again under the lock because stopServer or connected may
                    // have run while accept() was blocked. In state 0 or 3 the new socket is
                    // closed; in state 1 or 2 it is handed over.
                    synchronized (MosBluetoothServer.this) {
                        switch (MosBluetoothServer.readState(MosBluetoothServer.this)) {
                            case 0:
                            case 3:
                                try {
                                    btSocketTemp.close();
                                    Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- AcceptThread:run() " +
                                            ">> New unwanted socket closed");
                                } catch (IOException e) {
                                    Logger.error("com.mos.bluetooth.MOSBluetoothServer", "----- AcceptThread:run() " +
                                            ">> Could not close unwanted socket", e);
                                }
                                break;
                            case 1:
                            case 2:
                                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- AcceptThread:run() >> " +
                                        "Starting connected thread");
                                // connected() sets state 3, which ends this loop on its next
                                // check.
                                MosBluetoothServer.this.connected(btSocketTemp, btSocketTemp.getRemoteDevice());
                        }
                    }
                }
            }

        }

        /**
         * Only the thread that is still current reacts; a thread already cancelled by stopServer
         * or connected returns without acting. acceptThread is cleared first because startServer
         * creates a new listener only when the field is null.
         */
        private void endListening(boolean restart) {
            synchronized (MosBluetoothServer.this) {
                if (MosBluetoothServer.this.acceptThread != this) return;
                MosBluetoothServer.this.acceptThread = null;
                if (restart) {
                    MosBluetoothServer.this.startServer();
                } else {
                    MosBluetoothServer.this.setState(0);
                }
            }
        }

        /**
         * Closing the server socket unblocks a pending accept() with an IOException.
         */
        public void cancel() {
            if (serverSocket == null) return;
            try {
                serverSocket.close();
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- AcceptThread:cancel() >> " +
                        "Current connected server socket closed");
            } catch (IOException e) {
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- AcceptThread:cancel() >> " +
                        "Failed to close Server socket ----" + e.getMessage());
            }
        }
    }

    public class ConnectedThread extends Thread {
        public final BluetoothSocket socket;
        public final InputStream inputStream;
        public final OutputStream outputStream;


        /**
         * A stream is left null if its getter throws; run() or write() then hits a
         * NullPointerException on that stream.
         */
        public ConnectedThread(BluetoothSocket socket) {
            Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- ConnectedThread: ConnectedThread() -----");
            this.socket = socket;
            OutputStream tempOutStream = null;
            InputStream tempInStream = null;

            try {
                tempInStream = socket.getInputStream();
                tempOutStream = socket.getOutputStream();
            } catch (IOException e) {
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- ConnectedThread: " +
                        "ConnectedThread() >> Error in creating temp BT sockets " + e.getMessage());
            }

            inputStream = tempInStream;
            outputStream = tempOutStream;
        }

        @Override
        public void run() {
            Logger.info("com.mos.bluetooth.MOSBluetoothServer", "----- ConnectedThread: run() -----");
            String message;
            Intent eventIntent;
            int bytes;

            setName("ConnectedThread");

            while (true) {
                try {
                    // Each read uses a fresh 100-byte buffer. The String is made from the whole
                    // buffer, including unread zero bytes, so the byte count is passed along for
                    // the session to use.
                    byte[] buffer = new byte[100];
                    bytes = inputStream.read(buffer);
                    message = new String(buffer);
                    MosBluetoothServer.getSession(MosBluetoothServer.this).processMessage(message, bytes);
                    String broadcastType = MosBluetoothServer.getSession(MosBluetoothServer.this).getEventType();

                    // A broadcast is sent only when processing the message produced an event type.
                    if (broadcastType != null) {
                        eventIntent = new Intent();
                        eventIntent.setAction("com.fenmezo.mos.event.actions");
                        eventIntent.putExtra("com.fenmezo.extra.mos.event.type", broadcastType);
                        BroadcastHelper.sendBroadcast(MosBluetoothServer.getContext(), eventIntent);
                    }
                } catch (IOException e) {
                    Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- ConnectedThread:" +
                            " run() >> Connected thread disconnected" + e.getMessage());
                    // If still current, marks the server listening, then restarts it. startServer()
                    // also cancels this thread, closing the socket just lost. connected() nulled
                    // acceptThread, so a new AcceptThread starts.
                    synchronized (MosBluetoothServer.this) {
                        // A reader cancelled by startServer or connected is no longer current, so
                        // it exits without triggering a second restart.
                        if (MosBluetoothServer.this.connectedThread == this) {
                            MosBluetoothServer.handleConnectionLost(MosBluetoothServer.this);
                            MosBluetoothServer.this.startServer();
                        }
                    }
                    break;
                } catch (Exception e) {
                    Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- ConnectedThread:" +
                            " run() >> Error!! -----" + e.getMessage());
                    // Other errors restart without the current-thread check and without marking
                    // the connection lost. startServer also cancels this thread's socket if it is
                    // still current.
                    MosBluetoothServer.this.startServer();
                    break;
                }
            }
        }

        /**
         * Write errors are only logged and not reported to the caller; a lost link is handled by
         * the reading loop.
         */
        public void write(byte[] buffer) {
            try {
                outputStream.write(buffer);
                outputStream.flush();
            } catch (IOException e) {
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- ConnectedThread:" +
                        " write() >>  Exception during write/flush ----" + e.getMessage());
            }
        }

        /**
         * Closing the socket makes the blocking read in run() throw IOException, which ends the
         * loop.
         */
        public void cancel() {
            try {
                socket.close();
            } catch (IOException e) {
                Logger.debug("com.mos.bluetooth.MOSBluetoothServer", "----- ConnectedThread:" +
                        " cancel() >> Failed to close connected thread ----" + e.getMessage());
            }
        }
    }
}
