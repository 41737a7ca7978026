/*
 * Handles rotary knob broadcasts on radio clients that have the knob feature on. A connection
 * intent records the connection state and call mode, and on disconnect sends a status array to the
 * knob handler. A rotation intent sends a one-element JSON array with the knob ID, position and,
 * when present, the key event action. MOC-supported clients return at once, and a network-down
 * call state dispatches ENUM_NW_DOWN and stops before either action is handled.
 */
package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import obfuscated.APIAgent;
import obfuscated.CallEvent;
import obfuscated.AppRuntime;
import obfuscated.FeatureFlags;
import obfuscated.ClientType;
import obfuscated.Logger;
import obfuscated.CallStateHolder;
import obfuscated.CallSettings;
import obfuscated.GlobalSettingsAgent;
import obfuscated.CallUiRegistry;
import obfuscated.KnobEventSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RotaryKnobEventReceiver extends BroadcastReceiver {
    @Override
    /**
     * onReceive for all the Intents.
     *
     * @param Context Process context of the application.
     * @param Intent object
     *
     */
    public void onReceive(Context context, Intent intent) {


        // Checked before the feature flags, so MOC clients never reach the call-state or knob
        // handling.
        if (GlobalSettingsAgent.getInstance().isMocClientSupported()) {
            Logger.debug("RotaryKnobEventReceiver", "returning without handling as this is MOC client");
            return;
        }
        if (FeatureFlags.radioClientEnabled) {
            if (FeatureFlags.rotaryKnobEnabled) {
                // A state of 2 skips the network-down test. Any other state equal to
                // NETWORK_DOWN_STATE dispatches ENUM_NW_DOWN when a handler exists and returns
                // even when none does.
                if (CallStateHolder.getInstance().getState() != 2) {
                    if (CallStateHolder.getInstance().getState() == CallStateHolder.NETWORK_DOWN_STATE) {
                        if (CallUiRegistry.Companion.getInstance().getNetworkHandler() != null) {
                            CallUiRegistry.Companion.getInstance().getNetworkHandler().dispatchEvent(CallEvent.ENUM_NW_DOWN);
                        }
                        return;
                    }
                }
                // Both action tests use case-sensitive equals, unlike the other receivers.
                if (intent.getAction().equals("com.fenmezo.intent.action.ROTARY_KNOB_CONNECTION")) {
                    Logger.debug("RotaryKnobEventReceiver", "ROTARY_KNOB_CONNECTION event");
                    try {
                        JSONArray array = new JSONArray();
                        JSONObject json = new JSONObject();
                        // Connection status is taken from the key event's action
                        KeyEvent keyEvent = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                        int connectionStatus = keyEvent.getAction();
                        Logger.debug("RotaryKnobEventReceiver", "connectionStatus is " + connectionStatus);
                        // 0 is KeyEvent.ACTION_DOWN and is taken as connected; any other action,
                        // such as ACTION_UP (1), takes the disconnected path.
                        if (connectionStatus == 0) {
                            APIAgent.getInstance().setRotaryKnobConnState(true);
                            KnobEventSource.Listener getSource1 = null;
                            getSource1.getSource().dispatch();
                            CallSettings.getInstance().setCallMode(true);
                        } else {
                            APIAgent.getInstance().setRotaryKnobConnState(false);
                            // Only the disconnected path builds a status array, for example
                            // [{"connectionStatus":1}]. It also clears speakerKeyActive, which the
                            // speaker-key knob sets on rotation.
                            json.put("connectionStatus", connectionStatus);
                            GlobalSettingsAgent.speakerKeyActive = false;
                            array.put(json);
                            AppRuntime.getInstance().getKnobHandler().setKnobStatus(array);
                            CallSettings.getInstance().setCallMode(false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        Logger.debug("RotaryKnobEventReceiver", "Exception in RotaryKnobEventReceiver..." + e.getMessage());
                        e.printStackTrace();
                    }
                } else if (intent.getAction().equals("com.fenmezo.intent.action.ROTARY_KNOB")) {
                    Logger.debug("RotaryKnobEventReceiver", "ROTARY_KNOB event");
                    Bundle bundle = intent.getExtras();
                    try {
                        JSONArray array = new JSONArray();
                        JSONObject json = new JSONObject();
                        //Getting the KNOB ID from intent
                        String knobID = bundle.getString("Intent.EXTRA_KNOB_ID");
                        Logger.debug("RotaryKnobEventReceiver", "knobID is " + knobID);
                        // Matched without regard to case; a match sets speakerKeyActive, and
                        // nothing resets it here except a knob disconnect.
                        if (knobID.equalsIgnoreCase("kyocera_speakerkey_knob")) {
                            GlobalSettingsAgent.speakerKeyActive = true;
                            Logger.debug("RotaryKnobEventReceiver", "knobID is " + GlobalSettingsAgent.speakerKeyActive + " " + knobID);
                        }
                        // Knob position from intent, -1 when missing
                        int knobPosition = bundle.getInt("Intent.EXTRA_KNOB_POSITION", -1);
                        Logger.debug("RotaryKnobEventReceiver", "knobPosition is " + knobPosition);
                        json.put("knobID", knobID);
                        json.put("knobPosition", knobPosition);
                        // rotateAction is only added when the key event extra is present, so the
                        // JSON can hold just knobID and knobPosition, for example
                        // {"knobID":id,"knobPosition":-1}.
                        if (intent.getParcelableExtra("android.intent.extra.KEY_EVENT") != null) {
                            KeyEvent keyEvent = intent.getParcelableExtra("android.intent.extra.KEY_EVENT");
                            int rotateAction = keyEvent.getAction();
                            Logger.debug("RotaryKnobEventReceiver", "rotateAction is " + rotateAction);
                            json.put("rotateAction", rotateAction);
                        }
                        array.put(json);
                        // Handset clients build the array but never send it.
                        if (GlobalSettingsAgent.getInstance().getClientType() != ClientType.ENUM_HANDSET_CLIENT) {
                            AppRuntime.getInstance().getKnobHandler().sendKnobData(array);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
