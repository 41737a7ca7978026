/*
 * Keeps this device's own emergency state and translates between the UI layer's JSON objects and
 * the native CdeApi structs and callbacks. Outgoing requests run processSendEmergencyAlert →
 * sendEmergencyAlert → sendEmergencyAlertAPI, and emergency call updates run updateCall →
 * updateAPICall. Native delivery, ack, remote-alert and rejoin callbacks are turned back into JSON
 * for the UI callbacks, the alert records and the alert queue. The flow is held together by static
 * flags and by the location fields of the SingletonHolder instance, so one path often reads what
 * another wrote: a delivered START starts location tracking, and a later null sendEmergencyAlert
 * call sends one UPDATE carrying the fresh fix. Cancel acks, remote cancels that name this user
 * and rejoin data undo that state, and they also switch lone-worker handling, person-down
 * detection and, for non-MCPTT users, the camped group.
 */
package obfuscated;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Build;

import com.kn.jni.CdeApi;
import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_DeviceStatusInfo;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.kn.jni.KN_EMERGENCY_CANCEL_REASON;
import com.kn.jni.KN_EMERGENCY_START_REASON;
import com.kn.jni.KN_EMERGENCY_TARGET_TYPE;
import com.kn.jni.KN_EMERGENCY_UPDATE_REASON;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_EmergencyAlertInfo;
import com.kn.jni.KN_EmergencyRejoinInfo;
import com.kn.jni.KN_LOCATION_TRIGGER_IDS;
import com.kn.jni.KN_LocationInfo;
import com.kn.jni.KN_STATUSMESSAGE_PARTICIPANT_TYPE;
import com.kn.jni.KN_STATUSMESSAGE_TYPE;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.kn.jni.SWIGTYPE_p__KN_ERROR;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.intp;
import com.kn.jni.unsigned_intp;
import com.fenmezo.persondownloneworker.LoneWorkerHandler;
import com.fenmezo.persondownloneworker.PersonDownDetectionService;

