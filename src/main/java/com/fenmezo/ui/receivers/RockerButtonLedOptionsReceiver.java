/*
 * Handles the LED options broadcast of radio clients by reading an option ID and a key from the
 * intent extras and sending each recognised ID to the zone, profile, PTT, group, info or
 * sub-option handlers. onReceive returns early when there is no action or radio client support is
 * off. It then runs a run of separate ID checks, so one intent can pass through several of them,
 * and ends by passing any key.info extra to the LED dialog handler. Most SELECT actions are
 * refused with an emergency-active message while EmergencyCallsManager.emrgState is set, and some
 * IDs go back to level 1 instead. The static profileArray must be set through setProfileArray
 * before a named profile selection arrives. Any exception is logged and swallowed.
 */
package com.fenmezo.ui.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Objects;

import obfuscated.APIAgent;
import obfuscated.AppRuntime;
import obfuscated.EmergencyCallsManager;
import obfuscated.FeatureFlags;
import obfuscated.Logger;
import obfuscated.ProfileHandler;
import obfuscated.RockerOptionsHandler;
import obfuscated.SavedCampInfo;
import obfuscated.StringResources;
import obfuscated.CallUiRegistry;
import obfuscated.GlobalSettingsAgent;
import obfuscated.ZoneHandler;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A broadcast receiver whose state lives in the static profile list and two instance fields that
 * onReceive writes.
 */
public class RockerButtonLedOptionsReceiver extends BroadcastReceiver {

    /**
     * Static, so it is shared by every instance and stays null until setProfileArray runs; each
     * entry must be an object with a string "profileName" and a boolean "isDefault", which the "9"
     * branch reads.
     */
    public static JSONArray profileArray;
    /**
     * Replaced with RockerOptionsHandler.getInstance() at the start of every onReceive, so it is
     * null only before the first broadcast.
     */
    public RockerOptionsHandler optionsHandler = null;
    /**
     * Epoch millis of the last Switch_Profile press on this instance; it starts at 0, so the first
     * press always clears the 500 ms check.
     */
    public long lastPressTime;

    // Set method for profileArray
    public static void setProfileArray(JSONArray profileArray) {
        // Writes the static field, so the new list is seen by every receiver instance.
        RockerButtonLedOptionsReceiver.profileArray = profileArray;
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
        try {
            // Returns before any extra is read or logged.
            if (intent.getAction() == null) {
                Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "-------RockerButtonLedOptionsReceiver Null Intent");
                return;
            }
            Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "-------RockerButtonLedOptionsReceiver " + intent.getAction());
            String action = intent.getAction();
            // Fetched before the branches because the PTT, group, option and sub-option branches
            // below all call it.
            optionsHandler = RockerOptionsHandler.getInstance();
            String extraOptionsID = null;
            String extraKey = null;

