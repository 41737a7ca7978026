package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import obfuscated.AppRuntime;
import obfuscated.Logger;

import org.json.JSONObject;

/**
 * Soft keys of an external sub display (com.mcx.intent.externalsoftkey, registered at run time by
 * APIAgent): each key goes to the UI as an SM key event, like SMKeyIntentReceiver's keys.
 */
public class SubLcdKeysReceivers extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !"com.mcx.intent.externalsoftkey".equals(intent.getAction())) {
            return;
        }
        try {
            KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            int smKeyCode = keyEvent != null ? keyEvent.getKeyCode() : -1;
            Logger.log("SubLcdKeysReceivers", "smKeyCode: " + smKeyCode);
            JSONObject jSmKey = new JSONObject();
            jSmKey.put("smKeyCode", smKeyCode);
            JSONObject jdata = new JSONObject();
            jdata.put("eventType", "SM_KEY");
            AppRuntime.getInstance().getSmKeyHandler().sendEvent(jdata, jSmKey);
        } catch (Exception e) {
            Logger.log("SubLcdKeysReceivers", "Error!", e);
        }
    }
}
