package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.APIAgent;
import obfuscated.Logger;

/**
 * Target of the force-data alarm APIAgent.startForceDataAlarm sets: tells APIAgent the alarm
 * elapsed. An alarm set by an earlier process (other PID) is dropped.
 */
public class ForceDataAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.fenmezo.ui.action.network_update_alarm_receive".equals(intent.getAction())) {
            return;
        }
        if (intent.getIntExtra("PID", 0) != android.os.Process.myPid()) {
            Logger.log("ForceDataAlarmReceiver", "alarm of a previous session, ignored");
            return;
        }
        APIAgent.getInstance().notifyForceDataAlarmElapsed();
    }
}