            // Both extras stay null when absent; they are only logged here and tested by the
            // branches below.
            if (intent.hasExtra("msi.intent.extra.option.id")) {
                extraOptionsID = intent.getStringExtra("msi.intent.extra.option.id");
                Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "-------extraOptionsID " + extraOptionsID);
            }
            if (intent.hasExtra("msi.intent.extra.key")) {
                extraKey = intent.getStringExtra("msi.intent.extra.key");
                Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "-------extraKey " + extraKey);
            }

            // Checked after the extras are logged, so non-radio clients still log them but act on
            // nothing.
            if (!FeatureFlags.radioClientEnabled) {
                Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "------- isRadioClient" + FeatureFlags.radioClientEnabled + " Hence not handling");
                return;
            }
            // Only this action is acted on. The ID checks below are independent ifs, except
            // Scan_ID, WIFI_ID and the Name/Number/About group, which form one else-if chain.
            if (action.equalsIgnoreCase("com.mcx.intent.action.PTT_LED_OPTIONS_INFO")) {
                // For ZONES_ID a SELECT refreshes the zone list rather than choosing a zone; other
                // keys do nothing.
                if (extraOptionsID.equalsIgnoreCase("ZONES_ID")) {
                    if (extraKey.equalsIgnoreCase("SELECT")) {
                        Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "CALLED ZONES_ID for Select : Action UP");
                        // Same emergency guard as the profile, zone and PTT branches: show the
                        // localised "str_emrg_active" message and skip the action.
                        if (EmergencyCallsManager.emrgState) {
                            String mg = StringResources.getInstance().getString("str_emrg_active");
                            SavedCampInfo.getInstance().showMessage("", mg, true);
                        } else {
                            if (AppRuntime.getInstance().getZoneHandler() != null) {
                                ((ZoneHandler) AppRuntime.getInstance().getZoneHandler()).refreshZones();
                            }
                        }
                    }
                }
                if (extraOptionsID.equalsIgnoreCase("Switch_Profile")) {
                    assert extraKey != null;
                    long currentTime = System.currentTimeMillis();
                    // lastPressTime is updated before the test, so the gap is always measured from
                    // the last press, even one that was dropped. Presses at 10,000 and 10,300 ms
                    // give timeDiff 300, and the second is dropped; a burst every 300 ms keeps
                    // being dropped until a gap of at least 500 ms.
                    long timeDiff = currentTime - lastPressTime;
                    lastPressTime = currentTime;
                    Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "Button Press time for LED " + timeDiff);
                    if (timeDiff < 500) {
                        // Returning here also skips the key.info LED dialog step at the end of the
                        // method.
                        return;
                    }
                    if (extraKey.equalsIgnoreCase("SELECT")) {
                        Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "CALLED Profile_ID for Select : Action UP");
                        if (EmergencyCallsManager.emrgState) {
                            String mg = StringResources.getInstance().getString("str_emrg_active");
                            SavedCampInfo.getInstance().showMessage("", mg, true);
                        } else {
                            if (AppRuntime.getInstance().getProfileHandler() != null) {
                                ((ProfileHandler) AppRuntime.getInstance().getProfileHandler()).selectProfile();
                            }
                        }
                    }
                }
                // ID "9" carries the chosen profile name in the key.info extra; "Exit" leaves the
                // profile, and any other name is built into a JSON object and loaded.
                if (extraOptionsID.equalsIgnoreCase("9")) {
                    assert extraKey != null;
                    if (extraKey.equalsIgnoreCase("SELECT")) {
                        Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "CALLED Select_Profile for Select : Action UP");
                        if (EmergencyCallsManager.emrgState) {
                            String mg = StringResources.getInstance().getString("str_emrg_active");
                            SavedCampInfo.getInstance().showMessage("", mg, true);
                        } else {
                            if (intent.hasExtra("msi.intent.extra.key.info")) {
                                // Ends up holding "profileName", "isSelected" true and, when a
                                // list entry matches, "defaultValue".
                                JSONObject jsonObject = new JSONObject();
                                String key = intent.getStringExtra("msi.intent.extra.key.info");
                                Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "Calling select profile during login with alertID:" + extraOptionsID + "key as:" + key);

                                // Objects.equals gives false rather than throwing when the extra
                                // is null.
                                if (Objects.equals(key, "Exit")) {
                                    ((ProfileHandler) AppRuntime.getInstance().getProfileHandler()).exitProfile();
                                } else {
                                    assert key != null;
                                    String profileName;

                                    // When the key contains PROFILE_PREFIX, the first character is
                                    // dropped and then the first space, so a key of one prefix
                                    // character followed by " Alpha" becomes "Alpha". The test is
                                    // contains, but the character removed is always the first one.
                                    if (key.contains(CallUiRegistry.PROFILE_PREFIX)) {
                                        profileName = key.substring(1).replaceFirst(" ", "");
                                        jsonObject.put("profileName", profileName);
                                    } else {
                                        profileName = key;
                                        jsonObject.put("profileName", key);
                                    }
                                    jsonObject.put("isSelected", true);

                                    // Looks up the default flag for the chosen profile. An entry
                                    // matches on either the stripped name or the raw key, and the
                                    // last match wins; with no match, "defaultValue" is left
                                    // unset.
                                    int profileResourceSize = profileArray.length();
                                    for (int i = 0; i < profileResourceSize; i++) {
                                        JSONObject profile = profileArray.getJSONObject(i);
                                        String profileNameObj = profile.getString("profileName");
                                        // getBoolean throws a JSONException if an entry has no
                                        // "isDefault", which stops the whole onReceive in the
                                        // outer catch before loadProfile runs.
                                        Boolean isDefaultObj = profile.getBoolean("isDefault");
                                        if (Objects.equals(profileName, profileNameObj) || key.equals(profileNameObj)) {
                                            jsonObject.put("defaultValue", isDefaultObj);
                                        }
                                    }

                                    Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "selected profile data from SD7 client" + jsonObject);
                                    // Load the selected profile
                                    if (AppRuntime.getInstance().getProfileHandler() != null) {
                                        ((ProfileHandler) AppRuntime.getInstance().getProfileHandler()).loadProfile(jsonObject);
                                        Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "User Clicked the Switch profile to load the toggle options moving to the main scrren");
                                        // Returns the menu to level 0 only after a load, so a
                                        // missing profile handler leaves the screen where it was.
                                        SavedCampInfo.getInstance().navigateToLevel(0);
                                    }

                                }
                            }
                        }
                    }
                }

                Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "EmrgCallsManager.isEmrgState " + EmergencyCallsManager.emrgState);
                // Matches any ID containing "Zone_", case-sensitively, unlike the equalsIgnoreCase
                // checks around it.
                if (extraOptionsID.contains("Zone_")) {
                    if (extraKey.equalsIgnoreCase("SELECT")) {
                        Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "CALLED Zones Id for Select : Action UP= " + extraOptionsID);
                        if (EmergencyCallsManager.emrgState) {
                            String mg = StringResources.getInstance().getString("str_emrg_active");
                            SavedCampInfo.getInstance().showMessage("", mg, true);
                        } else {
                            // Underscores become spaces only for the comparison: "Zone_3" is
                            // compared as "Zone 3" with ZONE_NONE. If it matches, nothing happens;
                            // otherwise selectZone gets the ID with underscores, and the list is
                            // refreshed after it.
                            if (!GlobalSettingsAgent.ZONE_NONE.equals(extraOptionsID.replace("_", " "))) {
                                if (AppRuntime.getInstance().getZoneHandler() != null) {
                                    ((ZoneHandler) AppRuntime.getInstance().getZoneHandler()).selectZone(extraOptionsID);
                                    ((ZoneHandler) AppRuntime.getInstance().getZoneHandler()).refreshZones();
                                }
                            }
                        }
                    }
                }

                if (extraOptionsID.equalsIgnoreCase("PTT_ID")) {
                    if (extraKey.equalsIgnoreCase("SELECT")) {
                        Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "CALLED PTT_ID for Select");
                        if (EmergencyCallsManager.emrgState) {
                            String mg = StringResources.getInstance().getString("str_emrg_active");
                            SavedCampInfo.getInstance().showMessage("", mg, true);
                        } else {
                            optionsHandler.selectPttId();
                        }
                    }
                }
                // During an emergency these IDs go back to level 1 whatever the key is; otherwise
                // only SELECT opens the group option.
                if (extraOptionsID.equalsIgnoreCase("ANN_ID") ||
                        extraOptionsID.equalsIgnoreCase("NT_ID") ||
                        extraOptionsID.equalsIgnoreCase("TR_ID")) {
                    if (EmergencyCallsManager.emrgState) {
                        Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "BACK_ONE_LEVEL returned isEmrgState " + EmergencyCallsManager.emrgState + " extraOptionsID " + extraOptionsID);

                        SavedCampInfo.getInstance().navigateToLevel(1);
                    } else {
                        if (extraKey.equalsIgnoreCase("SELECT")) {
                            Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "CALLED " + extraOptionsID + " for Select");
                            optionsHandler.selectGroupOption(extraOptionsID);
                        }
                    }
                }
                // The network checks come before the key check, so any key on Scan_ID shows the
                // network-down message and returns when the network or transport is down, which
                // also skips the LED dialog step below. Both failures show the same string.
                if (extraOptionsID.equalsIgnoreCase("Scan_ID")) {
                    if (!EmergencyCallsManager.emrgState) {
                        if (!APIAgent.getInstance().hasValidPocNetwork()) {
                            String mg = StringResources.getInstance().getString("str_nw_down_msg_oidc");
                            SavedCampInfo.getInstance().showMessage("", mg, true);
                            return;
                        } else if (!GlobalSettingsAgent.getInstance().isCdeTransportConnected()) {
                            String mg = StringResources.getInstance().getString("str_nw_down_msg_oidc");
                            SavedCampInfo.getInstance().showMessage("", mg, true);
                            return;
                        }
                        if (extraKey.equalsIgnoreCase("SELECT")) {
                            Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "CALLED " + extraOptionsID + " for Select");
                            optionsHandler.selectOption(extraOptionsID);
                        }
                    } else {
                        Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "BACK_ONE_LEVEL returned isEmrgState " + EmergencyCallsManager.emrgState + " extraOptionsID " + extraOptionsID);
                        SavedCampInfo.getInstance().navigateToLevel(1);
                    }
                } else if (extraOptionsID.equalsIgnoreCase("WIFI_ID")) {
                    if (EmergencyCallsManager.emrgState) {
                        Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "BACK_ONE_LEVEL returned isEmrgState " + EmergencyCallsManager.emrgState + " extraOptionsID " + extraOptionsID);
                        SavedCampInfo.getInstance().navigateToLevel(1);
                    } else {
                        if (extraKey.equalsIgnoreCase("SELECT")) {
                            Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "CALLED " + extraOptionsID + " for Select");
                            optionsHandler.selectOption(extraOptionsID);
                        }
                    }
                } else if (extraOptionsID.equalsIgnoreCase("Name_ID") ||
                        extraOptionsID.equalsIgnoreCase("Number_ID") ||
                        extraOptionsID.equalsIgnoreCase("About_ID")) {
                    if (EmergencyCallsManager.emrgState) {
                        Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "BACK_ONE_LEVEL returned isEmrgState " + EmergencyCallsManager.emrgState + " extraOptionsID " + extraOptionsID);
                        SavedCampInfo.getInstance().navigateToLevel(1);
                    } else {
                        if (extraKey.equalsIgnoreCase("SELECT")) {
                            Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "CALLED " + extraOptionsID + " for Select");
                            optionsHandler.selectInfoOption(extraOptionsID);
                        }
                    }
                }
                // The numbered ANN, NT and TR sub-options have no emergency guard; SELECT is
                // passed straight to the options handler.
                if (extraOptionsID.equalsIgnoreCase("ANN_1") ||
                        extraOptionsID.equalsIgnoreCase("ANN_2") ||
                        extraOptionsID.equalsIgnoreCase("ANN_3") ||
                        extraOptionsID.equalsIgnoreCase("ANN_4")) {
                    if (extraKey.equalsIgnoreCase("SELECT")) {
                        Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "CALLED " + extraOptionsID + " for Select");
                        optionsHandler.selectAnnOption(extraOptionsID);
                    }
                }
                if (extraOptionsID.equalsIgnoreCase("NT_1") ||
                        extraOptionsID.equalsIgnoreCase("NT_2") ||
                        extraOptionsID.equalsIgnoreCase("NT_3") ||
                        extraOptionsID.equalsIgnoreCase("NT_4")) {
                    if (extraKey.equalsIgnoreCase("SELECT")) {
                        Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "CALLED " + extraOptionsID + " for Select");
                        optionsHandler.selectNtOption(extraOptionsID);
                    }
                }

                if (extraOptionsID.equalsIgnoreCase("TR_1") ||
                        extraOptionsID.equalsIgnoreCase("TR_2") ||
                        extraOptionsID.equalsIgnoreCase("TR_3") ||
                        extraOptionsID.equalsIgnoreCase("TR_4")) {
                    if (extraKey.equalsIgnoreCase("SELECT")) {
                        Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "CALLED " + extraOptionsID + " for Select");
                        optionsHandler.selectTrOption(extraOptionsID);
                    }
                }


                // Runs for any option ID that reaches this point, including "9", so a profile
                // selection both loads the profile and is sent to handleLedDialog as {"alertID":
                // id, "optionSelected": key}.
                if (intent.hasExtra("msi.intent.extra.key.info")) {
                    JSONObject jobj = new JSONObject();
                    String key = intent.getStringExtra("msi.intent.extra.key.info");
                    jobj.put("alertID", extraOptionsID);
                    jobj.put("optionSelected", key);
                    Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "Calling handleLEDDialog with alertID:" + extraOptionsID + "key as:" + key);

                    AppRuntime.getInstance().handleLedDialog(jobj);
                }
            }
        } catch (Exception e) {
            // The message and stack trace are the only record; the broadcast is dropped without
            // retry.
            Logger.debug(RockerButtonLedOptionsReceiver.class.getName(), "-------RockerButtonLedOptionsReceiver Exception " + e.getMessage());
            e.printStackTrace();
        }

    }
}
