package obfuscated;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;

import java.util.concurrent.CountDownLatch;

/**
 * Gives the Bluetooth adapter and starts and stops the Bluetooth SCO audio link for call and
 * tone routing, arming PocCallAudioRouting's latches so callers can wait for the link.
 */
public class BluetoothAdapterProvider {

    private static final String TAG = "BluetoothAdapterProvider";
    private static BluetoothAdapterProvider instance;

    /** True while a SCO link started here has not been stopped or lost with the headset. */
    public static volatile boolean scoStarted = false;
    /** True from a SCO start until it is stopped; a reconnecting headset then gets SCO back. */
    public static volatile boolean btCallPending = false;

    private Context context;

    private BluetoothAdapterProvider(Context context) {
        this.context = context;
    }

    /**
     * The context may be null (the MOS server is built before it has one); the first non-null
     * one is kept as the application context.
     */
    public static synchronized BluetoothAdapterProvider getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothAdapterProvider(null);
        }
        if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (context != null) {
            BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                return manager.getAdapter();
            }
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    public BluetoothAdapter getAdapter() {
        return getBluetoothAdapter();
    }

    /**
     * Starts SCO and routes call audio to it (devices that need SCO routing).
     */
    public void connectSco() {
        startSco(true);
    }

    /**
     * Starts SCO only; the router has already waited for a pending disconnect.
     */
    public void connectScoAfterDisconnect() {
        startSco(false);
    }

    public void disconnectSco() {
        stopSco(true);
    }

    public void disconnectScoLegacy() {
        stopSco(false);
    }

    public void onHeadsetConnected() {
        LogHelper.logDebug(TAG, "onHeadsetConnected btCallPending: " + btCallPending);
        if (btCallPending && !scoStarted) {
            PocCallAudioRouting.getInstance(context).setBluetoothScoOn(true);
        }
    }

    /**
     * The SCO link goes with the headset.
     */
    public void onHeadsetDisconnected() {
        LogHelper.logDebug(TAG, "onHeadsetDisconnected");
        scoStarted = false;
    }

    private void startSco(boolean routeSco) {
        btCallPending = true;
        if (scoStarted) {
            LogHelper.logDebug(TAG, "startSco: already started");
            return;
        }
        PocCallAudioRouting router = PocCallAudioRouting.getInstance(context);
        // Armed once per connect; a new latch would strand threads waiting on the old one.
        CountDownLatch connected = router.getBtConnectedLatch();
        if (AudioDeviceState.getInstance().getBtAudioState() != BtAudioState.ENUM_BT_AUDIO_CONNECTED
                && (connected == null || connected.getCount() == 0)) {
            router.setBtConnectedLatch("startSco");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            router.enableBluetoothScoState();
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.startBluetoothSco();
            if (routeSco) {
                audioManager.setBluetoothScoOn(true);
            }
        }
        scoStarted = true;
        LogHelper.logDebug(TAG, "startSco: SCO requested, routeSco: " + routeSco);
    }

    private void stopSco(boolean routeSco) {
        btCallPending = false;
        PocCallAudioRouting router = PocCallAudioRouting.getInstance(context);
        // A connect that is stopped will not complete: release its waiters.
        router.resetBtConnectedLatch("stopSco");
        if (AudioDeviceState.getInstance().getBtAudioState() != BtAudioState.ENUM_BT_AUDIO_DISCONNECTED
                && !router.isBtDisconnectPending()) {
            router.setBtDisconnectedLatch("stopSco");
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (router.isBluetoothScoStateOn()) {
                router.disableBluetoothScoState();
            }
        } else {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (routeSco) {
                audioManager.setBluetoothScoOn(false);
            }
            audioManager.stopBluetoothSco();
        }
        scoStarted = false;
        LogHelper.logDebug(TAG, "stopSco: SCO stopped, routeSco: " + routeSco);
    }
}
