package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import obfuscated.Logger;
import obfuscated.PttHardKeyEventProcessor;

/**
 * The PTT rocker's intents (channel / zone / user buttons, registered at run time by APIAgent):
 * each is handed with its key event to the PTT hard key processor.
 */
public class PTTRockerIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }
        Logger.debug("PTTRockerIntentReceiver", "onReceive() " + intent.getAction());
        KeyEvent keyEvent = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        PttHardKeyEventProcessor.getInstance().handlePttHardKeyEvent(context, intent, intent.getAction(), keyEvent);
    }
}
