package obfuscated;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.fenmezo.mcvideo.KodCamera2;

/** Agent-wide switches and actions the platform code reaches statically. */
public class AgentConfig {
    private static final String TAG = "AgentConfig";

    /** The AWS device-management (LED keyboard configuration) receiver is in use. */
    public static boolean awsDmEnabled = false;
    /** The power-off flag is saved when the device powers off. */
    public static boolean powerOffRequired = false;

    private static AgentConfig instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private int drxMode = -1;
    private Runnable drxRestore;

    public static synchronized AgentConfig getInstance() {
        if (instance == null) {
            instance = new AgentConfig();
        }
        return instance;
    }

    /** Brings the call UI back to its default (idle) screen. */
    public static void callToDefaultScreen() {
        LogHelper.logDebug(TAG, "callToDefaultScreen");
        CallUiRegistry.CallUiHolder.getInstance().resetCallScreen();
    }

    /** The user cancelled the Play services error dialog: location stays off, as for an unresolvable error. */
    public void cancel() {
        LogHelper.logDebug(TAG, "Play services resolution cancelled");
        POCMisc.getInstance().setDeviceGpsState(false);
    }

    public void startActivity(Intent intent) {
        ActivityTracker.getContext().startActivity(intent);
    }

    public void cancelVideoRecording() {
        KodCamera2.getInstance().stopRecordingVideo();
    }

    public void stopService() {
        SessionManager.getInstance().stopSession();
    }

    /** Starts the PTT service again after delayMs; with bringToFront the app's screen is shown too. */
    public void restartService(final boolean bringToFront, int delayMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SessionManager.getInstance().startSession();
                if (bringToFront) {
                    CallUiRegistry.CallUiHolder.getInstance().getNavigator().moveToForeground(-1);
                }
            }
        }, delayMs);
    }

    /** Records the requested DRX mode; true when it changed. */
    public synchronized boolean setDrxMode(int mode) {
        boolean changed = mode != drxMode;
        LogHelper.logDebug(TAG, "setDrxMode " + drxMode + " -> " + mode);
        drxMode = mode;
        return changed;
    }

    /** Sets the DRX mode for durationMs (when positive), then restores the mode before it. */
    public synchronized boolean setDrxModeWithDuration(int mode, int durationMs) {
        if (drxRestore != null) {
            handler.removeCallbacks(drxRestore);
            drxRestore = null;
        }
        final int previous = drxMode;
        boolean changed = setDrxMode(mode);
        if (durationMs > 0) {
            drxRestore = new Runnable() {
                @Override
                public void run() {
                    setDrxMode(previous);
                }
            };
            handler.postDelayed(drxRestore, durationMs);
        }
        return changed;
    }
}
