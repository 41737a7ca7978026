package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.APIAgent;

/**
 * Target of the emergency alert alarm APIAgent.scheduleEmergencyAlert sets when alarms are used
 * instead of timers: runs what the timer form's EmergencyAlertTask runs.
 */
public class EmergencyAlertAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && "emergencyalert.alarm.receive".equals(intent.getAction())) {
            APIAgent.getInstance().new EmergencyAlertTask().run();
        }
    }
}
