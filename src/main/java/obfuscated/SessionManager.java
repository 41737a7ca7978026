/*
 * Starts and stops the service class kept in SettingsStore, using intents built on
 * ActivityTracker's context, and keeps a volatile flag recording whether a session was started;
 * SettingsStore.shouldRestartAgent reads that flag.
 */
package obfuscated;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

/** Starts and stops the PTT session. */
public class SessionManager {
    public static final String TAG = "SessionManager";

    private static SessionManager instance;

    /**
     * Set once a start has been requested, not when the service is confirmed running.
     */
    private volatile boolean active;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    /** Starts the service. */
    public void startSession() {
        Intent service = serviceIntent();
        if (service == null) {
            return;
        }
        Context context = ActivityTracker.getContext();
        try {
            // Newer Android versions refuse background service starts with IllegalStateException;
            // the fallback starts it as a foreground service instead.
            context.startService(service);
        } catch (IllegalStateException e) {
            Logger.log(TAG, "startSession: background start refused, starting as foreground service");
            ContextCompat.startForegroundService(context, service);
        }
        active = true;
        Logger.log(TAG, "session started: " + service.getComponent());
    }

    public void stopSession() {
        Intent service = serviceIntent();
        if (service != null) {
            ActivityTracker.getContext().stopService(service);
        }
        // Cleared even when no intent could be built, so the flag reads inactive afterwards.
        active = false;
        Logger.log(TAG, "session stopped");
    }

    /** Stops the session and drops its user data. */
    public void resetSession() {
        stopSession();
        // A fresh SessionData replaces the old one after stopping, so the next session starts
        // without the previous user data.
        AppController.getInstance().sessionData = new AppController.SessionData();
    }

    private Intent serviceIntent() {
        Context context = ActivityTracker.getContext();
        Class<?> serviceClass = SettingsStore.getServiceClass();
        if (context == null || serviceClass == null) {
            Logger.error(TAG, "no session service: context " + context + ", class " + serviceClass);
            return null;
        }
        return new Intent(context, serviceClass);
    }
}
