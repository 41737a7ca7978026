/*
 * A started service, refusing binds, that keeps the app in the foreground with the presence
 * notification while the PTT agent runs. Each start command starts the agent, and destroying the
 * service releases the agent.
 */
package com.zalvidor.waveoncloudptt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import obfuscated.AppController;
import obfuscated.LogHelper;
import obfuscated.PresenceManager;
import obfuscated.StringResources;

/** The service the PTT session runs in; keeps the agent started and the app in the foreground. */
public class PTTApplicationService extends Service {
    public static String TAG = "PTTApplicationService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.logDebug(TAG, "onStartCommand startId: " + startId);
        // Runs on every start command with the same notification id, before the agent is started.
        startForeground(PresenceManager.PRESENCE_NOTIFICATION_ID, PresenceManager.getInstance().buildNotification(this,
                PresenceManager.PRESENCE_NOTIFICATION_ID, StringResources.getInstance().getString("str_ptt_session_running")));
        AppController.getInstance().startAgent();
        // START_STICKY lets the system recreate the service after it is killed, which runs this
        // method and starts the agent again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogHelper.logDebug(TAG, "onDestroy");
        AppController.getInstance().releaseAgent();
        stopForeground(true);
        super.onDestroy();
    }
}