import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmergencyCallsManager {
    /**
     * This device's own emergency. It is set from the outgoing START request or from rejoin data,
     * and cleared on a cancel ack, a remote cancel naming this user, a failed START send or a
     * failed START delivery. While it is non-null, setLocUpdateTime does not change
     * isLocUpdateSet.
     */
    public static JSONObject selfEmrgInfo = null;
    /**
     * Set true by a delivered own START, set from the rejoin flag, and set false by a delivered
     * cancel ack or by a remote cancel that names this user. onEmergencyRejoinCB reads it to skip
     * re-activating an emergency that is already on.
     */
    public static boolean emrgState = false;
    /**
     * Starts true, so a null call to sendEmergencyAlert sends nothing until
     * processSendEmergencyAlert has seen a START and reset it to false.
     */
    public static boolean locUpdateAlertSent = true;
    /**
     * The last non-UPDATE request passed to sendEmergencyAlert, kept even when the send failed.
     * Non-MCPTT camping reads it and clears it on cancel.
     */
    public static JSONObject lastEmrgAlertInfo;
    /**
     * Set on the location worker thread, so it can still be false just after
     * requestLocationForEmrg returns. The next UPDATE or emergency call update consumes it and
     * sets it back to false.
     */
    public static boolean isLocationRequested = false;
    /**
     * Whether this user may declare an own emergency (1) or not (0), from the emergency
     * configuration's selfEmrgInitFlag; -1 until it is known.
     */
    public static int callState = -1;
    /**
     * Set true when an alert is sent while the sub-LCD is shown during a call, or when
     * updateAPICall sends an emergency call update. Set false by a non-emergency call update, or
     * by a CANCEL delivery status that arrives during a call. It picks whether the sub-LCD
     * emergency icon is shown or hidden, and whether an UPDATE stops location requests.
     */
    public static boolean emrgCallActive = false;
    /**
     * True from a delivered own START until the non-MCPTT cancel handling or a failed delivery
     * clears it; it gates specialHandlingForNonMCPTTUser.
     */
    public static boolean emrgActive = false;
    /**
     * Static but assigned in the constructor, so each new instance overwrites it.
     * fillEmrgLocationInfo uses it for the airplane-mode check.
     */
    public static Context appContext;
    /**
     * Created lazily on the location worker thread while holding this instance's monitor. While it
     * is null, getLocationForEmrg falls back to the saved preferences, cancelLocationForEmrg stops
     * nothing and getEmrgLocationStatus returns an empty string.
     */
    public LocationRequester mLocRequester = null;
    /**
     * Placeholder text for location fields that have no value, including a timestamp of 0.
     */
    public final String naText = "NA";
    /**
     * The last non-negative periodic time passed to setLocUpdateTime. It is kept so that
     * cancelLocationForEmrg can re-evaluate isLocUpdateSet.
     */
    public long locUpdateTime = 0;
    /**
     * True when a positive periodic location time applies. While it is true, UPDATE sends and
     * emergency call updates leave the emergency location request running instead of cancelling
     * it.
     */
    public boolean isLocUpdateSet = false;

    /**
     * SingletonHolder builds one instance when its class is first used, but the constructor is
     * public, and each call refreshes the shared static context.
     */
    public EmergencyCallsManager() {
        appContext = AppContextHolder.getAppContext();
    }

    public static boolean isEmrgState() {
        return emrgState;
    }

    public static void setCallState(int state) {
        callState = state;
    }

    public static void setEmrgState(boolean isEmrgState) {
        emrgState = isEmrgState;
    }


    public static int getCallState() {
        return callState;
    }

    /**
     * Returns true when either provider is enabled. For example, GPS off and network on gives
     * true, and only both off gives false.
     */
    public boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) AppContextHolder.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSProviderEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkProviderEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        Logger.debug("com.fenmezo.calls.EmrgCallsManager", "isLocationEnabled :isGPSProviderEnabled: " + isGPSProviderEnabled + "isNetworkProviderEnabled: " + isNetworkProviderEnabled);
        return isGPSProviderEnabled || isNetworkProviderEnabled;
    }

    /**
     * Returns at once; the request is made on a named worker thread. The first call creates an
     * emergency-type requester and starts it. Every later call restarts the same requester with
     * the argument 30, so cancelLocationForEmrg stops the requester but keeps it for reuse.
     */
    public void requestLocationForEmrg() {
        try {
            new Thread(new Runnable() {
                public void run() {
                    Logger.debug("com.fenmezo.calls.EmrgCallsManager", "----Entering requestLocationForEmrg()---" + mLocRequester);
                    // The lock on this instance makes two overlapping calls create at most one
                    // requester. sendEmergencyAlertAPI is synchronized on the same monitor, so the
                    // two cannot interleave here.
                    synchronized (EmergencyCallsManager.this) {
                        if (mLocRequester == null) {
                            mLocRequester = new LocationRequester(LocationRequester.RequestType.INSTANCE_EMERGENCY);
                            mLocRequester.startLocationRequest();
                        } else {
                            mLocRequester.restartLocationRequest(30L);
                        }
                    }

                    // Set only after the start or restart call returns, and outside the lock. An
                    // UPDATE sent right after requestLocationForEmrg can therefore still see
                    // false.
                    isLocationRequested = true;
                }
            }, "Thread-RegEmrgLoc").start();

        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "----Error while requestLocationForEmrg()---");
        }
    }

    /**
     * Reads only the first element of the array and returns the sender's message id, or -1. A
     * message is sent only when the element has a valid smParticipantType, a groupId and an
     * smValue. If any of these is missing, or the input cannot be parsed (for example an empty
     * array), the method returns -1 without sending.
     */
    public long sendStatusMessage(JSONArray smDataArray) {
        long statusMessageId = -1L;
        try {
            JSONObject jsonObject = smDataArray.getJSONObject(0);
            KN_STATUSMESSAGE_PARTICIPANT_TYPE smParticipantType = KN_STATUSMESSAGE_PARTICIPANT_TYPE.KN_STATUSMESSAGE_PARTICIPANT_TYPE_INVALID;
            String actualValue = null;
            LinkedList<Participant> smParticipantInfos = null;

            StatusMessage smMessage = null;
            // Keys may come in any order, and keys that are not listed are ignored. A JSONObject
            // holds each key once, so each field is set at most once.
            Iterator<String> iterStr1 = jsonObject.keys();
            while (iterStr1.hasNext()) {
                String key1 = iterStr1.next();
                switch (key1) {
                    case "smParticipantType":
                        smParticipantType = KN_STATUSMESSAGE_PARTICIPANT_TYPE.swigToEnum(jsonObject.getInt(key1));
                        break;
                    case "groupId":
                        actualValue = jsonObject.getString(key1);
                        break;
                    case "smValue":
                        // A new StatusMessage is made for smValue, and only the listed keys are
                        // copied into it; any missing key keeps the StatusMessage default.
                        JSONObject jsonObject1 = jsonObject.getJSONObject(key1);
                        smMessage = new StatusMessage();
                        Iterator<String> iterStr2 = jsonObject1.keys();
                        while (iterStr2.hasNext()) {
                            String key2 = iterStr2.next();
                            switch (key2) {
                                case "orderID":
                                    smMessage.setOrderId(jsonObject1.getInt(key2));
                                    break;
                                case "statusMsgID":
                                    smMessage.setStatusMsgId(jsonObject1.getInt(key2));
                                    break;
                                case "statusMsgType":
                                    smMessage.setStatusMsgType(KN_STATUSMESSAGE_TYPE.swigToEnum(jsonObject1.getInt(key2)));
                                    break;
                                case "longDescText":
                                    smMessage.setLongDescText(jsonObject1.getString(key2));
                                    break;
                                case "shortDescText":
                                    smMessage.setShortDescText(jsonObject1.getString(key2));
                                    break;
                                case "formText":
                                    smMessage.setFormText(jsonObject1.getString(key2));
                                    break;
                            }//Inner switch closed
                        }//Inner loop closed
                        break;
                }//Main switch closed
            }//Main loop closed

            // The participant list gets exactly one entry: the groupId value with the parsed
            // participant type. An INVALID type or an absent groupId leaves the list null, and
            // then nothing is sent.
            if (smParticipantType != KN_STATUSMESSAGE_PARTICIPANT_TYPE.KN_STATUSMESSAGE_PARTICIPANT_TYPE_INVALID && actualValue != null) {
                smParticipantInfos = new LinkedList<>();
                smParticipantInfos.add(new Participant(actualValue, smParticipantType));
            }

            if (smParticipantInfos != null && smMessage != null) {
                StatusMessageEvent smEvent = new StatusMessageEvent(smParticipantInfos, smMessage);
                statusMessageId = StatusMessageSender.getInstance().send(smEvent);
                // The early return only adds the success log. A sender result of -1 falls through
                // and returns the same -1.
                if (statusMessageId != -1) {
                    Logger.debug("com.fenmezo.calls.EmrgCallsManager", "PoCAlertPlugin ------sendStatusMessage success Exit");
                    return statusMessageId;
                }
            }

        } catch (Exception e) {
            Logger.consoleDebug(Logger.CATEGORY_CALLS, Logger.STATUS_EXCEPTION, Logger.API_SEND_STATUS_MESSAGE, "SEND_STATUS_MESSAGE Exception: " + e.getMessage());
        }
        return statusMessageId;
    }


    /**
     * Builds the native location struct in one of two ways. With isCacheData true it reads the fix
     * cached in GlobalSettingsAgent. Otherwise it asks getLocationForEmrg, which uses the live
     * requester or the saved preferences. Fields with no source stay "NA". If a read throws,
     * filling stops and the struct is returned with only the setters that ran before the
     * exception.
     */
    public KN_LocationInfo fillEmrgLocationInfo(boolean isCacheData) {
        KN_LocationInfo mKNLocationInfo = new KN_LocationInfo();
        String latitude = naText, longitude = naText, accuracy = naText, verticalAccuracy = naText, altitude = naText;
        long timeStamp = 0;
        try {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering fillEmrgLocationInfo()---");
            JSONObject jsonObj = null;

            if (isCacheData) {
                // A cached latitude of exactly 0.0 counts as an empty cache. Then jsonObj stays
                // null and every field falls back to "NA".
                if (GlobalSettingsAgent.getInstance().getCachedLatitude() != 0.0) {
                    Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Reading Cache data");
                    jsonObj = new JSONObject();
                    // These values go in as numbers and are read back below with getString.
                    // Android's JSONObject coerces them to text, so 12.5 becomes "12.5".
                    jsonObj.put("strLat", GlobalSettingsAgent.getInstance().getCachedLatitude());
                    jsonObj.put("strLong", GlobalSettingsAgent.getInstance().getCachedLongitude());
                    jsonObj.put("accuracy", GlobalSettingsAgent.getInstance().getCachedAccuracy());
                    jsonObj.put("verticalAccuracy", GlobalSettingsAgent.getInstance().getVerticalAccuracy());
                    jsonObj.put("altitude", GlobalSettingsAgent.getInstance().getCachedAltitude());
                    jsonObj.put("timeStamp", GlobalSettingsAgent.getInstance().getCachedTime());
                } else {
                    Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Cache data is empty.");
                }
            } else {
                // Only this branch can return null from the preferences fallback; a null here
                // leaves every field at "NA".
                jsonObj = getLocationForEmrg();
            }


            if (jsonObj != null) {
                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Emergency location info" + jsonObj);

                // Every key is required once an object exists. A requester fix without, for
                // example, "altitude" throws here, so none of the fields below are set.
                latitude = jsonObj.getString("strLat");
                longitude = jsonObj.getString("strLong");
                accuracy = jsonObj.getString("accuracy");
                verticalAccuracy = jsonObj.getString("verticalAccuracy");
                altitude = jsonObj.getString("altitude");
                timeStamp = jsonObj.getLong("timeStamp");

            }

            mKNLocationInfo.setLatitude(latitude);
            mKNLocationInfo.setLongitude(longitude);

            mKNLocationInfo.setHoriztlAccuracy(accuracy);
            mKNLocationInfo.setVerticalAccuracy(verticalAccuracy);
            mKNLocationInfo.setAltitude(altitude);

            // Cell ID and LAC are sent empty
            String cellID = "";
            String lac = "";
            mKNLocationInfo.setCellId(cellID);
            // In airplane mode MCC and MNC are sent as empty strings; otherwise they come from
            // APIAgent's current values.
            boolean isAirplaneModeON = GlobalSettingsAgent.isAirplaneModeOn(appContext);
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "isAirplaneModeON : " + isAirplaneModeON);
            if (!isAirplaneModeON) {
                mKNLocationInfo.setMcc(APIAgent.getInstance().getCurrentMcc());
                mKNLocationInfo.setMnc(APIAgent.getInstance().getCurrentMnc());
            } else {
                mKNLocationInfo.setMcc("");
                mKNLocationInfo.setMnc("");
            }
            mKNLocationInfo.setLac(lac);
            // A timestamp of 0 means no fix time and is sent as "NA". Any other value is sent as
            // its decimal text, so 123456 becomes "123456".
            if (timeStamp == 0) {
                mKNLocationInfo.setTimeStamp(naText);
            } else {
                mKNLocationInfo.setTimeStamp(String.valueOf(timeStamp));
            }

            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Emergency location info to CDE: lat: " + latitude + " longitude: "
                    + longitude + " accuracy: " + accuracy + " verticalAccuracy: " + verticalAccuracy + " altitude: " + altitude + " time: " + timeStamp);
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Emrg alert / call timestamp" + mKNLocationInfo.getTimeStamp());
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Error while fillEmrgLocationInfo()---" + e.getMessage());
        }
        return mKNLocationInfo;
    }


    /**
     * Forwards an emergency call update result code to the UI. updateCall calls it only when the
     * code is not success.
     */
    public void onUpdateEmrgCallResCB(int errorCode) {
        try {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "-------Entering onUpdateEmrgCallResCB()------");
            AppRuntime.getInstance().getUiCallbacks().onUpdateEmrgCallRes(errorCode);
        } catch (Exception e) {
            Logger.error("com.fenmezo.calls.EmrgCallsManager", "Error in onUpdateEmrgCallResCB: " + e.getMessage());
        }
    }

    /**
     * A negative time is ignored completely. A non-negative time is stored, but isLocUpdateSet is
     * recomputed only when selfEmrgInfo is null. Example: during an own emergency
     * setLocUpdateTime(60) stores 60 and leaves isLocUpdateSet as it was. After selfEmrgInfo is
     * cleared, cancelLocationForEmrg replays 60 and isLocUpdateSet becomes true; a stored 0 would
     * make it false.
     */
    public void setLocUpdateTime(long reposTime) {
        Logger.debug("com.fenmezo.calls.EmrgCallsManager", "-------Entering setLocUpdateTime() ------" + reposTime + " " + isLocUpdateSet);
        if (reposTime >= 0) {
            locUpdateTime = reposTime;
            if (selfEmrgInfo == null) {
                if (reposTime == 0) {
                    isLocUpdateSet = false;
                } else {
                    isLocUpdateSet = true;
                }
            }
        }
        Logger.debug("com.fenmezo.calls.EmrgCallsManager", "-------Exiting setLocUpdateTime()------" + isLocUpdateSet);
    }


    /**
     * Turns a native delivery report into JSON for the UI. A START with indicator 1 activates the
     * own emergency. A START with any other indicator rolls back the state that
     * processSendEmergencyAlert set up. A CANCEL only adjusts the call screen and the sub-LCD.
     * After the UI call, a delivered non-UPDATE alert can trigger group camping for non-MCPTT
     * users.
     */
    public void onEmrgAlertDeliveryStatusCB(KN_EMERGENCY_ALERT_TYPE enumArg1, long emergencyAlertID, short deliveryStatusInd, SWIGTYPE_p_void arg3, KN_ERROR error) {
        try {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering onEmrgAlertDeliveryStatusCB()---");
            JSONObject mEmrgDeliverInfo = new JSONObject();
            mEmrgDeliverInfo.put("emrgAlertType", enumArg1.swigValue());
            mEmrgDeliverInfo.put("emrgAlertId", emergencyAlertID);
            mEmrgDeliverInfo.put("deliveryStatus", deliveryStatusInd);
            mEmrgDeliverInfo.put("errorCode", error.swigValue());

            if (enumArg1 == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START) {
                // For a START, arg3 is read as a native int. The intp wrapper is built with
                // ownership false, so the Java side does not free that native memory. The start
                // reason decoded from it is only logged.
                long swigCPtr = SWIGTYPE_p_void.getCPtr(arg3);
                intp pVal = new intp(swigCPtr, false);
                int receivedValue = pVal.value();
                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---onEmrgAlertDeliveryStatusCB() receivedValue : ---" + receivedValue);
                KN_EMERGENCY_START_REASON start_reason = KN_EMERGENCY_START_REASON.swigToEnum(receivedValue);
                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---onEmrgAlertDeliveryStatusCB() start_reason : ---" + start_reason);
                if (deliveryStatusInd == 1) {
                    // A CDE restart is flagged only when the feature flag is on and the setting
                    // does not disable it; refreshState runs in either case.
                    if (FeatureFlags.restartCdeOnEmergency && !CallSettings.getInstance().isCdeRestartDisabled()) {
                        CdeLifecycleManager.getInstance().setRestartPending(true);
                    }
                    CdeLifecycleManager.getInstance().refreshState();
                    setEmrgState(true);
                    // Location tracking starts asynchronously, and the activation trigger is sent
                    // without waiting for it.
                    requestLocationForEmrg();
                    LocationTriggerManager.SingletonHolder.getInstance().sendTrigger(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_ACTIVATED);
                    // This flag arms specialHandlingForNonMCPTTUser at the end of this callback,
                    // which camps to the emergency group.
                    emrgActive = true;
                    if (GlobalSettingsAgent.getInstance().isLoneWorkerEnabled()) {
                        LoneWorkerHandler.SingletonHolder.getInstance().onEmergencyStateChanged(true);
                    }

                    if (GlobalSettingsAgent.getInstance().isPersonDownEnabled() && CallSettings.getInstance().isPersonDownAllowed()) {
                        // Person-down detection is stopped while the own emergency is active; the
                        // failure branch, the cancel paths and a failed send start it again.
                        AppContextHolder.getAppContext().stopService(new Intent(AppContextHolder.getAppContext(), PersonDownDetectionService.class));
                    }
                } else {
                    // A failed START delivery clears the own emergency. Clearing emrgActive also
                    // keeps the group-camping step at the end from running.
                    selfEmrgInfo = null;
                    emrgActive = false;

                    if (GlobalSettingsAgent.getInstance().isLoneWorkerEnabled()) {
                        LoneWorkerHandler.SingletonHolder.getInstance().onEmergencyStateChanged(false);
                    }

                    if (GlobalSettingsAgent.getInstance().isPersonDownEnabled() && CallSettings.getInstance().isPersonDownAllowed()) {
                        AppContextHolder.getAppContext().startService(new Intent(AppContextHolder.getAppContext(), PersonDownDetectionService.class));
                    }
                }

                // The indicator is refreshed only for START reports and only when it is not
                // disabled. The state value passed depends on whether the connection is up.
                if (!APIAgent.getInstance().isIndicatorDisabled()) {
                    if (ConnectionState.getInstance().isConnected()) {
                        if (CallUiRegistry.CallUiHolder.getInstance().getIndicator() != null) {
                            CallUiRegistry.CallUiHolder.getInstance().getIndicator().setState(1);
                        }
                    } else {
                        if (CallUiRegistry.CallUiHolder.getInstance().getIndicator() != null) {
                            CallUiRegistry.CallUiHolder.getInstance().getIndicator().setState(21);
                        }
                    }
                }

            } else if (enumArg1 == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL) {
                // The call screen is reset only when CallTypeResolver reports state 4, the
                // CDE-restart feature is on and no call is in progress.
                if (CallTypeResolver.getInstance().getCurrentState() == 4 && FeatureFlags.restartCdeOnEmergency && !GlobalSettingsAgent.isCallInProgress()) {
                    CallUiRegistry.CallUiHolder.getInstance().resetCallScreen();
                }

                // A cancel during a call clears emrgCallActive. With MCPTT on, the sub-LCD is also
                // set back to the plain PTT call text.
                if (GlobalSettingsAgent.isCallInProgress()) {
                    emrgCallActive = false;
                    if (GlobalSettingsAgent.mcpttEnabled) {
                        if (CallUiRegistry.CallUiHolder.getInstance().getSubLcd() != null) {
                            CallUiRegistry.CallUiHolder.getInstance().getSubLcd().setLine1(StringResources.getInstance().getString("str_ptt_call"));
                            CallUiRegistry.CallUiHolder.getInstance().getSubLcd().setLine3(StringResources.getInstance().getString("str_sub_lcd_end_call"));
                            CallUiRegistry.CallUiHolder.getInstance().getSubLcd().setSoftKeys(1);
                        }
                    }
                }
            }

            // The UI receives the report for every alert type, after the state changes above.
            emergencyAlertDeliveryStatusToUI(mEmrgDeliverInfo);
            // A delivered START here camps to the emergency group. A delivered CANCEL, while
            // emrgActive is still set, gives lastEmrgAlertInfo of type CANCEL, so the previous
            // group is restored.
            if (enumArg1 != KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE && emrgActive && !GlobalSettingsAgent.getInstance().isMcpttUser() && deliveryStatusInd == 1) {
                specialHandlingForNonMCPTTUser(lastEmrgAlertInfo);
            }
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Exiting onEmrgAlertDeliveryStatusCB()---");
        } catch (Exception e) {
            Logger.error("com.fenmezo.calls.EmrgCallsManager", "Error in onEmrgAlertDeliveryStatusCB: " + e.getMessage());
        }
    }//End of onEmrgAlertDeliveryStatusCB

    /**
     * Handles an alert from the network. Except for UPDATE, it resolves a display name, fills name
     * fields into the object and stores an AlertRecord. It then passes the object to the UI and
     * updates the alert queue. A remote cancel that names this user also tears down the own
     * emergency, and the sub-LCD icon is adjusted last. A missing required key throws, and every
     * later step is skipped.
     */
    public void emergencyAlertFrom(KN_EMERGENCY_ALERT_TYPE enumAlertType, JSONObject mEmrgInfo, KN_LocationInfo locationInfo, KN_DeviceStatusInfo deviceStatusInfo) {
        Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering emergencyAlertFrom()---");
        try {
            String userInEmrg = mEmrgInfo.getString("userInEmrg");
            String targetId = mEmrgInfo.getString("targetId");
            int enumTargetType = -1;
            String enumAUID = "";
            if (enumAlertType != KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE) {
                // Non-UPDATE alerts need emrgStartReason, emrgCancelReason and targetType.
                // onEmergencyAlertRecievedCB always puts these keys.
                int enumStartReason = mEmrgInfo.getInt("emrgStartReason");
                int enumCancelReason = mEmrgInfo.getInt("emrgCancelReason");
                enumTargetType = mEmrgInfo.getInt("targetType");

                // For remote start and cancel the name belongs to the acting user in auId; for the
                // other types it belongs to the user in emergency.
                if (enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL ||
                        enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_START) {
                    enumAUID = mEmrgInfo.getString("auId");
                } else {
                    enumAUID = mEmrgInfo.getString("userInEmrg");
                }
                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "--- TargetType---" + enumTargetType);
                // The name is looked up in order: contact cache, then the participant name in the
                // target group, then the name carried in the alert, then the raw id. Each step
                // runs only while the result is null or empty.
                String tempUserNameEmrg = ContactCache.getInstance().getContactName(enumAUID);
                if (tempUserNameEmrg == null || tempUserNameEmrg.equals("")) {
                    Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Name is null, use below API...");

                    tempUserNameEmrg = ContactCache.getInstance().getParticipantNameFromGrpId(targetId, enumAUID);
                }

                if (tempUserNameEmrg == null || tempUserNameEmrg.equals("")) {

                    Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Name is null from getParticipantNameFromGrpId, Need to pass CDE sent data if it is not null");

                    tempUserNameEmrg = mEmrgInfo.getString("userNameInEmrg");
                }

                if (tempUserNameEmrg == null || tempUserNameEmrg.equals("")) {
                    // Last fallback is the raw id without its "tel:+" prefix, so "tel:+123" is
                    // shown as "123".
                    tempUserNameEmrg = enumAUID.replace("tel:+", "");
                }


                if ((enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL ||
                        enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_START)) {
                    // auName is added only for remote start and cancel, the same types whose name
                    // came from auId.
                    mEmrgInfo.put("auName", tempUserNameEmrg);
                }

                String targetName = "";
                // Only a corporate group target gets a group name; other targets keep "" in both
                // the object and the record.
                if (enumTargetType == KN_EMERGENCY_TARGET_TYPE.KN_ET_TYPE_CORP_GROUP.swigValue()) {
                    targetName = GroupManager.getInstance().getGroupName(targetId);
                    mEmrgInfo.put("targetName", targetName);
                }

                // The own user is matched as "tel:+" followed by the own number. An id written in
                // any other form, such as "tel:123", does not match.
                if (enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL && userInEmrg.equals(("tel:+") + GlobalSettingsAgent.getInstance().getOwnNumber())) {
                    emrgState = false;
                }

                // In dispatcher mode a remote cancel shows the name of the user in emergency, or
                // that user's raw id when the contact has no name. The record takes the contact
                // lookup result exactly as returned.
                if (FeatureFlags.dispatcherMode && enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL) {
                    String newUserName1 = ContactCache.getInstance().getContactName(userInEmrg);
                    if (newUserName1 != null && !newUserName1.equals("")) {
                        mEmrgInfo.remove("userNameInEmrg");
                        mEmrgInfo.put("userNameInEmrg", newUserName1);
                    } else {
                        mEmrgInfo.remove("userNameInEmrg");
                        mEmrgInfo.put("userNameInEmrg", userInEmrg);
                    }
                    AlertRecord record1 = new AlertRecord(targetName, userInEmrg, newUserName1, AlertType.ENUM_ALERT_TYPE_EMERGENCY, CallType.ENUM_ANY_CALL_TYPE, enumAlertType.swigValue(), enumStartReason, enumCancelReason, enumTargetType, targetId, System.currentTimeMillis());
                    AppRuntime.getInstance().addAlertRecord(record1);

                } else {
                    AlertRecord record2 = new AlertRecord(targetName, userInEmrg, tempUserNameEmrg, AlertType.ENUM_ALERT_TYPE_EMERGENCY, CallType.ENUM_ANY_CALL_TYPE, enumAlertType.swigValue(), enumStartReason, enumCancelReason, enumTargetType, targetId, System.currentTimeMillis());
                    AppRuntime.getInstance().addAlertRecord(record2);
                }
            }

            // The UI receives the object with the name fields added above.
            AppRuntime.getInstance().getUiCallbacks().onEmergencyAlert(mEmrgInfo);

            // Remote starts skip the queue here. An UPDATE whose reason is location only moves
            // that user's position in the queue. Every other type, including non-location UPDATEs,
            // updates the whole entry with the target, location and device status.
            if ((enumAlertType != KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_START)) {
                int updateReason = mEmrgInfo.getInt("emrgUpdateReason");
                if ((enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE) && (updateReason == KN_EMERGENCY_UPDATE_REASON.KN_EU_REASON_LOCATION.swigValue())) {
                    AlertQueue.getInstance().updateLocation(userInEmrg, locationInfo);
                } else {
                    AlertQueue.getInstance().updateAlert(enumAlertType, userInEmrg, targetId, locationInfo, deviceStatusInfo);
                }
            }

            // Clear the own emergency state when a remote cancel names this user
            if (enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL && userInEmrg.equals(("tel:+") + GlobalSettingsAgent.getInstance().getOwnNumber())) {
                // selfEmrgInfo is cleared before cancelLocationForEmrg so that the
                // setLocUpdateTime call inside it recomputes isLocUpdateSet from the stored time.
                selfEmrgInfo = null;
                setEmrgState(false);
                // Hot mic is switched off as part of ending the own emergency.
                GlobalSettingsAgent.getInstance().setHotMic(false);
                cancelLocationForEmrg();

                // Tracking is stopped before the cleared trigger is sent.
                LocationTriggerManager.SingletonHolder.getInstance().stopTracking();
                LocationTriggerManager.SingletonHolder.getInstance().sendTrigger(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_CLEARED);

                // Lone-worker handling is told the emergency ended, and person-down detection is
                // started again if it is enabled and allowed.
                if (GlobalSettingsAgent.getInstance().isLoneWorkerEnabled()) {
                    LoneWorkerHandler.SingletonHolder.getInstance().onEmergencyStateChanged(false);
                }

                if (GlobalSettingsAgent.getInstance().isPersonDownEnabled() && CallSettings.getInstance().isPersonDownAllowed()) {
                    AppContextHolder.getAppContext().startService(new Intent(AppContextHolder.getAppContext(), PersonDownDetectionService.class));
                }
            }


            // With hot mic enabled and not in dispatcher mode, starts show the sub-LCD emergency
            // icon only while an emergency call is active. Cancels hide it only when no emergency
            // call is active.
            if ((enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_START) || (enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START)) {
                if (GlobalSettingsAgent.hotMicEnabled && emrgCallActive && !FeatureFlags.dispatcherMode) {
                    if (CallUiRegistry.CallUiHolder.getInstance().getSubLcd() != null) {
                        CallUiRegistry.CallUiHolder.getInstance().getSubLcd().showEmergencyIcon(1);
                    }
                }
            } else if (enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL
                    || enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL) {
                if (GlobalSettingsAgent.hotMicEnabled && !emrgCallActive && !FeatureFlags.dispatcherMode) {
                    if (CallUiRegistry.CallUiHolder.getInstance().getSubLcd() != null) {
                        CallUiRegistry.CallUiHolder.getInstance().getSubLcd().hideEmergencyIcon(1);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception skips every later step, including the own-state cleanup; the exit log
            // still runs.
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Error in emergencyAlertFrom()" + e.getMessage());
        }
        Logger.debug("com.fenmezo.calls.EmrgCallsManager", "--------Exiting emergencyAlertFrom()------------");
    }

    /**
     * Splits on the ack flag. Acks update this device's own state and send a short ack object to
     * the UI. Other alerts are converted field by field into the JSON that emergencyAlertFrom
     * expects, and then cancels may release a pending sub-LCD alert and restore the camped group.
     */
    public void onEmergencyAlertRecievedCB(KN_EmergencyAlertInfo emmergencyAlertInfo) {
        try {
            short isAlertAck = emmergencyAlertInfo.getIsAlertAck();

            JSONObject emrgInfoObj = new JSONObject();

            KN_LocationInfo emrgLocationInfo = null;
            KN_DeviceStatusInfo mKN_DeviceStatusInfo = null;
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering onEmergencyAlertRecievedCB()---" + "isAlertAck ?" + (isAlertAck != 0));
            // A nonzero ack flag means this is the CDE's reply to an alert this device sent. Zero
            // means an alert from the network that is passed on to emergencyAlertFrom.
            if (isAlertAck != 0) {
                KN_EMERGENCY_ALERT_TYPE alertType = emmergencyAlertInfo.getAlertType();
                // The own emergency is torn down only for a CANCEL ack whose delivery indicator is
                // 1; other CANCEL acks leave the state as it is.
                if ((alertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL) && (emmergencyAlertInfo.getAlertDeliveryInd() == 1)) {
                    setEmrgState(false);
                    GlobalSettingsAgent.getInstance().setHotMic(false);
                    GlobalSettingsAgent.hotMicState = -1;
                    // selfEmrgInfo is still set at this point, so the setLocUpdateTime call
                    // inside cancelLocationForEmrg leaves isLocUpdateSet unchanged; it is cleared
                    // just below.
                    SingletonHolder.getInstance().cancelLocationForEmrg();
                    selfEmrgInfo = null;

                    LocationTriggerManager.SingletonHolder.getInstance().stopTracking();
                    LocationTriggerManager.SingletonHolder.getInstance().sendTrigger(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_CLEARED);

                    if (GlobalSettingsAgent.getInstance().isLoneWorkerEnabled()) {
                        LoneWorkerHandler.SingletonHolder.getInstance().onEmergencyStateChanged(false);
                    }

                    if (GlobalSettingsAgent.getInstance().isPersonDownEnabled() && CallSettings.getInstance().isPersonDownAllowed()) {
                        AppContextHolder.getAppContext().startService(new Intent(AppContextHolder.getAppContext(), PersonDownDetectionService.class));
                    }
                }
                // The ack object carries only the type, the start reason and the delivery
                // indicator.
                emrgInfoObj.put("emrgAlertType", emmergencyAlertInfo.getAlertType().swigValue());
                emrgInfoObj.put("emrgStartReason", emmergencyAlertInfo.getStartReason().swigValue());
                emrgInfoObj.put("alertDeliveryInd", emmergencyAlertInfo.getAlertDeliveryInd());
                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Received Ack for ---" + emmergencyAlertInfo.getAlertType() + "Delivery indication :" + emmergencyAlertInfo.getAlertDeliveryInd());
                // This block runs for every CANCEL or REMOTE_CANCEL ack, delivered or not. It
                // turns off hot mic and updates the queue entry of the user in emergency with null
                // target, location and device status.
                if ((emmergencyAlertInfo.getAlertType() == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL) ||
                        (emmergencyAlertInfo.getAlertType() == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL)) {

                    GlobalSettingsAgent.getInstance().setHotMic(false);
                    GlobalSettingsAgent.hotMicState = -1;

                    AlertQueue.getInstance().updateAlert(emmergencyAlertInfo.getAlertType(), emmergencyAlertInfo.getUserInEmrg(), null, null, null);
                    // Camped emergency info is cleared only on device models whose name contains
                    // the model string from DeviceConstants.
                    if (Build.MODEL.contains(DeviceConstants.getModelTorontoSd7())) {
                        SavedCampInfo.getInstance().setEmrgCampedInfo(null);
                        Logger.debug("com.fenmezo.calls.EmrgCallsManager", "on EMERGENCY_CANCEL cleared the saveEmrgCampedInfo " + SavedCampInfo.getInstance().getEmrgCampedInfo());
                    }
                }
                // For cancel acks hotMicState was just set to -1, so only other ack types can turn
                // hot mic back on here.
                if (GlobalSettingsAgent.hotMicEnabled && GlobalSettingsAgent.hotMicState == 2) {
                    GlobalSettingsAgent.getInstance().setHotMic(true);
                }
                AppRuntime.getInstance().getUiCallbacks().onEmergencyAlertAck(emrgInfoObj);
            } else {

                // Every key that emergencyAlertFrom may read is filled in here, including
                // emrgUpdateReason, which it reads for every type except REMOTE_START.
                KN_EMERGENCY_ALERT_TYPE enumAlertType = emmergencyAlertInfo.getAlertType();
                int emrgCancelReason = emmergencyAlertInfo.getCancelReason().swigValue();
                String userInEmrg = emmergencyAlertInfo.getUserInEmrg();
                emrgInfoObj.put("emrgAlertType", enumAlertType.swigValue());
                emrgInfoObj.put("emrgStartReason", emmergencyAlertInfo.getStartReason().swigValue());
                emrgInfoObj.put("emrgCancelReason", emrgCancelReason);
                emrgInfoObj.put("userInEmrg", userInEmrg);
                emrgInfoObj.put("targetId", emmergencyAlertInfo.getEmrgTarget());
                emrgInfoObj.put("targetType", emmergencyAlertInfo.getEmrgTargetType().swigValue());
                emrgInfoObj.put("auId", emmergencyAlertInfo.getAuId());
                emrgInfoObj.put("emrgUpdateReason", emmergencyAlertInfo.getUpdateReason().swigValue());
                emrgInfoObj.put("userNameInEmrg", emmergencyAlertInfo.getUserNameInEmrg());

                // Location and device status are read only for START and UPDATE. Every other type,
                // including REMOTE_START, passes nulls to emergencyAlertFrom and to the queue.
                if (enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START || enumAlertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE) {
                    emrgLocationInfo = emmergencyAlertInfo.getSEmrgOrgLocation();
                    mKN_DeviceStatusInfo = emmergencyAlertInfo.getSDeviceStatusInfo();
                    // The builder gathers the sender's device status and location, and
                    // putEmergencyOrgInfo receives it along with the object sent onward.
                    EmrgAlertInfoBuilder eb = new EmrgAlertInfoBuilder();
                    eb.setUserInEmrg(userInEmrg);
                    eb.setTargetId(emmergencyAlertInfo.getEmrgTarget());
                    eb.setBatteryAvailability(mKN_DeviceStatusInfo.getBatteryAvailability());
                    eb.setCellSignalStrength(mKN_DeviceStatusInfo.getCellSignalStrength());
                    eb.setWifiSignalStrength(mKN_DeviceStatusInfo.getWifiSignalStrength());
                    // The native short is turned into a boolean: any nonzero value means charging.
                    eb.setBatteryCharging(mKN_DeviceStatusInfo.getBatteryCharging() != 0);
                    //for location
                    eb.setCellId(emrgLocationInfo.getCellId());
                    eb.setHorizontalAccuracy(emrgLocationInfo.getHoriztlAccuracy());
                    eb.setLac(emrgLocationInfo.getLac());
                    eb.setLatitude(emrgLocationInfo.getLatitude());
                    eb.setLongitude(emrgLocationInfo.getLongitude());
                    eb.setMcc(emrgLocationInfo.getMcc());
                    eb.setMnc(emrgLocationInfo.getMnc());
                    eb.setTimeStamp(emrgLocationInfo.getTimeStamp());
                    eb.setVerticalAccuracy(emrgLocationInfo.getVerticalAccuracy());
                    eb.setAltitude(emrgLocationInfo.getAltitude());

                    JsonObjectData.putEmergencyOrgInfo(emrgInfoObj, eb, null);
                }
                emergencyAlertFrom(emmergencyAlertInfo.getAlertType(), emrgInfoObj, emrgLocationInfo, mKN_DeviceStatusInfo);

                if (emmergencyAlertInfo.getAlertType() == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL
                        || emmergencyAlertInfo.getAlertType() == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL) {
                    // With sub-LCD alerts and MCPTT on, a current queued alert that is not an
                    // emergency is pushed to the sub-LCD and then removed from the queue.
                    if (FeatureFlags.subLcdAlertEnabled && GlobalSettingsAgent.mcpttEnabled) {
                        AlertEntry mAlertEnter = AlertQueue.getInstance().getCurrentAlert();
                        if (mAlertEnter != null && mAlertEnter.getAlertType() != AlertType.ENUM_ALERT_TYPE_EMERGENCY) {
                            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---calling notifyAlertIfExistsToSubLcd()---");
                            APIAgent.getInstance().notifyPendingAlertToSubLcd();
                            AlertQueue.getInstance().removeCurrentAlert();
                        }
                    }
                    // specialHandlingForNonMCPTTUser camps back only when the cancelled emergency
                    // is this user's own.
                    if (emrgActive && !GlobalSettingsAgent.getInstance().isMcpttUser()) {
                        specialHandlingForNonMCPTTUser(emrgInfoObj);
                    }
                }
                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Exiting onEmergencyAlertRecievedCB()---");

            }

        } catch (Exception e) {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Error in onEmergencyAlertRecievedCB()---" + e.getMessage());
        }
    }

    /**
     * Restores the own emergency after rejoin. The rejoin data always replaces selfEmrgInfo and
     * goes to the UI. If the emergency is already active and still active, nothing else happens.
     * Otherwise emrgState follows the rejoin flag: active starts location and the side features,
     * and inactive cancels location and may restore the camped group.
     */
    public void onEmergencyRejoinCB(KN_EmergencyRejoinInfo emrgRejoinInfo) {
        try {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering onEmergencyRejoinCB()---");
            JSONObject emrgRejoinInfoObj = new JSONObject();
            short isUserInEmrg = emrgRejoinInfo.getIsUserInEmrg();
            JSONObject mEmrgInfo = new JSONObject();
            boolean isEmrgEnabled = false;
            isEmrgEnabled = isUserInEmrg != (short) 0;

            emrgRejoinInfoObj.put("targetId", emrgRejoinInfo.getEmrgTarget());
            emrgRejoinInfoObj.put("targetType", emrgRejoinInfo.getEmrgTargetType().swigValue());
            emrgRejoinInfoObj.put("isUserInEmrg", isEmrgEnabled);

            // selfEmrgInfo becomes non-null even when the user is not in emergency, so
            // setLocUpdateTime stops changing isLocUpdateSet until it is cleared again. This
            // object has no userInEmrg, so the one-shot UPDATE built from it leaves that key out.
            selfEmrgInfo = emrgRejoinInfoObj;
            SingletonHolder.getInstance().emrgRejoinInfoToUI(selfEmrgInfo);

            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "onEmergencyRejoinCB() isEmrgState: " + isEmrgState() + "isEmrgEnabled: " + isEmrgEnabled);
            if (isEmrgState() && isEmrgEnabled) {
                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "isEmrgState on do nothing");
                return;
            }

            // Set only after the early return, so an already active emergency is not requested
            // twice.
            emrgState = isEmrgEnabled;
            if (isEmrgEnabled) {
                SingletonHolder.getInstance().requestLocationForEmrg();
                LocationTriggerManager.SingletonHolder.getInstance().sendTrigger(KN_LOCATION_TRIGGER_IDS.KN_LOCATION_TRIGGER_EMERG_ACTIVATED);
                if (GlobalSettingsAgent.getInstance().isLoneWorkerEnabled()) {
                    LoneWorkerHandler.SingletonHolder.getInstance().onEmergencyStateChanged(true);
                }

                if (GlobalSettingsAgent.getInstance().isPersonDownEnabled() && CallSettings.getInstance().isPersonDownAllowed()) {
                    AppContextHolder.getAppContext().stopService(new Intent(AppContextHolder.getAppContext(), PersonDownDetectionService.class));
                }
            } else {
                //Disable the request
                SingletonHolder.getInstance().cancelLocationForEmrg();
                // lastEmrgAlertInfo is changed in place: its type is rewritten to CANCEL so that
                // specialHandlingForNonMCPTTUser takes its cancel branch and camps back to the
                // earlier group.
                if (lastEmrgAlertInfo != null) {
                    Logger.debug("com.fenmezo.calls.EmrgCallsManager", "--- onEmergencyRejoinCB()---emrgAlertInfo" + lastEmrgAlertInfo);
                    lastEmrgAlertInfo.put("emrgAlertType", KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL.swigValue());
                    //Special handling for non-mcptt
                    if (emrgActive && !GlobalSettingsAgent.getInstance().isMcpttUser()) {
                        specialHandlingForNonMCPTTUser(lastEmrgAlertInfo);
                    }
                }
            }
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Exiting onEmergencyRejoinCB()---");
        } catch (Exception e) {
            Logger.error("com.fenmezo.calls.EmrgCallsManager", "Error in onEmergencyRejoinCB: " + e.getMessage());
        }
    }

    /**
     * Shared by the native delivery callback and by failed sends in sendEmergencyAlert; any
     * exception from the UI side is only logged.
     */
    public void emergencyAlertDeliveryStatusToUI(JSONObject mEmrgInfo) {
        Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering emergencyAlertDeliveryStatusToUI()---");
        try {
            AppRuntime.getInstance().getUiCallbacks().onEmergencyDeliveryStatus(mEmrgInfo);
        } catch (Exception e) {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "--Error in emergencyAlertDeliveryStatusToUI()--" + e.getMessage());
        }
    }

    /**
     * Stops the requester but keeps it, so the next requestLocationForEmrg restarts it instead of
     * creating a new one. Then it replays the stored periodic time, so isLocUpdateSet is
     * recomputed if selfEmrgInfo is already null. With no requester, only the replay runs.
     */
    public void cancelLocationForEmrg() {
        try {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "----Entering cancelLocationForEmrg()---" + mLocRequester);
            if (mLocRequester != null) {
                mLocRequester.stopLocationRequest();
                isLocationRequested = false;
            }

            // Example: with locUpdateTime 0 and selfEmrgInfo null, isLocUpdateSet becomes false,
            // so later UPDATEs keep cancelling location.
            setLocUpdateTime(locUpdateTime);


        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "----Error while cancelLocationForEmrg()---");
        }
        Logger.debug("com.fenmezo.calls.EmrgCallsManager", "----Exiting cancelLocationForEmrg()---");
    }

    /**
     * Forwards the rejoin object to the UI unchanged; any exception is only logged.
     */
    public void emrgRejoinInfoToUI(JSONObject emrgRejoinInfo) {
        try {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering emrgRejoinInfoToUI()---");
            AppRuntime.getInstance().getUiCallbacks().onEmergencyRejoin(emrgRejoinInfo);
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Exiting emrgRejoinInfoToUI()---");
        } catch (Exception e) {
            Logger.error("com.fenmezo.calls.EmrgCallsManager", "Error in emrgRejoinInfoToUI: " + e.getMessage());
        }
    }

    /**
     * Nothing is sent to the UI when the queue returns an empty array.
     */
    public void emrgAllAlertInfoToUI() {
        try {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering emrgAllAlertInfoToUI()---");
            JSONArray mEmrgInfo = AlertQueue.getInstance().getAllAlerts();
            if (mEmrgInfo.length() > 0) {
                AppRuntime.getInstance().getUiCallbacks().onAllEmergencyAlerts(mEmrgInfo);
            }
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Exiting emrgAllAlertInfoToUI()---");
        } catch (Exception e) {
            Logger.error("com.fenmezo.calls.EmrgCallsManager", "Error in emrgAllAlertInfoToUI: " + e.getMessage());
        }
    }

    /**
     * A START becomes the own emergency and arms the single follow-up UPDATE before it is sent.
     * The send goes through the shared instance. Without emrgAlertType, the JSONException is
     * caught and nothing is sent.
     */
    public void processSendEmergencyAlert(JSONObject jsonObject) {
        try {
            if (jsonObject.getInt("emrgAlertType") == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START.swigValue()) {
                selfEmrgInfo = jsonObject;
                locUpdateAlertSent = false;
            }
            SingletonHolder.getInstance().sendEmergencyAlert(jsonObject);
        } catch (JSONException e) {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "-------Exception in processSendEmergencyAlert------");
        }
    }

    /**
     * A null argument sends at most one UPDATE per START, built from selfEmrgInfo; further nulls
     * do nothing until processSendEmergencyAlert sees another START. Any failed send is reported
     * to the UI as delivery status 0. A failed START also ends the own emergency. Every non-UPDATE
     * request is kept as lastEmrgAlertInfo, whatever the result.
     */
    public void sendEmergencyAlert(JSONObject jsonObject) {
        try {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering sendEmergencyAlert()---Self Emrg data :" + selfEmrgInfo + "--isLocUpdateAlertSent :" + locUpdateAlertSent);
            if ((jsonObject == null) && (selfEmrgInfo != null) && !locUpdateAlertSent) {
                locUpdateAlertSent = true;
                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Making location update alert sent as true");
                jsonObject = new JSONObject();
                // selfEmrgInfo must hold targetId; without it this throws, and no UPDATE is sent
                // even though the one-shot flag is already spent.
                jsonObject.put("targetId", selfEmrgInfo.getString("targetId"));
                if (selfEmrgInfo.has("userInEmrg")) {
                    jsonObject.put("userInEmrg", selfEmrgInfo.getString("userInEmrg"));
                }
                jsonObject.put("emrgAlertType", KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE.swigValue());
            }

            if (jsonObject != null) {
                // If sendEmergencyAlertAPI threw before it stored errorCode, its result is empty
                // and the default failure code is used. The UI then gets status 0 with no alert
                // id.
                int errorCode = KN_ERROR.KN_FAILURE.swigValue();
                JSONObject jsonObj = sendEmergencyAlertAPI(jsonObject);
                if (jsonObj.has("errorCode")) {
                    errorCode = jsonObj.getInt("errorCode");
                }
                if (errorCode != KN_ERROR.KN_SUCCESS.swigValue()) {
                    JSONObject deliveredInfo = new JSONObject();
                    if (jsonObj.has("alertId")) {
                        deliveredInfo.put("emrgAlertId", jsonObj.getInt("alertId"));
                    }
                    deliveredInfo.put("deliveryStatus", 0);
                    deliveredInfo.put("errorCode", errorCode);
                    deliveredInfo.put("emrgAlertType", jsonObject.getInt("emrgAlertType"));
                    emergencyAlertDeliveryStatusToUI(deliveredInfo);
                    // Only a failed START rolls back the own emergency and restarts lone-worker
                    // and person-down handling; failed UPDATEs and CANCELs only reach the UI.
                    if (jsonObject.getInt("emrgAlertType") == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START.swigValue()) {
                        selfEmrgInfo = null;

                        if (GlobalSettingsAgent.getInstance().isLoneWorkerEnabled()) {
                            LoneWorkerHandler.SingletonHolder.getInstance().onEmergencyStateChanged(false);
                        }

                        if (GlobalSettingsAgent.getInstance().isPersonDownEnabled() && CallSettings.getInstance().isPersonDownAllowed()) {
                            AppContextHolder.getAppContext().startService(new Intent(AppContextHolder.getAppContext(), PersonDownDetectionService.class));
                        }
                    }
                }
                if (jsonObject.getInt("emrgAlertType") != KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE.swigValue()) {
                    lastEmrgAlertInfo = jsonObject;
                }
            }
        } catch (Exception e) {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Error in sendEmergencyAlert()" + e.getMessage());
        }
        Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Exiting sendEmergencyAlert()---");
    }

    /**
     * Returns the requester's status text, or "" when no requester exists yet.
     */
    public String getEmrgLocationStatus() {
        String jsonObj = "";
        if (mLocRequester != null) {
            jsonObj = mLocRequester.getStatus();
        }
        return jsonObj;
    }

    /**
     * Synchronized on this instance, like the requester creation in requestLocationForEmrg. It
     * updates the sub-LCD first, then copies only the keys present in alertBody into the native
     * struct; emrgAlertType is required. START and UPDATE add device status and a location. UPDATE
     * also decides whether to stop location requests. The result holds errorCode and alertId.
     */
    public synchronized JSONObject sendEmergencyAlertAPI(JSONObject alertBody) {
        JSONObject mResult = new JSONObject();
        String targetId = "";
        String userInEmrg = "";
        try {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering sendEmergencyAlertAPI()---");
            if (GlobalSettingsAgent.mcpttEnabled && !FeatureFlags.dispatcherMode) {
                ServiceLocatorOe serviceLocatorOe = null;

                if (CallUiRegistry.CallUiHolder.getInstance().getSubLcd() != null) {
                    serviceLocatorOe = CallUiRegistry.CallUiHolder.getInstance().getSubLcd();
                }

                // The sub-LCD is changed only for display modes other than 1 and 3. With no call,
                // it shows the declared text with icon value 2. During a call, it marks
                // emrgCallActive and shows icon value 1, before the send result is known.
                if (CallUiRegistry.CallUiHolder.getInstance().getSubLcd() != null && (CallSettings.getInstance().getDisplayMode() != 1) && (CallSettings.getInstance().getDisplayMode() != 3)) {
                    if (!GlobalSettingsAgent.isCallInProgress()) {
                        serviceLocatorOe.setLine1(StringResources.getInstance().getString("str_emerg_declared"));
                        serviceLocatorOe.setLine2("");
                        serviceLocatorOe.setLine3("");
                        serviceLocatorOe.setLine4("");
                        CallUiRegistry.CallUiHolder.getInstance().getSubLcd().showEmergencyIcon(2);
                    } else {
                        emrgCallActive = true;
                        serviceLocatorOe.setLine1(StringResources.getInstance().getString("str_emergency"));
                        serviceLocatorOe.setLine2("");
                        serviceLocatorOe.setLine3("");
                        CallUiRegistry.CallUiHolder.getInstance().getSubLcd().showEmergencyIcon(1);
                    }
                }
            }

            SWIGTYPE_p__KN_ERROR pErr = CdeApi.new_KN_ERROR();
            // The native call fills this out value with the alert id.
            unsigned_intp alertId = new unsigned_intp();
            Logger.consoleInfo(Logger.CATEGORY_EMERGENCY, Logger.STATUS_CALLED, Logger.API_SEND_EMERGENCY_ALERT, "CALLED sendEmergencyAlert");

            KN_EmergencyAlertInfo emrgAlertInfo = new KN_EmergencyAlertInfo();
            if (alertBody.has("targetId")) {
                targetId = alertBody.getString("targetId");
                emrgAlertInfo.setEmrgTarget(targetId);
            }
            if (alertBody.has("targetType")) {
                // A target type, start reason or cancel reason that is absent leaves the matching
                // field of the struct at its default.
                emrgAlertInfo.setEmrgTargetType(KN_EMERGENCY_TARGET_TYPE.swigToEnum(alertBody.getInt("targetType")));
            }
            if (alertBody.has("userInEmrg")) {
                userInEmrg = alertBody.getString("userInEmrg");
            }
            int alertType = alertBody.getInt("emrgAlertType");
            emrgAlertInfo.setAlertType(KN_EMERGENCY_ALERT_TYPE.swigToEnum(alertType));
            if (alertBody.has("auId")) {
                emrgAlertInfo.setAuId(alertBody.getString("auId"));
            }

            if (alertBody.has("emrgStartReason")) {
                emrgAlertInfo.setStartReason(KN_EMERGENCY_START_REASON.swigToEnum(alertBody.getInt("emrgStartReason")));
            }

            if (alertBody.has("emrgCancelReason")) {
                emrgAlertInfo.setCancelReason(KN_EMERGENCY_CANCEL_REASON.swigToEnum(alertBody.getInt("emrgCancelReason")));
            }

            if (alertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START.swigValue() ||
                    (alertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE.swigValue())) {
                KN_DeviceStatusInfo mKNDeviceInfo = new KN_DeviceStatusInfo();
                mKNDeviceInfo.setBatteryAvailability(APIAgent.getInstance().getBatteryLevel2());
                mKNDeviceInfo.setCellSignalStrength(APIAgent.getInstance().getCellSignalLevel3());
                mKNDeviceInfo.setWifiSignalStrength(APIAgent.getInstance().getWifiSignalLevel());
                // The native struct takes charging as a short: 1 when charging, 0 otherwise.
                mKNDeviceInfo.setBatteryCharging((short) (APIAgent.getInstance().isBatteryCharging() ? 1 : 0));
                emrgAlertInfo.setSDeviceStatusInfo(mKNDeviceInfo);

                if (alertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START.swigValue()) {
                    // START uses the fix cached in GlobalSettingsAgent. UPDATE reads the
                    // requester's current fix, or the saved preferences when there is no
                    // requester.
                    emrgAlertInfo.setSEmrgOrgLocation(fillEmrgLocationInfo(true));
                } else if (alertType == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE.swigValue()) {
                    emrgAlertInfo.setSEmrgOrgLocation(fillEmrgLocationInfo(false));

                    // Location is kept or stopped as follows. A recent request during an emergency
                    // call is stopped unless a periodic time is set. A recent request without a
                    // call keeps running. When no request was made, location stops unless a
                    // periodic time is set. Example: isLocationRequested true and emrgCallActive
                    // false keeps tracking and only clears the flag.
                    if (isLocationRequested) {
                        if (emrgCallActive) {
                            if (!isLocUpdateSet()) {
                                cancelLocationForEmrg();
                            }
                        }
                        isLocationRequested = false;
                    } else {
                        if (!isLocUpdateSet()) {
                            cancelLocationForEmrg();
                        }
                    }

                }
            }

            // userInEmrg and targetId stay "" when alertBody lacks them, and are sent as empty
            // strings.
            emrgAlertInfo.setUserInEmrg(userInEmrg);
            CdeApi.KN_SendEmergencyAlert(targetId, alertId.cast(), emrgAlertInfo, pErr);
            int errorCode = CdeApi.get_enum_KN_ERROR(pErr);
            // The native error holder is freed right after its value is read and before the result
            // is built.
            CdeApi.delete_KN_ERROR(pErr);
            mResult.put("errorCode", errorCode);
            // alertId holds the native out value only on success. On failure it is -1, which
            // sendEmergencyAlert forwards to the UI.
            if (errorCode == KN_ERROR.KN_SUCCESS.swigValue()) {
                mResult.put("alertId", alertId);
                Logger.consoleInfo(Logger.CATEGORY_EMERGENCY, Logger.STATUS_SUCCESS, Logger.API_SEND_EMERGENCY_ALERT_RESULT, "RETURNED sendEmergencyAlert--> errorCode:" + errorCode);
            } else {
                mResult.put("alertId", -1);
                Logger.consoleInfo(Logger.CATEGORY_EMERGENCY, Logger.STATUS_FAILURE, Logger.API_SEND_EMERGENCY_ALERT_RESULT, "RETURNED sendEmergencyAlert--> errorCode:" + errorCode);
            }
            Logger.error("com.fenmezo.calls.EmrgCallsManager", "--- KN_SendEmergencyAlert Error Code: " + errorCode + "EMR Alert Sent ID : " + alertId);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Exception in sendEmergencyAlertAPI()" + e.getMessage());
        }
        return mResult;

    }

    /**
     * The flag is stored as callState. A flag of 0 cancels the lone-worker alarm and stops
     * person-down detection. A flag of 1 resets the alarm and starts person-down unless the
     * restart state is 37 without call setup state 2, or detection is suspended. A missing or null flag only logs, but the UI still gets
     * the config, which may be null.
     */
    public synchronized void getEmrgConfigInfo() {
        try {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering getEmrgConfigInfo---");

            // The configuration comes from the CDE interface found through ServiceLocator; the
            // cast assumes that service type.
            CdeInterface cde = (CdeInterface) ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE);
            JSONObject emergencyConfigInfo = cde.getEmrgConfig();
            Logger.consoleInfo(Logger.CATEGORY_CALLS, Logger.STATUS_INVOKED, Logger.API_EMERGENCY_CONFIG_CALLBACK, "OnEmrgConfigCB Callback");
            // The configuration is kept in AppRuntime only on models whose name contains the model
            // string from DeviceConstants.
            if (Build.MODEL.contains(DeviceConstants.getModelSq())) {
                AppRuntime.getInstance().setEmrgConfig(emergencyConfigInfo);
            }
            AppRuntime.getInstance().getUiCallbacks().onEmergencyConfig(emergencyConfigInfo);

            if ((emergencyConfigInfo != null) && (emergencyConfigInfo.has("selfEmrgInitFlag")) && !emergencyConfigInfo.isNull("selfEmrgInitFlag")) {
                // The flag tells whether this user may declare an own emergency (callState).
                setCallState(emergencyConfigInfo.getInt("selfEmrgInitFlag"));
                // Flag values other than 0 and 1 are still stored as callState, but they change
                // neither lone-worker nor person-down handling.
                if (emergencyConfigInfo.getInt("selfEmrgInitFlag") == 0) {
                    Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering getEmrgConfigInfo selfEmrgInitFlag = 0---");

                    if (GlobalSettingsAgent.getInstance().isLoneWorkerEnabled() && CallSettings.getInstance().isLoneWorkerAllowed()) {
                        LoneWorkerHandler.SingletonHolder.getInstance().cancelLocalAlarm();
                    }

                    if (GlobalSettingsAgent.getInstance().isPersonDownEnabled() && CallSettings.getInstance().isPersonDownAllowed()) {
                        AppContextHolder.getAppContext().stopService(new Intent(AppContextHolder.getAppContext(), PersonDownDetectionService.class));
                    }
                } else if (emergencyConfigInfo.getInt("selfEmrgInitFlag") == 1) {
                    Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering getEmrgConfigInfo selfEmrgInitFlag = 1---");

                    if (GlobalSettingsAgent.getInstance().isLoneWorkerEnabled() && CallSettings.getInstance().isLoneWorkerAllowed()) {
                        LoneWorkerHandler.SingletonHolder.getInstance().resetLocalAlarm();
                    }

                    if (GlobalSettingsAgent.getInstance().isPersonDownEnabled() && CallSettings.getInstance().isPersonDownAllowed()) {
                        if (AppRestartStateMachine.getInstance().getState() != 37
                                || CallStateHolder.getInstance().getCallSetupState() == 2) {
                            if (!GlobalSettingsAgent.getInstance().isPersonDownSuspended())
                                AppContextHolder.getAppContext().startService(new Intent(AppContextHolder.getAppContext(), PersonDownDetectionService.class));
                        }
                    }
                }
            } else {
                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering getEmrgConfigInfo selfEmrgInitFlag is null---");
            }
        } catch (Exception e) {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Exception in getEmrgConfigInfo()---" + e.getMessage());
        }
    }

    /**
     * Does nothing when MCPTT is supported or the target is not a corporate group. A START type
     * camps to the emergency group and remembers the previous one. A CANCEL type that names this
     * user camps back when no call is in progress, then clears emrgActive and lastEmrgAlertInfo.
     * The object must hold targetType and emrgAlertType, and targetId or userInEmrg for the branch
     * taken.
     */
    public final void specialHandlingForNonMCPTTUser(JSONObject mEmrgInfo) {
        if (!GlobalSettingsAgent.getInstance().isMcpttSupported()) {
            try {
                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering specialHandlingForNonMCPTTUser()---" + "target type :" + mEmrgInfo.getInt("targetType"));
                if (mEmrgInfo.getInt("targetType") == KN_EMERGENCY_TARGET_TYPE.KN_ET_TYPE_CORP_GROUP.swigValue()) {

                    if ((mEmrgInfo.getInt("emrgAlertType") == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START.swigValue())
                            || (mEmrgInfo.getInt("emrgAlertType") == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_START.swigValue())) {
                        // Only the first camped-group entry is used; its mode flag is passed back
                        // unchanged when camping.
                        JSONObject jsonObject = GroupManager.getInstance().getCampedGroups().getJSONObject(0);
                        boolean isAffliationMode = jsonObject.getBoolean("mode");
                        String currentCampedGrp = jsonObject.getString("defaultgrpId");
                        String grpToCamp = mEmrgInfo.getString("targetId");
                        boolean isSameGrp = false;

                        if (currentCampedGrp.equalsIgnoreCase(grpToCamp)) {
                            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Already on camped group, so no need to camp");
                            isSameGrp = true;
                        } else {
                            // The previous channel is saved only when a switch is needed. When
                            // already on the target, the earlier value is kept, and it is "" after
                            // a completed cancel.
                            GlobalSettingsAgent.channelBeforeEmrg = currentCampedGrp;
                        }
                        if (!isSameGrp) {
                            JSONObject jsonObj = GroupManager.getInstance().campToGroup(grpToCamp, isAffliationMode, false);
                            int errCode = jsonObj.getInt("errorCode");
                            // A failed camp is only logged; emrgActive and the saved channel stay
                            // as they are.
                            if (jsonObj.getBoolean("statusCode")) {
                                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "API success save the previous camped grp:" + errCode);
                            } else {
                                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "API failed :error code:" + errCode);
                            }
                        }
                    } else if (mEmrgInfo.getInt("emrgAlertType") == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL.swigValue()
                            || mEmrgInfo.getInt("emrgAlertType") == KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL.swigValue()) {
                        String senderUserId = mEmrgInfo.getString("userInEmrg");
                        // A cancel for another user returns here without clearing emrgActive or
                        // lastEmrgAlertInfo, so this user's own emergency state is left alone.
                        if (!senderUserId.equals(("tel:+") + GlobalSettingsAgent.getInstance().getOwnNumber())) {
                            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Returning without changing the camped group as the user is in emergency");
                            return;
                        } else {

                            // During a call nothing is camped and the saved channel is kept, but
                            // emrgActive and lastEmrgAlertInfo are still cleared below.
                            if (GlobalSettingsAgent.isCallInProgress()) {
                                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Call in progress, camp to previous after emrg call ends");
                            } else {
                                JSONObject jsonObject = GroupManager.getInstance().getCampedGroups().getJSONObject(0);
                                String currentCampedGrp = jsonObject.getString("defaultgrpId");
                                boolean isAffliationMode = jsonObject.getBoolean("mode");
                                boolean isCampReq = true;
                                // Equality is checked first. Being on the saved channel means no
                                // camp. Otherwise an empty saved channel also means no camp.
                                // Example: on "B" with saved "A" camps to A; on "B" with saved ""
                                // stays on B.
                                if (currentCampedGrp.equalsIgnoreCase(GlobalSettingsAgent.channelBeforeEmrg)) {
                                    Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Already on camped group, so no need to camp");
                                    isCampReq = false;
                                } else if (GlobalSettingsAgent.channelBeforeEmrg.length() <= 0) {
                                    Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Looks like channel stored before emergency camped is removed or the emergency destination is same as the previously camped group, hence staying on the emergency camped group");
                                    isCampReq = false;
                                }
                                if (isCampReq) {
                                    Logger.debug("com.fenmezo.calls.EmrgCallsManager", "GlobalSettingsAgent.chnnlB4Emrg  --" + GlobalSettingsAgent.channelBeforeEmrg);
                                    JSONObject jsonObject1 = GroupManager.getInstance().campToGroup(GlobalSettingsAgent.channelBeforeEmrg, isAffliationMode, false);
                                    int errorCode = jsonObject1.getInt("errorCode");

                                    if (jsonObject1.getBoolean("statusCode")) {
                                        Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Fallback to previous camped grp:" + errorCode);
                                    } else {
                                        Logger.debug("com.fenmezo.calls.EmrgCallsManager", "API failed :error code:" + errorCode);
                                    }
                                }
                                // The saved channel is emptied after the check whether or not a
                                // camp happened or succeeded.
                                GlobalSettingsAgent.channelBeforeEmrg = "";
                            }
                        }
                        // Both are cleared for every own cancel that reaches this point, which
                        // stops the callbacks from calling this method again.
                        emrgActive = false;
                        lastEmrgAlertInfo = null;
                    }
                }
            } catch (Exception e) {
                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "Error in specialHandlingForNonMCPTTUser()" + e.getMessage());
            }
        }
    }

    /**
     * Sends a call update for an existing call and returns the native error code, or the failure
     * code on any exception. callId, userInEmrg, suppServCallType and auId are required; isHotMic
     * is optional. An emergency-type update attaches the cached fix, may stop location and sets
     * emrgCallActive. Any other type clears emrgCallActive and hides the sub-LCD icon.
     */
    public final int updateAPICall(JSONObject mUpdateCallInfo) {
        try {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Entering updateAPICall()---");
            SWIGTYPE_p__KN_ERROR pErr = CdeApi.new_KN_ERROR();
            int suppServCallType;
            String userInEmrg;
            String savedAuId;
            String callId = mUpdateCallInfo.getString("callId");
            userInEmrg = mUpdateCallInfo.getString("userInEmrg");
            suppServCallType = mUpdateCallInfo.getInt("suppServCallType");
            savedAuId = mUpdateCallInfo.getString("auId");


            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "callId : " + callId + ", userInEmrg : " + userInEmrg + ", suppCallType : " + suppServCallType + ", auId : " + savedAuId);

            KN_CallSupplInfo supplInfo = new KN_CallSupplInfo();
            supplInfo.setUserInEmrg(userInEmrg);
            supplInfo.setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE.swigToEnum(suppServCallType));
            // The auId value is sent as the user who cancelled the emergency.
            supplInfo.setEmrgCancelledBy(savedAuId);
            if (mUpdateCallInfo.has("isHotMic")) {
                short isHotMicEnab = (short) ((mUpdateCallInfo.getBoolean("isHotMic")) ? 1 : 0);
                Logger.debug("com.fenmezo.calls.EmrgCallsManager", "isHotMic in updateAPICall--" + isHotMicEnab);
                supplInfo.setIsHotMicReq(isHotMicEnab);

            }
            if (supplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                KN_LocationInfo curLoc = fillEmrgLocationInfo(true);
                supplInfo.setSEmrgOrgLocation(curLoc);

                // A pending location request is kept and its flag consumed. Otherwise location
                // stops unless a periodic time is set. Unlike the UPDATE path, emrgCallActive does
                // not change this choice.
                if (isLocationRequested) {
                    isLocationRequested = false;
                } else {
                    if (!isLocUpdateSet()) {
                        SingletonHolder.getInstance().cancelLocationForEmrg();
                    }
                }
                // emrgCallActive is set before the native call runs, so it stays true even if
                // KN_UpdateCall then fails.
                emrgCallActive = true;
                if (GlobalSettingsAgent.mcpttEnabled && !FeatureFlags.dispatcherMode) {
                    if (CallUiRegistry.CallUiHolder.getInstance().getSubLcd() != null) {
                        CallUiRegistry.CallUiHolder.getInstance().getSubLcd().showEmergencyIcon(1);
                    }
                }
            } else {
                emrgCallActive = false;
                if (GlobalSettingsAgent.mcpttEnabled && !FeatureFlags.dispatcherMode) {
                    if (CallUiRegistry.CallUiHolder.getInstance().getSubLcd() != null) {
                        CallUiRegistry.CallUiHolder.getInstance().getSubLcd().hideEmergencyIcon(1);
                    }
                }
            }
            Logger.consoleInfo(Logger.CATEGORY_CALLS, Logger.STATUS_INVOKED, Logger.API_UPDATE_CALL, "CALLED KN_UpdateCall");
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", ", supplInfo.getUserInEmrg() : " + supplInfo.getUserInEmrg() + ", supplInfo.getEmrgCancelledBy() : " + supplInfo.getEmrgCancelledBy() + ", supplInfo.getESuppServCallType()" + supplInfo.getESuppServCallType().swigValue());

            // Long.decode accepts decimal, "0x" hex and "#" hex text, so "0x10" becomes call 16.
            // Text that does not parse throws and returns the failure code.
            CdeApi.KN_UpdateCall(Long.decode(callId), supplInfo, pErr);
            int errorCode = CdeApi.get_enum_KN_ERROR(pErr);
            if (errorCode != KN_ERROR.KN_SUCCESS.swigValue()) {
                Logger.consoleInfo(Logger.CATEGORY_CALL_RESULT, Logger.STATUS_FAILURE, Logger.API_UPDATE_CALL_RESULT, "RETURNED ->KN_UpdateCall " + errorCode);
            } else {
                Logger.consoleInfo(Logger.CATEGORY_CALL_RESULT, Logger.STATUS_SUCCESS, Logger.API_UPDATE_CALL_RESULT, "RETURNED ->KN_UpdateCall " + errorCode);
            }
            return errorCode;

        } catch (Exception e) {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "-- Error in updateAPICall() --" + e.getMessage());
            return KN_ERROR.KN_FAILURE.swigValue();
        }
    }


    /**
     * Without a requester, the last saved fix is used, with "NA" text defaults, an accuracy of
     * "0.0" and a time of 0, which fillEmrgLocationInfo turns into "NA". If reading the
     * preferences fails, it returns null.
     */
    public JSONObject getLocationForEmrg() {
        JSONObject locInfo = null;
        Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---getLocationForEmrg()---" + mLocRequester);
        if (mLocRequester != null) {
            locInfo = mLocRequester.getLocation();
        } else {
            locInfo = new JSONObject();
            try {
                // The preferences file name is the app package name followed by
                // "_preferences_new".
                SharedPreferences prefs = PrefsHelper.getPreferences(AppContextHolder.getAppContext(), AppContextHolder.getAppContext().getPackageName() + "_preferences_new");
                locInfo.put("strLat", prefs.getString("last_latitude", "NA"));
                locInfo.put("strLong", prefs.getString("last_longitude", "NA"));
                locInfo.put("accuracy", "" + prefs.getFloat("last_accuracy", 0));
                locInfo.put("verticalAccuracy", "" + prefs.getString("last_vaccuracy", "NA"));
                locInfo.put("altitude", "" + prefs.getString("last_altitude", "NA"));
                locInfo.put("timeStamp", prefs.getLong("last_latlng_time", 0));
            } catch (Exception e) {
                Logger.debug("com.fenmezo.calls.EmrgCallsManager", e.getMessage());
                locInfo = null;
            }
        }
        return locInfo;
    }

    /**
     * Only a non-success code from updateAPICall is reported to the UI; success produces no UI
     * call here.
     */
    public void updateCall(JSONObject mUpdateCallInfo) {
        try {
            int errorCode = updateAPICall(mUpdateCallInfo);
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---updateCall returned with ErrorCode---" + errorCode);
            if (errorCode != KN_ERROR.KN_SUCCESS.swigValue()) {
                onUpdateEmrgCallResCB(errorCode);
            }
        } catch (Exception e) {
            Logger.debug("com.fenmezo.calls.EmrgCallsManager", "---Error in updateCall()---" + e.getMessage());
        }
    }

    public boolean isLocUpdateSet() {
        return isLocUpdateSet;
    }


    // Holds the single shared instance
    public static class SingletonHolder {
        /**
         * Built when SingletonHolder is first used. Static callers and several instance methods,
         * such as processSendEmergencyAlert and onEmergencyRejoinCB, go through this instance, so
         * the requester and the location flags are shared there.
         */
        public static final EmergencyCallsManager instance = new EmergencyCallsManager();

        public static EmergencyCallsManager getInstance() {
            return instance;
        }
    }

}
