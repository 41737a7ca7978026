package obfuscated;

import android.content.Context;
import android.content.Intent;

/** Brings the launcher activity (or a given intent) to the foreground, with an optional "flag_activity" extra. */
public class UiController {
    public static final String TAG = "UiController";

    /** Last launch state the platform set (1: launched from the background in standalone mode). */
    public volatile int launchState;

    public void bringToForeground(Context context) {
        bringToForeground(context, -1);
    }

    public void bringToForeground(Context context, int flag) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            Logger.error(TAG, "bringToForeground: no launcher activity in " + context.getPackageName());
            return;
        }
        start(context, flag, intent);
    }

    public void moveToForeground(int flag) {
        bringToForeground(ActivityTracker.getContext(), flag);
    }

    public void startActivity(int flag, Intent intent) {
        start(ActivityTracker.getContext(), flag, intent);
    }

    public void setLaunchState(int state) {
        launchState = state;
    }

    /** A negative flag adds no extra. */
    private void start(Context context, int flag, Intent intent) {
        if (flag >= 0) {
            intent.putExtra(DeviceConstants.getFlagActivityExtra(), flag);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Logger.log(TAG, "start " + intent + " flag " + flag);
        context.startActivity(intent);
    }
}
