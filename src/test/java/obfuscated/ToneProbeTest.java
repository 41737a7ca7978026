package obfuscated;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Looper;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowBluetoothServerSocket;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadow.api.Shadow;

@RunWith(RobolectricTestRunner.class)
public class ToneProbeTest {
    @Test
    public void probeTone() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        am.setMicrophoneMute(true);
        APIAgent.audioRoutingBusy = true;
        ShadowLog.stream = System.out;
        System.out.println("PROBE ctx " + APIAgent.getInstance().getContext() + " router " + APIAgent.getInstance().audioRouter + " chan " + APIAgent.getInstance().channelIds);
        try { new TonePlaybackTask(APIAgent.getInstance(), 9).run(); } catch (Throwable t) { System.out.println("PROBE thrown " + t); }
        ShadowLog.stream = null;
        System.out.println("PROBE after tone: mic " + am.isMicrophoneMute() + " busy " + APIAgent.audioRoutingBusy + " active " + GlobalSettingsAgent.tonePlaybackActive + " player " + APIAgent.sToneMediaPlayer);
        PlayToneManager p = PlayToneManager.getInstance();
        System.out.println("PROBE ptm ctx " + p.context + " useSoundPool " + p.useSoundPool);
        p.openSoundFds();
        System.out.println("PROBE fd " + p.floorAcquiredFd);
        p.playSound(9);
        System.out.println("PROBE pool " + p.soundPool + " cur " + p.currentSoundId);
        if (p.soundPool != null) {
            ShadowSoundPool s = shadowOf(p.soundPool);
            System.out.println("PROBE played? ");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void probeAudio() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AudioManager am = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        AudioDeviceInfo wired = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_WIRED_HEADSET).build();
        AudioDeviceInfo spk = AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build();
        shadowOf(am).setAvailableCommunicationDevices(Arrays.asList(wired, spk));
        shadowOf(am).setOutputDevices(Arrays.asList(wired, spk));
        PocCallAudioRouting r = PocCallAudioRouting.getInstance(app);
        System.out.println("PROBE same am " + (PocCallAudioRouting.audioManager == am) + " router==api " + (r == APIAgent.getInstance().audioRouter));
        PocCallAudioRouting.audioManager = null; PocCallAudioRouting.appContext = null; r = PocCallAudioRouting.getInstance(app);
        r.startVoiceCallAudioRouting(false, 0);
        System.out.println("PROBE comm " + (am.getCommunicationDevice() == null ? null : am.getCommunicationDevice().getType()) + " mode " + am.getMode() + " focus " + shadowOf(am).getLastAudioFocusRequest());
        r.stopVoiceCallAudioRouting2(0);
        System.out.println("PROBE comm " + (am.getCommunicationDevice() == null ? null : am.getCommunicationDevice().getType()) + " mode " + am.getMode() + " abandoned " + shadowOf(am).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void probeMos() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MosBluetoothServer s = MosBluetoothServer.getInstance();
        System.out.println("PROBE mos " + s + " state " + s.state + " adapter " + s.bluetoothAdapter + " accept " + s.acceptThread);
        s.startServer();
        Thread.sleep(200);
        System.out.println("PROBE state " + s.state + " sock " + (s.acceptThread == null ? null : s.acceptThread.serverSocket));
        BluetoothSocket sock = ((ShadowBluetoothServerSocket) Shadow.extract(s.acceptThread.serverSocket)).deviceConnected(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
        Thread.sleep(300);
        System.out.println("PROBE state " + s.state);
        ShadowBluetoothSocket ss = Shadow.extract(sock);
        ss.getInputStreamFeeder().write("ET=2;SI=S1;VI=V1;".getBytes());
        ss.getInputStreamFeeder().flush();
        Thread.sleep(300);
        s.sendAck(MosAckType.GROUP_CALL_ACK, MosEventResult.MOS_EVENT_SUCCESS);
        byte[] b = new byte[100]; int n = ss.getOutputStreamSink().read(b);
        System.out.println("PROBE out " + new String(b, 0, n));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PROBE bc " + shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents());
        s.stopServer();
    }
}
