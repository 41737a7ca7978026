package obfuscated;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.zalvidor.waveoncloudptt.receivers.HomeButtonDetection;

/**
 * Tracks the app's context, its current activity and whether it is in the foreground (through the
 * activity lifecycle), registers the app's run-time receivers, and starts or stops the PTT session
 * and UI.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    public static final String TAG = "ActivityTracker";

    private static ActivityTracker instance;
    private static volatile Context appContext;

    private volatile Activity currentActivity;
    private int startedActivities;
    private boolean callbacksRegistered;
    private boolean receiversRegistered;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public static Context getContext() {
        return appContext;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /** Keeps the application context (also for ToastNotifier), follows its activities and registers the receivers. */
    public synchronized void initialize(Context context) {
        appContext = context.getApplicationContext();
        ToastNotifier.setContext(appContext);
        ToastNotifier.setHandler(new Handler(Looper.getMainLooper()));
        if (!callbacksRegistered && appContext instanceof Application) {
            ((Application) appContext).registerActivityLifecycleCallbacks(this);
            callbacksRegistered = true;
        }
        initializeReceiver(appContext);
    }

    /** Registers, once, the home-key receiver and the screen receiver whose broadcasts AppController handles. */
    public synchronized void initializeReceiver(Context context) {
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        if (receiversRegistered) {
            return;
        }
        receiversRegistered = true;
        BroadcastHelper.registerReceiver(appContext, new HomeButtonDetection(), new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenFilter.addAction(Intent.ACTION_USER_PRESENT);
        screenFilter.addAction(DeviceConstants.getKyoceraSubScreenOffAction());
        screenFilter.addAction(DeviceConstants.getFenmezoSubScreenOffAction());
        screenFilter.addAction(DeviceConstants.getKyoceraSubScreenOnAction());
        screenFilter.addAction(DeviceConstants.getFenmezoSubScreenOnAction());
        screenFilter.addAction(DeviceConstants.getKyoceraScreenStateAction());
        BroadcastHelper.registerReceiver(appContext, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppController.getInstance().routeIntent(intent, context);
            }
        }, screenFilter);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public synchronized boolean isInForeground() {
        return startedActivities > 0;
    }

    public void startSession() {
        SessionManager.getInstance().startSession();
    }

    public void stopSession() {
        SessionManager.getInstance().stopSession();
    }

    /** Opens the app's UI (its launcher activity). */
    public void startUi() {
        CallUiRegistry.Companion.getInstance().getNavigator().bringToForeground(appContext);
    }

    /** Starts the heartbeat checks that keep the presence (heartbeat) service alive. */
    public void startPresence() {
        APIAgent.getInstance().startHeartBeatTimer();
    }

    /** Drops the reference to the current activity (low memory). */
    public void release() {
        currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        currentActivity = activity;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The activity stays current until another one resumes or it is destroyed.
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // Nothing is kept across instances.
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
