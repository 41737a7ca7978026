/*
 * Copies every extra of a PTT configuration intent into the configuration store as text, then
 * applies the store once.
 */
package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import obfuscated.ConfigStore;
import obfuscated.Logger;

/** Device management configuration: stores each extra as a configuration value and applies it. */
public class AwsDmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions, and intents without extras, return before the store is touched.
        if (intent == null || !"com.mcx.intent.action.PTT_CONFIGURATION_INFO".equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        if (extras == null) {
            return;
        }
        ConfigStore configStore = ConfigStore.getInstance();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            Logger.log("AwsDmReceiver", "configuration " + key + " = " + value);
            // String.valueOf turns a null extra into "null" and a number such as 30 into "30".
            configStore.put(key, String.valueOf(value));
        }
        // apply runs after the whole loop, so a single apply sees every extra in the batch.
        configStore.applyConfig();
    }
}
