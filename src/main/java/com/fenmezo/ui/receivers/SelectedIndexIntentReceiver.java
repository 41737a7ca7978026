/*
 * Receives PTT selected-index broadcasts under two action names and forwards the index, with the
 * current flip state, to the SM key handler as a JSON string. It then sends a separate
 * lock-screen-based index to the selection handler unless selectedIndexEnabled is set.
 * sendSelectedIndex uses the context field, which onReceive fills in.
 */
package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import obfuscated.AppRuntime;
import obfuscated.FeatureFlags;
import obfuscated.Logger;
import obfuscated.ConnectionState;
import obfuscated.GlobalSettingsAgent;
import obfuscated.AppContextHolder;
import obfuscated.CallUiRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectedIndexIntentReceiver extends BroadcastReceiver {
    /**
     * Set by each onReceive; sendSelectedIndex falls back to the app context when it runs before
     * any broadcast.
     */
    public Context context;

    public final void sendSelectedIndex() {
        if (!FeatureFlags.selectedIndexEnabled) {
            //send selected index state
            if (context == null) {
                context = AppContextHolder.getAppContext();
            }
            // 1 while the lock screen restricts input, else 21 (the launch codes POCMisc uses).
            int value =
                    (ConnectionState.getInstance().isScreenLocked() ? 1 : 21);
            if (CallUiRegistry.Companion.getInstance().getSelectionHandler() != null) {
                CallUiRegistry.Companion.getInstance().getSelectionHandler().setIndex(value);
            }
        }

    }

    @Override
    /**
     * onReceive for all the Intents.
     *
     * @param Context Process context of the application.
     * @param Intent object
     *
     */
    public void onReceive(Context context, Intent intent) {

        // Stored before the null-action check, so even an ignored broadcast replaces the context.
        this.context = context;
        if (intent.getAction() == null) {
            return;
        }
        String action;
        action = intent.getAction();

        Logger.debug("SelectedIndexIntent", "..Action Received..." + action);

        if (action.equalsIgnoreCase("com.kyocera.intent.action.PTT_SELECTED_INDEX") || (action.equalsIgnoreCase("com.fenmezo.intent.action.PTT_SELECTED_INDEX"))) {
            Bundle bundle = intent.getExtras();
            JSONObject json = new JSONObject();

            try {
                // Bundle.getInt returns 0 when the extra is missing, so an index of 0 may also
                // mean none was sent.
                Logger.debug("SelectedIndexIntent", "Selcted Index Received from Intent " + bundle.getInt("EXTRA_PTT_SELECTED_INDEX"));
                //Multiplexing Index State with Flip State
                json.put("flipState", GlobalSettingsAgent.flipState);
                // With index 3 the message reads {"flipState":<current flip
                // state>,"selectedIndex":3}.
                json.put("selectedIndex", bundle.getInt("EXTRA_PTT_SELECTED_INDEX"));

                AppRuntime.getInstance().getSmKeyHandler().sendMessage("" + json.toString());
                // Runs only after the message has been sent, and is skipped when building the JSON
                // throws.
                sendSelectedIndex();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
