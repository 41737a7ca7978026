/*
 * Handles broadcasts whose action starts with "com.mcx.intent.action.". COLLECT_PTT_LOGS and
 * CONSOLE_LOGGING are handled here. Every other action goes to the SM key handler as an event
 * named by the action suffix, with the intent's extras converted to JSON as its data.
 */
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

/** com.mcx.intent.action.* requests of LED-display devices: log actions handled here, the rest go to the UI. */
public class LedDisplayReceivers extends BroadcastReceiver {
    private static final String TAG = "LedDisplayReceivers";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent != null ? intent.getAction() : null;
        // The prefix check also rejects a null intent or a null action.
        if (action == null || !action.startsWith("com.mcx.intent.action.")) {
            return;
        }
        Logger.log(TAG, "onReceive() " + action);
        try {
            if (action.equals("com.mcx.intent.action.COLLECT_PTT_LOGS")) {
                OnDemandTimer.publish();
            } else if (action.equals("com.mcx.intent.action.CONSOLE_LOGGING")) {
                // This passes the opposite of the current console flag, so each broadcast flips
                // console logging.
                AppEngOptionManager.getInstance().setPrintLogToConsoleEnabled(!GlobalSettingsAgent.consoleEnabled);
            } else {
                JSONObject data = new JSONObject();
                Bundle extras = intent.getExtras();
                if (extras != null) {
                    for (String key : extras.keySet()) {
                        // Values that JSONObject.wrap cannot convert come back as null, and put
                        // with null leaves that key out.
                        data.put(key, JSONObject.wrap(extras.get(key)));
                    }
                }
                JSONObject event = new JSONObject();
                // For example, "com.mcx.intent.action.X" is sent with eventType "X".
                event.put("eventType", action.substring("com.mcx.intent.action.".length()));
                AppRuntime.getInstance().getSmKeyHandler().sendEvent(event, data);
            }
        } catch (Exception e) {
            // Any failure, including a JSONException from put, is logged and the broadcast is
            // dropped.
            Logger.log(TAG, "onReceive() error " + e.getMessage());
        }
    }
}
