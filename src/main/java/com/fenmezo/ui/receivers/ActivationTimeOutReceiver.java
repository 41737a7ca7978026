/*
 * Handles the activation timeout alarm. It acts only when the action matches and the client is
 * neither activated nor in the middle of logging in. In that case it unregisters the high-priority
 * network, then passes the timeout to AppRuntime; otherwise it only logs.
 */
package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import obfuscated.APIAgent;
import obfuscated.AppRuntime;
import obfuscated.GlobalSettingsAgent;
import obfuscated.Logger;

public class ActivationTimeOutReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();

        // Intents with any other action reach this receiver without effect.
        if (action.equals("activation.timeout.alarm.receive")) {
            Logger.info("com.fenmezo.ui.receivers.ActivationTimeOutReceiver", "---  ActivationAlertTimerTask Expired " +
                    "calling stop all network request ---");

            // Only act while the client is neither activated nor logging in.
             if (!GlobalSettingsAgent.getInstance().isActivated() && !GlobalSettingsAgent.getInstance().isLoginInProgress()) {
                 APIAgent.getInstance().unregisterHighPriorityNetwork();
                 AppRuntime.getInstance().handleActivationTimeout();
             } else {
                 // Reached when activation has finished or a login is still running, so the
                 // expired timer is not acted on.
                 Logger.info("com.fenmezo.ui.receivers.ActivationTimeOutReceiver", "---  ActivationAlertTimerTask Expired " +
                         "client activated ---");
             }
        }
    }
}
