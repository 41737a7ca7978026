/*
 * Turns SM key and voice callback broadcasts into an integer code, sends it to the SM key handler,
 * then counts the event as user activity. Where enabled, it resets the lone-worker local alarm and
 * the person-down no-motion count.
 */
package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.fenmezo.persondownloneworker.LoneWorkerHandler;
import com.fenmezo.persondownloneworker.PersonDownDetectionService;

import obfuscated.AppRuntime;
import obfuscated.Logger;
import obfuscated.CallSettings;
import obfuscated.GlobalSettingsAgent;

import org.json.JSONObject;

public class SMKeyIntentReceiver extends BroadcastReceiver {
    public final String logTag = SMKeyIntentReceiver.class.getName();
    /**
     * Overwritten on every broadcast; keyEvent stays as the last value read, null when the intent
     * had no key event.
     */
    public String action = null;
    public KeyEvent keyEvent = null;

    @Override
    /**
     * onReceive for all the Intents.
     *
     * @param Context Process context of the application.
     * @param Intent object
     *
     */
    public void onReceive(Context context, Intent intent) {
        try {
            if (intent.getAction() != null) {
                action = intent.getAction();
                Logger.debug(logTag, "-------onReceive intent.getAction=" + action);
                keyEvent = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                // Stays -1 for an unrecognised action, or for SendPTxMessage with no key event,
                // and is still sent to the handler.
                int smKeyCode = -1;

                if (action.equalsIgnoreCase("com.zalvidor.intent.action.SendPTxMessage")) {
                    if (keyEvent != null) {
                        smKeyCode = keyEvent.getKeyCode();
                    }
                }
                else if (action.equalsIgnoreCase("com.fenmezo.intent.action.REQUEST_VOICE_CALLBACK")) {
                    // The callback actions use fixed codes 1 and 2 and ignore any key event.
                    smKeyCode = 1;
                } else if (action.equalsIgnoreCase("com.fenmezo.intent.action.REQUEST_PRIORITY_VOICE_CALLBACK")) {
                    smKeyCode = 2;
                }


                Logger.log(logTag, "smKeyCode: " + smKeyCode);

                JSONObject jSmKey = new JSONObject();
                jSmKey.put("smKeyCode", smKeyCode);

                JSONObject jdata = new JSONObject();
                jdata.put("eventType", "SM_KEY");


                // The first object carries the event type "SM_KEY" and the second carries the
                // code, for example {"smKeyCode":2}.
                AppRuntime.getInstance().getSmKeyHandler().sendEvent(jdata, jSmKey);

                // Runs after the send, for every action including unrecognised ones, and only when
                // the feature bit is set and PTT is allowed.
                if (GlobalSettingsAgent.getInstance().isLoneWorkerFeatureBitEnabled()
                        && CallSettings.getInstance().isPttAllowed()) {
                    LoneWorkerHandler.Companion.getInstance().resetLocalAlarm();
                }

                if (GlobalSettingsAgent.getInstance().isPersonDownFeatureBitEnabled()
                        && CallSettings.getInstance().isPersonDownSupported()) {
                    PersonDownDetectionService persondownserv = GlobalSettingsAgent.getInstance().getPersonDownDetectionService();
                    if (persondownserv != null)
                        persondownserv.resetNoMotionCount();
                }

            } else {
                Logger.debug(logTag, "-------onReceive intent.getAction is null");
            }
        } catch (Exception e) {
            // Any failure, including one in the send, skips the resets that follow it.
            Logger.log(logTag, "Error!", e);
        }
    }
}
