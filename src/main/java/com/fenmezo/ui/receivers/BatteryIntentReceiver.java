/*
 * Maps the battery low and okay broadcasts to 0 and 1, saves that value as "battery_status" in the
 * "<package>_preferences_new" preferences, and then sends it to APIAgent.
 */
package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.APIAgent;
import obfuscated.Logger;
import obfuscated.PrefsHelper;

/** Battery low / okay: stores "battery_status" (0 low, 1 okay) and sends it to the engine. */
public class BatteryIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        int batteryStatus;
        if (Intent.ACTION_BATTERY_LOW.equals(intent.getAction())) {
            batteryStatus = 0;
        } else if (Intent.ACTION_BATTERY_OKAY.equals(intent.getAction())) {
            batteryStatus = 1;
        } else {
            // Any other action returns before anything is stored or sent.
            return;
        }
        Logger.log("BatteryIntentReceiver", "onReceive() battery_status " + batteryStatus);
        PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new").edit()
                .putInt("battery_status", batteryStatus).apply();
        // The value is saved before it is sent, so the stored status already matches the event.
        APIAgent.getInstance().sendBatteryStatusEvent(batteryStatus);
    }
}
