package obfuscated;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Pair;

import com.fenmezo.jni.JNIBridge;

/** Small app-wide helpers of the receivers, services and the plugin. */
public class AppHelper {
    public static final String TAG = "AppHelper";

    // JNIBridge.receivedEventString id of the operation reports (40-46 are CdeLifecycleManager's and CdeInterfaceImpl's).
    static final int EVENT_OPERATION_REPORT = 47;
    /** Extra of the call alias in a PttCallService start intent. */
    public static final String EXTRA_ALIAS = "alias";

    private static volatile String packageName;

    public static void setPackageName(String name) {
        packageName = name;
    }

    /** Reads a PttCallService start intent. */
    public static Pair<Integer, String> parseIntent(Intent intent) {
        if (intent == null) {
            return new Pair<>(0, null);
        }
        return new Pair<>(intent.getIntExtra(DeviceConstants.getFlagActivityExtra(), 0), intent.getStringExtra(EXTRA_ALIAS));
    }

    /** The user logged out by hand (flag stored under the MANUAL_LOGOUT key of the app prefs). */
    public static boolean isManualLoginState() {
        Context context = ActivityTracker.getContext();
        return PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new")
                .getBoolean(DeviceConstants.getManualLogoutAction(), false);
    }

    /** Reports a device operation (time, date or zone change) to the engine. */
    public static void reportOperation(OperationType operation, ResultCode result) {
        Logger.log(TAG, "reportOperation " + operation + " " + result);
        JNIBridge.receivedEventString(EVENT_OPERATION_REPORT, operation.name(), result.name(), -1L);
    }

    /** Drawable name of the plugin's notifications. */
    public static String getNotificationIconName() {
        return "presence_sb_pending";
    }

    public static String getNotificationChannelKey() {
        return (packageName != null ? packageName : ActivityTracker.getContext().getPackageName()) + ".ui_notifications";
    }

    /** Id of the channel for key, created (high importance, so heads-up works) when missing. */
    public static String getNotificationChannelId(String key) {
        Context context = ActivityTracker.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager.getNotificationChannel(key) == null) {
            manager.createNotificationChannel(new NotificationChannel(key,
                    context.getApplicationInfo().loadLabel(context.getPackageManager()), NotificationManager.IMPORTANCE_HIGH));
        }
        return key;
    }

    public static boolean isTrimSupported() {
        return FeatureFlags.trimZeroSupported;
    }
}
