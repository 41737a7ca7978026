/*
 * Receives the close-system-dialogs broadcast and calls the home button handler when its 'reason'
 * extra is 'homekey'.
 */
package com.zalvidor.waveoncloudptt.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.HomeButtonHandler;
import obfuscated.LogHelper;

public class HomeButtonDetection extends BroadcastReceiver {
    /**
     * Key of the extra; of the three reason values declared below, only homeKeyValue is compared.
     */
    public final String reasonExtra = "reason";
    public final String globalActionsValue = "globalactions";
    public final String recentAppsValue = "recentapps";
    public final String homeKeyValue = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogHelper.logDebug("HomeButtonDetection", "Home button pressed event");
        final String action = intent.getAction();
        LogHelper.logDebug("HomeButtonDetection", "action:" + action);
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                  String reason = intent.getStringExtra(reasonExtra);
            // A missing reason extra, or a reason such as 'recentapps' or 'globalactions', ends
            // the handling without any action.
            if (reason != null) {
                LogHelper.logDebug("HomeButtonDetection", "reason:" + reason);

                if (reason.equals(homeKeyValue)) {
                    LogHelper.logDebug("HomeButtonDetection", "Home button pressed");
                    HomeButtonHandler.getInstance().handleHomePress();
                }
            }
        }
    }
}
