/*
 * Answers the heartbeat exchange broadcast by sending the response broadcast and marking the
 * heartbeat alive in the app controller. If the app is not exempt from battery optimizations, it
 * also shows the battery optimization notice. Other actions only increment the counter and are
 * logged.
 */
package com.zalvidor.waveoncloudptt.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import obfuscated.ActivityTracker;
import obfuscated.AppController;
import obfuscated.DeviceConstants;
import obfuscated.LogHelper;
import obfuscated.PresenceManager;

public class AppHBReceiver extends BroadcastReceiver {

    /**
     * Counts every broadcast with a non-null action received by this instance, not only heartbeat
     * exchanges.
     */
    public int count=0;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (null == intent || null == intent.getAction()) {
            return;
        }
        String receiverAction = intent.getAction();
        LogHelper.logDebug("[AppHBReceiver]",  "receiverAction = "+receiverAction);
        count++;
        if(receiverAction.equals("com.heartbeat.exchange")) {
            LogHelper.logDebug("[AppHBReceiver]", "send GETHEARTBEAT_EXCHANGE_RESP broadcast");
            context.sendBroadcast(new Intent("com.heartbeat.exchange.resp"));
            AppController.getInstance().setHeartbeatAlive(true);
            LogHelper.logDebug("[AppHBReceiver]", "Response sent: com.heartbeat.exchange.resp =" + count);
            PowerManager pm = (PowerManager) ActivityTracker.getContext().getSystemService(Context.POWER_SERVICE);
            // The exemption is checked on every heartbeat, so the notice can appear again each
            // time while the exemption is missing.
            if (pm.isIgnoringBatteryOptimizations(ActivityTracker.getContext().getPackageName())) {
                LogHelper.logDebug("[AppHBReceiver]", "Battery optimization allowed");
            } else {
                LogHelper.logDebug("[AppHBReceiver]", "Battery optimization not allowed");
                PresenceManager.getInstance().showNotice(DeviceConstants.getBatteryOptimizationNotice());
            }
        }
    }
}
