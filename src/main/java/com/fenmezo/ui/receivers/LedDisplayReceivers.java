package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import obfuscated.AppEngOptionManager;
import obfuscated.AppRuntime;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger;
import obfuscated.OnDemandTimer;

import org.json.JSONObject;

/**
 * Requests of LED-display and non-display devices (com.mcx.intent.action.*, registered at run time
 * by APIAgent). COLLECT_PTT_LOGS publishes the on-demand logs and CONSOLE_LOGGING switches console
 * logging; the others (PTT_SETTINGS, SEND_IPA, CURRENT_SCREEN_INFO, EMERGENCY_EXTRA,
 * PORTAL_CONFIG_INFO) go to the UI as an event named after the action, with the extras as data.
 */
public class LedDisplayReceivers extends BroadcastReceiver {
    private static final String TAG = "LedDisplayReceivers";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        if (action == null || !action.startsWith("com.mcx.intent.action.")) {
            return;
        }
        Logger.log(TAG, "onReceive() " + action);
        try {
            if (action.equals("com.mcx.intent.action.COLLECT_PTT_LOGS")) {
                OnDemandTimer.publish();
            } else if (action.equals("com.mcx.intent.action.CONSOLE_LOGGING")) {
                AppEngOptionManager.getInstance().setPrintLogToConsoleEnabled(!GlobalSettingsAgent.consoleEnabled);
            } else {
                JSONObject data = new JSONObject();
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        data.put(key, JSONObject.wrap(extras.get(key)));
                    }
                }
                JSONObject event = new JSONObject();
                event.put("eventType", action.substring("com.mcx.intent.action.".length()));
                AppRuntime.getInstance().getSmKeyHandler().sendEvent(event, data);
            }
        } catch (Exception e) {
            Logger.log(TAG, "onReceive() error " + e.getMessage());
        }
    }
}
