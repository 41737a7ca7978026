/*
 * Application entry point that runs the app's one-time startup and publishes the application
 * context and class loader as static fields that other components read. On Android 11 (API 30, R)
 * and later, onCreate, onLowMemory and onTrimMemory each return early when the current process is
 * the ':secondary' process, so startup and memory release run only outside it. On older versions
 * they run in every process. onCreate first initializes the tracker, settings and contacts, then
 * runs a fixed sequence of static initializers. It finishes by registering the class loader and
 * handing this instance to the app controller.
 */
package com.zalvidor.waveoncloudptt;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import java.util.List;

import obfuscated.ActivityTracker;
import obfuscated.AppBootstrap;
import obfuscated.AppController;
import obfuscated.AppHelper;
import obfuscated.CallUiRegistry;
import obfuscated.ComponentInitializer;
import obfuscated.ContactsConfig;
import obfuscated.ControllerSetup;
import obfuscated.EventSender;
import obfuscated.FeatureFlags;
import obfuscated.LogHelper;
import obfuscated.ModuleInitializer;
import obfuscated.RuntimeInitializer;
import obfuscated.ServiceInitializer;
import obfuscated.SettingsStore;
import obfuscated.StartupRunner;
import obfuscated.StartupTasks;

public class PocApplication extends MultiDexApplication {
    private static final String TAG = "PocApplication";
    public static Context appContext = null;
    public static ClassLoader classLoader = null;

    // Returns true when this process is the app's ":secondary" process.
    public final boolean isSecondaryProcess(Context context) {
        Context applicationContext = context.getApplicationContext();
        long thisPid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) applicationContext.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        boolean thisFromSecondary = false;

        // A null or empty process list yields false, so the caller goes on with full
        // initialization.
        if (procInfos == null || procInfos.size() == 0)
            return thisFromSecondary;

        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            Log.d(TAG, "Running process PID: " + procInfo.pid);
            Log.d(TAG, "Running process Name: " + procInfo.processName);
            // Only the entry whose pid matches this process is checked, and its name must match
            // exactly, so the main process name without the suffix gives false.
            if (procInfo.pid == thisPid) {
                if ("com.zalvidor.waveoncloudptt:secondary".equals(procInfo.processName)) {
                    thisFromSecondary = true;
                    break;
                }
            }
        }
        return thisFromSecondary;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.R){

            if (isSecondaryProcess(this.getApplicationContext())) {
                Log.d(TAG, "Return the code because created from Secondary Process");
                return;
            }else{
                Log.d(TAG, "Execution continue");
            }
        }
        // Both statics must be set before the calls below, which read PocApplication.appContext;
        // the class loader captured here is registered with the call UI registry further down.
        appContext = getApplicationContext();
        classLoader = this.getClass().getClassLoader();
        ActivityTracker.getInstance().initialize(PocApplication.appContext);
        SettingsStore.getInstance().init(PocApplication.appContext);
        ContactsConfig.getInstance().load();

        AppBootstrap.start();

        ControllerSetup.init();

        ModuleInitializer.init();

        RuntimeInitializer.init();

        StartupTasks.start();

        ComponentInitializer.init();

        ServiceInitializer.initAll();

        EventSender.start();

        StartupRunner.run();

        ComponentInitializer.init();

        CallUiRegistry.Companion.getInstance().register(classLoader);

        AppController.getInstance().initialize(getApplicationContext(), this);

        AppHelper.setPackageName(getPackageName());
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        LogHelper.logDebug("com.zalvidor.waveoncloudptt.PocApplication", "onLowMemory() = " );
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.R){

            if (isSecondaryProcess(this.getApplicationContext())) {
                Log.d(TAG, "Return the code because created from Secondary Process");
                return;
            }else{
                Log.d(TAG, "Execution continue");
            }
        }
        // Tracker resources are released under memory pressure only when the feature flag allows
        // it; otherwise the callback only logs.
        if (FeatureFlags.shouldRelease()) {
            ActivityTracker.getInstance().release();
        }
    }
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Every trim level takes the same path as onLowMemory; the level is only logged.
        LogHelper.logDebug("com.zalvidor.waveoncloudptt.PocApplication", "onTrimMemory() = " + level);
        if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.R){

            if (isSecondaryProcess(this.getApplicationContext())) {
                Log.d(TAG, "Return the code because created from Secondary Process");
                return;
            }else{
                Log.d(TAG, "Execution continue");
            }
        }
        if (FeatureFlags.shouldRelease()) {
            ActivityTracker.getInstance().release();
        }
    }
}
