/*
 * Bridges a Cordova web UI to the native push-to-talk client by dispatching string actions sent
 * from JavaScript to native handlers. execute() tests the action against a chain of constants in
 * order. Most branches read arguments from the JSON array, call the AppStateManager singleton, and
 * answer through the CallbackContext with a PluginResult status and sometimes a payload. A few
 * branches do their work on Cordova's thread pool or on their own thread, so their result arrives
 * after execute() has returned. Exceptions thrown on the calling thread land in one outer catch
 * that replies with ERROR.
 */
package com.fenmezo.jsplugin;

import android.os.Bundle;
import android.text.Html;

import com.zalvidor.waveoncloudptt.PocApplication;
import com.zalvidor.waveoncloudptt.R;

import java.util.ArrayList;
import java.util.UUID;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import obfuscated.AppHelper;
import obfuscated.AppStateManager;
import obfuscated.SettingsStore;
import obfuscated.UiStrings;
import obfuscated.LedDisplayManager;
import obfuscated.Logger2;
import obfuscated.DeviceConstants;
import obfuscated.DeviceSpecificConfiguration;
import obfuscated.CallUiRegistry;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless Cordova plugin: it has no instance fields, and all shared state lives in
 * AppStateManager, SettingsStore, LedDisplayManager and CallUiRegistry, which it reaches through
 * static accessors on each call.
 */
public class GenericPlugin extends CordovaPlugin {
    /**
     * Tag passed to Logger2 for every debug and info line written from this plugin.
     */
    private static final String TAG = "com.fenmezo.jsplugin.GenericPlugin";
    /**
     * The values of these constants are the action names the JavaScript side sends, and they are
     * matched with case-sensitive equals(). Several differ from the constant name, for example
     * CLEAR_IPA_QUEUE is "dismissAllAlert" and SUB_LCD_ERROR_MSG is "setPttBusy", so search by
     * value when tracing a JS call.
     */
    private static final String TAB_TRAVERSAL = "tabTraversal";
    private static final String TAB_SCREEN_TRAVERSAL = "tabScreenTraversal";
    private static final String CALL_SCREEN_TRAVERSAL = "callScreenTraversal";
    private static final String CALL_SCREEN_CONTACT_SELECTED = "callableContactSelected";
    private static final String EXECUTE_GENERIC_API = "executeGenericAPI";
    private static final String POST_CALL_KEEP_ALIVE = "sendKeepAlive";
    private static final String GET_APP_VERSION = "getAppVersion";
    private static final String IS_TAB_SCREEN_SHOWN = "isTabScreen";
    /**
     * Sent as "dismissAllAlert"; the branch hands the first array element to clearIpaQueue.
     */
    private static final String CLEAR_IPA_QUEUE = "dismissAllAlert";
    /**
     * Sent as "setPttBusy"; the branch writes a message and optional soft-key labels to the
     * secondary display.
     */
    private static final String SUB_LCD_ERROR_MSG = "setPttBusy";
    private static final String GET_NETWORK_STATE = "getNetworkState";
    private static final String OPEN_THIRD_PARTY_MAP = "openThirdpartyMapApp";
    private static final String REGISTER_FOR_WEBVIEWTOUCH = "registerforWebViewTouch";
    private static final String DE_REGISTER_FOR_WEBVIEWTOUCH = "deRegisterforWebViewTouch";
    private static final String SEND_CONTACTS_GROUPS_DATA = "sendContactsGroupsData";
    private static final String EULA_CHANGE = "eulaChangeDetected";
    private static final String SET_CLIPBOARD_TEXT = "setClipboardText";
    private static final String GET_CLIPBOARD_TEXT = "getClipboardText";
    private static final String SET_DEVICE_EMERGENCY_STATE = "setDeviceEmrgMode";
    private static final String SHOW_NOTIFICATION = "showNotification";
    private static final String DISMISS_NOTIFICATION = "dismissNotification";
    private static final String SAVE_INFO_PLT = "saveInfoAtPLT";
    private static final String MOVE_TO_BACKGROUND = "moveToBackground";
    private static final String PTX_LAST_ENTRY = "ptxLastEntry";
    private static final String PLAY_TOUCH_TONE = "playTouchTone";
    private static final String HOME_MCC = "homeMCC";
    private static final String HOME_MNC = "homeMNC";
    private static final String TRACK_APP_EVENT = "trackAppEvent";
    private static final String OPEN_PTT_APP = "openPttApp" ;
    private static final String WEBUI_LOGS = "webUILogs";
    private static final String AUDITUI_LOGS = "auditUILogs" ;
    /**
     * Not an action name but a key read inside the webUILogs payload to decide whether the line is
     * written.
     */
    private static final String SENSITIVE_LOG = "sensitiveLog";
    private static final String UUID_NAME_BASED="getUUIDNameBased";
    private static final String DISMISS_SOFT_KEYBOARD = "dismissSoftKeyboard";
    private static final String SEND_EEI_EVENT_DATA = "sendEEIEventData";
    private static final String WEBUI_KPI_LOGS = "writeKpiLog";
    private static final String SEND_INFO_ON_LED = "sendInfoOnLED";
    private static final String UPDATE_CAMPED_INFO_ON_LED = "updateCampedGroupOnLED";
    private static final String SHOW_SYSTEM_TOAST = "showSystemToast";
    private static final String SHOW_KEYBOARD_ON_LED = "showLEDKeyboard";
    private static final String SEND_METRICO_EVENT_DATA = "sendMetricoEventData";



    /**
     * Executes the requested action and sends its PluginResult.
     */
    @Override
    public boolean execute(final String action, final JSONArray data, final CallbackContext callbackContext) {
        // Fetched once per call and captured by the anonymous Runnables below, which is why the
        // variable is final.
        final AppStateManager appStateManager;
        try {
            appStateManager = AppStateManager.getInstance();
            // The null check only guards this trace line; later branches dereference data
            // themselves. The three log-forwarding actions are excluded so that every forwarded
            // log line does not also produce a dispatch entry.
            if (data != null && !action.equals(WEBUI_LOGS) && !action.equals(AUDITUI_LOGS) && !action.equals(WEBUI_KPI_LOGS)){
                Logger2.logDebug(TAG, "GenericPlugin UI -> Platform JSON ------action" + action);
            }
            // If action is null, this equals() call throws NullPointerException, the outer catch
            // logs it, and the caller receives ERROR.
            if(action.equals(TAB_TRAVERSAL))   {
                Logger2.logEvent(Logger2.cuiTag, Logger2.pluginPltTag, Logger2.uiPltTag,"CALLED TAB_TRAVERSAL Plugin");
                Logger2.logDebug(TAG, "TAB_TRAVERSAL Plugin");
                // The work and the OK reply run on Cordova's thread pool, and execute() returns
                // true right away. An exception thrown inside run() is not caught by the outer
                // try, because it occurs on another thread.
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        appStateManager.onTabTraversal();
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                    }
                });
                return true;
            }
            else if (action.equals(EXECUTE_GENERIC_API)){
                // Expects data[0] to be a JSON object. That object goes to executeGenericApi, and
                // its returned object is sent back through success().
                Logger2.logEvent(Logger2.cuiTag, Logger2.pluginPltTag, Logger2.uiPltTag,"CALLED EXECUTE_GENERIC_API Plugin");
                Logger2.logDebug(TAG, "EXECUTE_GENERIC_API Plugin");
                cordova.getThreadPool().execute(new Runnable() {
                    public void run() {
                        try {
                            // Read on the worker thread, so a missing or non-object element raises
                            // JSONException here and is handled by the inner catch, not the outer
                            // one.
                            JSONObject inputObject = data.getJSONObject(0);
                            JSONObject respObject = appStateManager.executeGenericApi(inputObject);
                            callbackContext.success(respObject);
                        }
                        catch (JSONException e){
                            Logger2.logDebug(TAG, "Exception GET_HISTORY_THREADS: " + e.getMessage());
                        }
                    }
                });
                return true;
            }
            else if(action.equals(TAB_SCREEN_TRAVERSAL)){
                // Unlike the traversal branches around it, this one runs synchronously and passes
                // the whole argument array, not one element.
                Logger2.logEvent(Logger2.cuiTag, Logger2.pluginPltTag, Logger2.uiPltTag,"CALLED TAB_SCREEN_TRAVERSAL Plugin");
                Logger2.logDebug(TAG, "TAB_SCREEN_TRAVERSAL Plugin");
                appStateManager.onTabScreenTraversal(data);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
            else if(action.equals(CALL_SCREEN_TRAVERSAL)){
                // Same asynchronous pattern as TAB_TRAVERSAL: onCallScreenTraversal runs on the
                // pool thread, and OK follows it.
                Logger2.logEvent(Logger2.cuiTag, Logger2.pluginPltTag, Logger2.uiPltTag,"CALLED CALL_SCREEN_TRAVERSAL Plugin");
                Logger2.logDebug(TAG, "CALL_SCREEN_TRAVERSAL Plugin");
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        appStateManager.onCallScreenTraversal();
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                    }
                });
                return true;
            }
            else if(action.equals(CALL_SCREEN_CONTACT_SELECTED)){
                Logger2.logEvent(Logger2.cuiTag, Logger2.pluginPltTag, Logger2.uiPltTag, "CALLED CALL_SCREEN_CONTACT_SELECTED Plugin");
                Logger2.logDebug(TAG, "CALL_SCREEN_CONTACT_SELECTED Plugin");
                // The inner catch covers any Exception, so the OK reply after it is sent even when
                // the argument is malformed or the handler throws.
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // org.json's isNull is true both for a JSON null and for an index past
                            // the end. Both [] and [null] therefore reach the handler as a null
                            // array instead of throwing.
                            JSONArray contactifStr = (!data.isNull(0)) ? data.getJSONArray(0) : null;
                            appStateManager.onCallableContactSelected(contactifStr);
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                    }
                });
                return true;
            }
            else if(action.equals(POST_CALL_KEEP_ALIVE)){
                // The event log lines for this action are written from the pool thread, after
                // execute() has returned, unlike most branches, which log before dispatching.
                cordova.getThreadPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        Logger2.logEvent(Logger2.cuiTag, Logger2.pluginPltTag, Logger2.uiPltTag,"CALLED POST_CALL_KEEP_ALIVE Plugin");
                        Logger2.logDebug(TAG, "POST_CALL_KEEP_ALIVE Plugin");
                        appStateManager.sendKeepAlive();
                        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                    }
                });
                return true;
            }

            else if(action.equals(GET_APP_VERSION)){
                Logger2.logEvent(Logger2.cuiTag, Logger2.pluginPltTag, Logger2.uiPltTag,"CALLED GET_APP_VERSION Plugin");
                Logger2.logDebug(TAG, "GET_APP_VERSION Plugin");
                // The version object is produced by AppStateManager and sent unchanged as the OK
                // payload.
                JSONObject version = appStateManager.getAppVersion();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, version));
                return true;
            }
            else if(action.equals(IS_TAB_SCREEN_SHOWN)){
                Logger2.logEvent(Logger2.cuiTag, Logger2.pluginPltTag, Logger2.uiPltTag,"CALLED IS_TAB_SCREEN_SHOWN Plugin");
                Logger2.logDebug(TAG, "IS_TAB_SCREEN_SHOWN Plugin");
                // getBoolean accepts a JSON boolean or the strings "true"/"false". An empty array
                // throws JSONException, which falls to the outer catch, so the UI gets ERROR and
                // the flag is left as it was.
                appStateManager.setTabScreenShown(data.getBoolean(0));
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
            else if(action.equals(DISMISS_SOFT_KEYBOARD)){
                Logger2.logEvent(Logger2.cuiTag, Logger2.pluginPltTag, Logger2.uiPltTag, "CALLED DISMISS_SOFT_KEYBOARD Plugin");
                Logger2.logDebug(TAG, "DISMISS_SOFT_KEYBOARD Plugin");
                // Runs on the calling thread and acknowledges with OK without checking the
                // outcome.
                appStateManager.dismissSoftKeyboard();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return  true;
            }
            else if(action.equals(HOME_MCC)){
                Logger2.logEvent(Logger2.cuiTag, Logger2.pluginPltTag, Logger2.uiPltTag,"CALLED HOME_MCC Plugin");
                Logger2.logDebug(TAG, "HOME_MCC Plugin");
                // The MCC string is returned as the OK payload. A null string is sent as whatever
                // PluginResult makes of a null message.
                String mcc= appStateManager.getHomeMcc();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,mcc));
                return true;
            }
            else if(action.equals(HOME_MNC)){
                // Same shape as HOME_MCC but reading the home MNC.
                Logger2.logEvent(Logger2.cuiTag, Logger2.csk2Tag, Logger2.uiPltTag, "CALLED HOME_MNC Plugin");
                Logger2.logDebug(TAG, "HOME_MNC Plugin");
                String mnc= appStateManager.getHomeMnc();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,mnc));
                return true;
            }
            else if (action.equals(TRACK_APP_EVENT)){
                Logger2.logEvent(Logger2.cuiTag, Logger2.pluginPltTag, Logger2.uiPltTag,"CALLED TRACK_APP_EVENT Plugin");
                Logger2.logDebug(TAG, "TRACK_APP_EVENT plugin");
                // The event code must be numeric at data[0]. getInt also coerces a numeric string
                // such as "3" to 3, while a non-numeric value throws and the outer catch answers
                // ERROR.
                int eventType = data.getInt(0);
                Logger2.logDebug(TAG, "TRACK_APP_EVENT Call with Value "+ eventType);
                appStateManager.trackAppEvent(eventType);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
            else if (action.equals(WEBUI_LOGS)){
                // The payload is nested one level deeper than most actions: data is [[{"logStr":
                // ..., "sensitiveLog": ...}]]. Example: [[{"logStr":"tap","sensitiveLog":true}]]
                // is acknowledged with OK but nothing is written.
                JSONObject logObject = data.getJSONArray(0).getJSONObject(0);
                String logStr = logObject.getString("logStr");
                boolean sensitiveLog = false;
                // sensitiveLog is optional and defaults to false, so lines without the key are
                // always written. A present key with a non-boolean value throws and yields ERROR.
                if(logObject.has(SENSITIVE_LOG)) {
                    sensitiveLog = logObject.getBoolean(SENSITIVE_LOG);
                }
                // A line the web UI marks as sensitive is not written to the app log.
                if (!sensitiveLog) {
                    appStateManager.writeWebUiLog(logStr);
                }
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;

            }
            else if (action.equals(WEBUI_KPI_LOGS)){
                // Same nested [[{...}]] shape as webUILogs, but there is no sensitive flag and
                // logStr goes to the KPI log.
                JSONObject logObject = data.getJSONArray(0).getJSONObject(0);
                String logStr = logObject.getString("logStr");
                appStateManager.writeKpiLog(logStr);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;

            }
            else if (action.equals(AUDITUI_LOGS)){
                // The whole inner object is handed to writeAuditLog, so the audit schema is
                // decided there, not here.
                JSONObject logObject = data.getJSONArray(0).getJSONObject(0);
                appStateManager.writeAuditLog(logObject);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;

            }
            else if (action.equals(OPEN_PTT_APP)) {
                Logger2.logDebug("TAG", "Call to PLT : open PTT Application");
                // Runs on the calling thread and replies OK unconditionally.
                appStateManager.openPttApp();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
            else if (action.equals(UUID_NAME_BASED)) {
                // Nested [[{"uuid": name}]] payload. The name string is turned into a UUID by
                // AppStateManager and returned in text form.
                JSONObject logObject = data.getJSONArray(0).getJSONObject(0);
                String id = logObject.getString("uuid");
                UUID uuid = appStateManager.getNameBasedUuid(id);
                // String.valueOf on a null UUID produces the text "null", so a null result still
                // reaches JavaScript as OK with that string.
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,String.valueOf(uuid)));
                return true;
            }
            else if(action.equals(CLEAR_IPA_QUEUE)){
                Logger2.logDebug(TAG, "-----------------called clear IPA Queue -------------");
                // With a null argument array the queue call is skipped, but the alerts request is
                // still acknowledged with OK.
                if(data != null){
                    appStateManager.clearIpaQueue(data.getJSONArray(0));
                }
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
            else if(action.equals(SUB_LCD_ERROR_MSG)){
                Logger2.logDebug(TAG, "-----------------called sub LCD error msg ------------- Tag-NAME:( "+data +" )");
                // When the secondary display is not supported, no branch here returns, so control
                // leaves the chain and the final ERROR reply is sent.
                if(SettingsStore.isSubLcdSupported()) {
                    // While a call is both in progress and connected, the secondary display is
                    // left to the call UI. The request is dropped, yet OK is still returned so the
                    // UI does not treat it as a failure.
                    if(!(SettingsStore.isInCall() && SettingsStore.isCallConnected())) {
                        // msg is required and read before the optional soft-key labels. If it is
                        // missing, JSONException goes to the outer catch and nothing on the
                        // display changes.
                        JSONObject obj = data.getJSONObject(0);
                        String msg = obj.getString("msg");
                        // The soft-key labels are optional and are set on the sub-display
                        // controller before the message itself is posted by setSubLcdMessage.
                        if(obj.has("eLskText")) {
                            String eLskText = obj.getString("eLskText");
                            CallUiRegistry.Companion.getInstance().getSubDisplayController().setLeftSoftKeyText(eLskText);
                        }
                        if(obj.has("eRskText")) {
                            String eRskText = obj.getString("eRskText");
                            CallUiRegistry.Companion.getInstance().getSubDisplayController().setRightSoftKeyText(eRskText);
                        }
                        appStateManager.setSubLcdMessage(msg);
                    } else {
                        Logger2.logDebug(TAG, "Not displaying any other msg to sub lcd since call is in progress");
                    }
                    // Reached both after a display update and after the in-call skip.
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                    return true;
                }
            }
            else if (action.equals(GET_NETWORK_STATE)){
                Logger2.logDebug(TAG, "-----------------called GET_NETWORK_STATE-------------");
                // Connectivity is reported through the status alone, with no payload: the JS
                // success callback means connected and the error callback means not connected.
                boolean isConnectedToNetwork = appStateManager.isNetworkConnected();
                if (isConnectedToNetwork){
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                }
                else{
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
                }
                return true;
            }
            else if(action.equals(OPEN_THIRD_PARTY_MAP)){
                Logger2.logDebug(TAG, "-----------------called OPEN_THIRD_PARTY_MAP-------------");
                // Expects data[0] = {"mapAddr": "..."}. The address string is forwarded unchanged
                // to the map-opening handler.
                JSONObject obj = data.getJSONObject(0);
                String mapAddress = obj.getString("mapAddr");
                appStateManager.openThirdPartyMap(mapAddress);
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
            else if (action.equals(REGISTER_FOR_WEBVIEWTOUCH)){
                // Register and deregister touch tracking with no arguments; both reply OK without
                // checking the outcome.
                appStateManager.registerForWebViewTouch();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
            else if (action.equals(DE_REGISTER_FOR_WEBVIEWTOUCH)){
                appStateManager.deregisterForWebViewTouch();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
            else if (action.equals(EULA_CHANGE)) {
                try {
                    // A missing or non-boolean flag is caught locally and only printed, so the UI
                    // always gets OK for this action, even when onEulaChangeDetected was never
                    // called.
                    boolean eulaAccepted = data.getBoolean(0);
                    appStateManager.onEulaChangeDetected(eulaAccepted);
                } catch(Exception e) {
                    e.printStackTrace();
                }
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
            else if (action.equals(SET_CLIPBOARD_TEXT)){
                Logger2.logDebug(TAG, "-----------------called SET_CLIPBOARD_TEXT-------------");
                // Expects data[0] = {"str": text}. A missing key throws, and the outer catch then
                // replies ERROR.
                JSONObject logObject = data.getJSONObject(0);
                String copyStr = logObject.getString("str");
                appStateManager.setClipboardText(copyStr);
                return true;
            }
            else if (action.equals(GET_CLIPBOARD_TEXT)){
                Logger2.logDebug(TAG, "-----------------called GET_CLIPBOARD_TEXT-------------");
                // The current clipboard text is returned as the OK payload.
                String pastedStr = appStateManager.getClipboardText();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK,pastedStr));
                return true;
            }
            else if (action.equals(SEND_CONTACTS_GROUPS_DATA)){
                Logger2.logDebug(TAG, "-----------------called SEND_CONTACTS_GROUPS_DATA-------------");
                // Acknowledged with OK without reading the argument array or calling any handler.
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
            else if (action.equals(SET_DEVICE_EMERGENCY_STATE)){
                Logger2.logDebug(TAG, "-----------------called SET_DEVICE_EMERGENCY_STATE-------------");
                // The emergency flag is read from data[0] with getBoolean, so the same
                // boolean-or-string rules as isTabScreen apply.
                appStateManager.setDeviceEmergencyMode(data.getBoolean(0));
                return true;
            }
            else if (action.equals(SHOW_NOTIFICATION)){
                Logger2.logDebug(TAG, "-----------------called SHOW_NOTIFICATION-------------");
                String title;
                String content;
                JSONObject notificationObject;
                JSONObject intentObject;
                // Defaults used when the optional fields are absent: no context, timestamp -1, no
                // heads-up, autoRemoveDuration 0 and no click bundle. They are passed to
                // showNotification unchanged.
                JSONObject contextObject = null;
                long timestamp = -1;
                boolean isHeadsup = false;
                long autoRemoveDuration = 0;
                Bundle intentBundle = null;
                try {
                    // title and content are the only required fields. Without them the UI receives
                    // JSON_EXCEPTION and no notification is shown.
                    notificationObject = data.getJSONObject(0);
                    title = notificationObject.getString("title");
                    content = notificationObject.getString("content");
                }catch (JSONException e){
                    Logger2.logInfo(TAG, "Exception in GenericPlugin SHOW_NOTIFICATION json error  execute() : " +e);
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
                    return false;
                }
                // Each optional field sits in its own try, so one missing field only logs at info
                // level and leaves its default without affecting the others.
                try{
                    contextObject = notificationObject.getJSONObject("context");
                }catch (JSONException e){
                    Logger2.logInfo(TAG, "Exception in GenericPlugin SHOW_NOTIFICATION json no context  execute() : " +e);
                }
                try{
                    timestamp = notificationObject.getLong("timeStamp");
                }catch (JSONException e){
                    Logger2.logInfo(TAG, "Exception in GenericPlugin SHOW_NOTIFICATION no timestamp passed  execute() : " +e);
                }
                try{
                    isHeadsup = notificationObject.getBoolean("headsUp");
                }catch (JSONException e){
                    Logger2.logInfo(TAG, "Exception in GenericPlugin SHOW_NOTIFICATION no headsUp passed  execute() : " +e);
                }
                try{
                    // A present but non-numeric autoRemoveDuration is also caught here and leaves
                    // the 0 default.
                    autoRemoveDuration = notificationObject.getLong("autoRemoveDuration");
                }catch (JSONException e){
                    Logger2.logInfo(TAG, "Exception in GenericPlugin SHOW_NOTIFICATION no headsUp passed  execute() : " +e);
                }
                try{
                    // The click bundle needs all three of action, actionParam and actionData. If
                    // any one is missing, the half-filled bundle is discarded at the catch below
                    // and the notification gets no bundle.
                    intentObject = notificationObject.getJSONObject("intent");
                    intentBundle = new Bundle();
                    intentBundle.putString("action", intentObject.getString("action"));
                    intentBundle.putString("actionParam", intentObject.getString("actionParam"));
                    intentBundle.putString("actionData", intentObject.getString("actionData"));
                }catch (JSONException e){
                    Logger2.logInfo(TAG, "Exception in GenericPlugin SHOW_NOTIFICATION no intent passed  execute() : " +e);
                    // Resetting to null is needed because the Bundle was already created before
                    // the failing getString.
                    intentBundle = null;
                }
                // The icon is looked up by name among the package's drawables. Android's
                // getIdentifier returns 0 when no such resource exists, and that 0 is what gets
                // passed on.
                int smallIcon = PocApplication.appContext.getResources().getIdentifier(AppHelper.getNotificationIconName(), "drawable", PocApplication.appContext.getPackageName());
                // The channel id comes from AppHelper's channel key. The returned id is what
                // JavaScript must pass back to dismissNotification later.
                int id = CallUiRegistry.Companion.getInstance().getNotificationHelper().showNotification(smallIcon, title, content,timestamp,isHeadsup,intentBundle,autoRemoveDuration, AppHelper.getNotificationChannelId(AppHelper.getNotificationChannelKey()));
                // The reply is built as text with unquoted keys, which org.json's lenient parser
                // accepts. Example: id 5 with context {"k":"v"} becomes
                // [{id:5},{context:{"k":"v"}}], and without context it is [{id:5}].
                String jsonString = "[{id:" + id + "}";
                if(contextObject != null){
                    jsonString = jsonString + ",{context:" + contextObject + "}";
                }
                jsonString = jsonString + "]";
                // The context object is echoed back so the UI can match the returned id to the
                // request that created it.
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, new JSONArray(jsonString)));
                return true;
            }
            else if (action.equals(DISMISS_NOTIFICATION)){
                Logger2.logDebug(TAG, "-----------------called DISMISS_NOTIFICATION-------------");
                JSONObject notificationObject = null;
                int id = -1;
                try {
                    // Expects data[0] = {"id": n}. A missing or non-numeric id gives
                    // JSON_EXCEPTION and nothing is dismissed.
                    notificationObject = data.getJSONObject(0);
                    id = notificationObject.getInt("id");
                    appStateManager.dismissNotification(id);
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                    return true;
                }catch (JSONException e){
                    Logger2.logInfo(TAG, "Exception in GenericPlugin DISMISS_NOTIFICATION exception : " +e);
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
                    return false;
                }
            }
            else if (action.equals(SAVE_INFO_PLT)) {
                Logger2.logDebug(TAG, "-----------------called SAVE_INFO_PLT-------------");
                JSONObject dataReceivedObj = null;
                try {
                    // The three keys privilegeType, talkerInfo and locationWatcher are each
                    // optional and handled in that order. If one is present with the wrong type,
                    // JSON_EXCEPTION is sent, but the keys handled before it have already been
                    // saved.
                    dataReceivedObj = data.getJSONObject(0);
                    if(dataReceivedObj.has("privilegeType")) {
                        int privilegeType = dataReceivedObj.getInt("privilegeType");
                        appStateManager.savePrivilegeType(privilegeType);
                    }
                    if(dataReceivedObj.has("talkerInfo")) {
                        // talkerInfo is kept as a raw JSON string, stored in AppStateManager and
                        // also pushed to the sub-display controller.
                        String talkerInfoJsonData = dataReceivedObj.getString("talkerInfo");
                        appStateManager.saveTalkerInfo(talkerInfoJsonData);
                        CallUiRegistry.Companion.getInstance().getSubDisplayController().setTalkerInfo(talkerInfoJsonData);
                        // The talker text is set before the mode value 1 is applied to the
                        // sub-display controller.
                        CallUiRegistry.Companion.getInstance().getSubDisplayController().setTalkerDisplayMode(1);
                    }
                    if(dataReceivedObj.has("locationWatcher")) {
                        int locationWatcher = dataReceivedObj.getInt("locationWatcher");
                        appStateManager.saveLocationWatcher(locationWatcher);
                    }

                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                    return true;
                } catch (JSONException e) {
                    Logger2.logInfo(TAG, "Exception in GenericPlugin SAVE_INFO_PLT exception : " +e);
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
                    return false;
                }
            }
            else if (action.equals(MOVE_TO_BACKGROUND)) {
                // No arguments; the app is sent to the background and OK follows without checking
                // the outcome.
                appStateManager.moveToBackground();
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            }
            else if (action.equals(PTX_LAST_ENTRY)) {
                // savePtxLastEntry reports success as a boolean. false is turned into
                // JSON_EXCEPTION, and a missing data[0] throws before the call and ends in ERROR
                // instead.
                if (appStateManager.savePtxLastEntry(data.getJSONObject(0))) {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                    return true;
                } else {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
                    return false;
                }
            }
            else if (action.equals(PLAY_TOUCH_TONE)) {
                // The whole argument array is passed; the tone handler parses it and its boolean
                // picks OK or JSON_EXCEPTION.
                if (appStateManager.playTouchTone(data)) {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                    return true;
                } else {
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
                    return false;
                }
            }
            else if (action.equals(SEND_EEI_EVENT_DATA)) {
                Logger2.logEvent(Logger2.cuiTag,Logger2.pluginPltTag,Logger2.uiPltTag,"CALLED SEND_EEI_EVENT_DATA Plugin called...");
                // The object is read on the calling thread, so a missing data[0] reaches the outer
                // catch before any thread is started.
                final JSONObject jsonObject = data.getJSONObject(0);
                // A new named thread is started for each call, instead of using Cordova's pool,
                // and execute() returns true without waiting for it.
                Thread pktSendingThread = new Thread(new Runnable() {
                    public void run() {
                        Thread.currentThread().setName("SEND_EEI_EVENT_DATA Thread");
                        appStateManager.sendEeiEventData(jsonObject);
                    }
                });
                pktSendingThread.start();
                return true;
            }
            else if (action.equals(SEND_INFO_ON_LED)) {
                Logger2.logEvent(Logger2.cuiTag,Logger2.pluginPltTag,Logger2.uiPltTag,"CALLED SEND_INFO_ON_LED Plugin called...");
                // On devices without an LED display the payload is ignored entirely and true is
                // returned.
                if (LedDisplayManager.isLedSupported()) {
                    // Defaults for the message sent to the LED display: a single space for each
                    // line, an empty id and timeout enabled.
                    String line1 = " ", line2=" ";
                    Object id="";
                    boolean timeOutPresent = true;
                    ArrayList<String> optionArray = new ArrayList<String>();
                    JSONObject jsonObject = null;
                    JSONObject eventsobject = null;
                    jsonObject = new JSONObject();
                    eventsobject = data.getJSONObject(0);
                    Logger2.logEvent(Logger2.cuiTag,Logger2.pluginPltTag,Logger2.uiPltTag,"Data received:"+eventsobject.toString());
                    if(eventsobject.has("timeout")) {
                        timeOutPresent = eventsobject.getBoolean("timeout");
                    }
                    // Option_1 also raises the global LED options flag in SettingsStore. Option_2
                    // is appended on its own check, so a payload with only Option_2 still yields a
                    // one-entry option list without setting the flag.
                    if(eventsobject.has("Option_1")) {
                        SettingsStore.setLedOptionsPresent(true);
                        optionArray.add(eventsobject.getString("Option_1"));
                    }
                    if(eventsobject.has("Option_2")){
                        optionArray.add(eventsobject.getString("Option_2"));
                    }
                    // id is kept as a plain Object so that a numeric or string id passes through
                    // with its JSON type unchanged.
                    if(eventsobject.has("id")){
                        id = eventsobject.get("id");
                    }
                    // eventallowed defaults to 0, and grptype and eventtype default to -1. They
                    // are always written to the outgoing object, even when absent from the input.
                    int eventallowed=0;
                    if(eventsobject.has("eventallowed")){
                        eventallowed = eventsobject.getInt("eventallowed");
                    }
                    int grptype=-1;
                    if(eventsobject.has("grptype")){
                        grptype  = eventsobject.getInt("grptype");
                    }
                    int eventType = -1;
                    if(eventsobject.has("eventtype")){
                        eventType  = eventsobject.getInt("eventtype");
                    }
                    if(eventsobject.has("line1")){
                        line1  = eventsobject.getString("line1");
                        // Only on the device model named by DeviceConstants, literal symbol markup
                        // in the text is replaced by its Html.fromHtml rendering. line1 gets both
                        // symbols substituted, while line2 gets only the primary one.
                        if(DeviceSpecificConfiguration.getModel().contains(DeviceConstants.getModelTorontoSd7())) {
                            line1 = line1.replace(UiStrings.primarySymbol, Html.fromHtml(UiStrings.primarySymbol, 0).toString());
                        }
                        if(DeviceSpecificConfiguration.getModel().contains(DeviceConstants.getModelTorontoSd7())) {
                            line1 = line1.replace(UiStrings.secondarySymbol, Html.fromHtml(UiStrings.secondarySymbol, 0).toString());
                        }
                    }
                    if(eventsobject.has("line2")){
                        line2  = eventsobject.getString("line2");
                        if(DeviceSpecificConfiguration.getModel().contains(DeviceConstants.getModelTorontoSd7())) {
                            line2 = line2.replace(UiStrings.primarySymbol, Html.fromHtml(UiStrings.primarySymbol, 0).toString());
                        }
                    }
                    if(eventsobject.has("mdn")){
                        // mdn is copied only when supplied; every other key the UI sends that is
                        // not handled here is dropped from what the LED display receives.
                        jsonObject.put("mdn", eventsobject.getString("mdn"));
                    }
                    jsonObject.put("id", id);
                    jsonObject.put("line1", line1);
                    jsonObject.put("line2", line2);
                    jsonObject.put("timeout", timeOutPresent);
                    // On that same model, a message that times out also carries an extra
                    // newtimeout field of 8000 for the display.
                    if(DeviceSpecificConfiguration.getModel().contains(DeviceConstants.getModelTorontoSd7()) && timeOutPresent == true){
                        jsonObject.put("newtimeout", 8000);
                    }
                    // The list becomes an "optionlist" JSON array in insertion order. Example:
                    // Option_1 "Yes" and Option_2 "No" become ["Yes","No"]. With no options the
                    // key is omitted.
                    if(optionArray.size() > 0){
                        String[] options = new String[optionArray.size()];
                        optionArray.toArray(options);
                        int size = options.length;
                        if (size > 0) {
                            JSONArray jsonArray = new JSONArray();
                            for (int i = 0; i < size; i++) {
                                jsonArray.put(options[i]);
                            }
                            jsonObject.put("optionlist", jsonArray);
                        }
                    }
                    jsonObject.put("eventallowed",  eventallowed);
                    jsonObject.put("eventtype",  eventType);
                    jsonObject.put("grptype",  grptype);
                    // The contact, emergency, emergency-alert and error sub-objects are copied
                    // unchanged when present. A present but non-object value throws and ends in
                    // ERROR before anything is displayed.
                    if(eventsobject.has("contactinfo")){
                        JSONObject contactsobject  = eventsobject.getJSONObject("contactinfo");
                        jsonObject.put("contactinfo", contactsobject);
                    }
                    if(eventsobject.has("emerginfo")){
                        JSONObject emerginfoobject  = eventsobject.getJSONObject("emerginfo");
                        jsonObject.put("emerginfo", emerginfoobject);
                        // The comparison uses the raw line2 from the input, before any symbol
                        // substitution, and must equal "Declared" exactly, case included.
                        if(DeviceSpecificConfiguration.getModel().contains(DeviceConstants.getModelTorontoSd7()) && eventsobject.has("line2")) {
                            String secondline = eventsobject.getString("line2");
                            if (secondline.equals("Declared")) {
                                // Keep the emergency camped info to show once the declared emergency is shown
                                JSONObject newDeclaredObject = new JSONObject();
                                // The saved object has an empty id, a fixed emergency title on
                                // line1, no timeout and eventtype -1. line2 is filled from
                                // emerginfo.altline1 only when that key exists.
                                JSONObject emergobject = eventsobject.getJSONObject("emerginfo");
                                newDeclaredObject.put("id", "");
                                newDeclaredObject.put("line1", Html.fromHtml(UiStrings.primarySymbol, 0) + " " + PocApplication.appContext.getString(R.string.str_emergency));
                                if (emergobject.has("altline1"))
                                    newDeclaredObject.put("line2", emergobject.get("altline1"));
                                newDeclaredObject.put("timeout", false);
                                newDeclaredObject.put("eventtype", -1);
                                // The stored camped info is kept by LedDisplayManager for later
                                // use, separately from the message displayed below.
                                LedDisplayManager.getInstance().setEmergencyCampedInfo(newDeclaredObject);
                                Logger2.logDebug(TAG, "onEmergency declared saved EmrgCampedInfo " + LedDisplayManager.getInstance().getEmergencyCampedInfo());
                            }
                        }
                    }

                    if(eventsobject.has("emergalertinfo")){
                        JSONObject emergalertinfoobject  = eventsobject.getJSONObject("emergalertinfo");
                        jsonObject.put("emergalertinfo", emergalertinfoobject);
                    }
                    if(eventsobject.has("errorinfo")){
                        JSONObject errorInfo  = eventsobject.getJSONObject("errorinfo");
                        jsonObject.put("errorinfo", errorInfo);
                    }
                    // The assembled message is displayed at once; the block below only adds a
                    // delayed refresh for certain event types.
                    LedDisplayManager.getInstance().display(jsonObject);


                    // Only these six deferred event codes from DeviceConstants schedule a second
                    // display update; any other eventtype, including the default -1, shows the
                    // message once.
                    if (eventType == DeviceConstants.getDeferredEventType24() || eventType == DeviceConstants.getDeferredEventType() || eventType == DeviceConstants.getDeferredEventType15() || eventType == DeviceConstants.getDeferredEventType16()
                            || eventType == DeviceConstants.getDeferredEventType17() || eventType == DeviceConstants.getDeferredEventType18()) {
                        // Refresh the LED display one second after these events
                        ScheduledExecutorService scheduledExecutorService = new ScheduledThreadPoolExecutor(1);
                        // The single-thread scheduler runs the task once after one second. Calling
                        // shutdown() right after schedule() does not cancel it, because
                        // ScheduledThreadPoolExecutor still runs delayed tasks already queued
                        // before shutdown by default. The thread then ends.
                        scheduledExecutorService.schedule(new Runnable() {
                            @Override
                            public void run() {
                            // Every refresh decision is skipped while the client is not activated.
                            if(SettingsStore.getInstance().isActivated()){
                                // During an active call the call info is shown again, unless the
                                // client is in emergency, in which case the display is left for
                                // the UI to replace.
                                if (LedDisplayManager.isCallActive() == true) {
                                    if (LedDisplayManager.getInstance().isInEmergency()) {
                                        Logger2.logDebug(TAG, "Client in emergency state, not updating anything, UI to send home screen intent");
                                    }
                                    else {
                                        LedDisplayManager.getInstance().display(LedDisplayManager.getInstance().getCallDisplayInfo());
                                    }
                                }
                                else if (LedDisplayManager.isCallActive() == false && !LedDisplayManager.getInstance().isInEmergency()) {
                                    // With no call and no emergency, the camped group is shown,
                                    // but only while connected to the server; otherwise the skip
                                    // is only logged.
                                    if (SettingsStore.getInstance().isConnectedToServer()) {
                                        LedDisplayManager.getInstance().display(LedDisplayManager.getInstance().getCampedGroupInfo());
                                    } else
                                        Logger2.logEvent(Logger2.cuiTag,Logger2.pluginPltTag,Logger2.uiPltTag,"No channel update as cde is not connected to server after call disconnected");
                                }
                                else if (LedDisplayManager.getInstance().isInEmergency()) {
                                    // With an emergency and no active call, the saved emergency
                                    // display info is used. If there is none, the code falls back
                                    // to the camped group under the same connection check.
                                    JSONObject jsonObject = LedDisplayManager.getInstance().getEmergencyDisplayInfo();
                                    if (jsonObject == null) {
                                        if (SettingsStore.getInstance().isConnectedToServer()) {
                                            LedDisplayManager.getInstance().display(LedDisplayManager.getInstance().getCampedGroupInfo());
                                        } else
                                            Logger2.logEvent(Logger2.cuiTag,Logger2.pluginPltTag,Logger2.uiPltTag,"No channel update as cde is not connected to server after call disconnected");
                                    }
                                    else {
                                        // The eventtype is remapped only when neither a call nor a
                                        // transmission is active; otherwise the emergency info is
                                        // shown with its eventtype as stored.
                                        if ((LedDisplayManager.isCallActive() == false) && (LedDisplayManager.isTransmitting() == false)) {
                                            if(jsonObject.has("eventtype")){
                                                try {
                                                    int eventtype = jsonObject.getInt("eventtype");
                                                    // LedEventType5 maps to LedEventType1 and
                                                    // LedEventType4 maps to LedEventType0. Any other
                                                    // eventtype is left unchanged.
                                                    if (eventtype == DeviceConstants.getLedEventType5()) {
                                                        // remove() before put() is not needed for org.json,
                                                        // since put() replaces the value, but it keeps the
                                                        // key order unchanged in effect.
                                                        jsonObject.remove("eventtype");
                                                        jsonObject.put("eventtype", DeviceConstants.getLedEventType1());
                                                    } else if (eventtype == DeviceConstants.getLedEventType4()) {
                                                        jsonObject.remove("eventtype");
                                                        jsonObject.put("eventtype", DeviceConstants.getLedEventType0());
                                                    }
                                                }
                                                catch(JSONException je){
                                                    je.printStackTrace();
                                                }
                                            }
                                        }
                                        // Reached whether or not the eventtype was remapped.
                                        LedDisplayManager.getInstance().display(jsonObject);
                                    }
                                }
                            }
                            else{
                                Logger2.logDebug(TAG, "Client not in activated state hence not updating");
                            }
                            }
                        }, 1, TimeUnit.SECONDS);
                        // Releases the executor so its worker thread can exit after the single
                        // task, instead of one idle thread staying behind per event.
                        scheduledExecutorService.shutdown();
                    }
                    return true;
                }
                else {
                    // Unsupported devices still get true, so the call is not reported as an
                    // unknown action.
                    return true;
                }
            }
            else if (action.equals(UPDATE_CAMPED_INFO_ON_LED) ) {
                // Repaints the LED display with the camped group when no call is active, or with
                // the call info during a call. OK is sent even on devices without an LED display.
                if (LedDisplayManager.isLedSupported()) {
                    if (LedDisplayManager.isCallActive() == false) {
                        LedDisplayManager.getInstance().display(LedDisplayManager.getInstance().getCampedGroupInfo());
                    } else
                        LedDisplayManager.getInstance().display(LedDisplayManager.getInstance().getCallDisplayInfo());
                }
                callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK));
                return true;
            } else if (action.equals(SHOW_KEYBOARD_ON_LED)) {
                Logger2.logEvent(Logger2.cuiTag,Logger2.pluginPltTag,Logger2.uiPltTag,"CALLED SEND_INFO_ON_LED Plugin called...");
                if (LedDisplayManager.isLedSupported()) {
                    // The keyboard description is stored in SettingsStore before being shown, so
                    // the stored copy matches what is on the display.
                    JSONObject eventsobject = data.getJSONObject(0);
                    SettingsStore.setLedKeyboardInfo(eventsobject);
                    LedDisplayManager.getInstance().showKeyboard(eventsobject);
                }
                return true;
            }
            else if (action.equals(SEND_METRICO_EVENT_DATA)) {
                try {
                    // The event code is inside an object, data[0].eventType, unlike trackAppEvent,
                    // which reads a bare number. A missing key gives JSON_EXCEPTION.
                    int eventType = data.getJSONObject(0).getInt("eventType");
                    appStateManager.sendMetricoEvent(eventType);
                    return true;
                } catch (JSONException e){
                    e.printStackTrace();
                    Logger2.logInfo(TAG ,"Exception on sendMetricoEventData:"+e.getMessage());
                    callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.JSON_EXCEPTION));
                    return false;
                }
            } else if (action.equals(SHOW_SYSTEM_TOAST)) {
                Logger2.logDebug(TAG, "show System Toast");
                // With null data there is no return here, so control leaves the chain and the
                // final ERROR reply is sent.
                if(data != null) {
                    Logger2.logDebug(TAG, "show System Toast");
                    // data[0] is forwarded unchanged as the toast description.
                    JSONObject eventsobject = data.getJSONObject(0);
                    appStateManager.showSystemToast(eventsobject);
                    return true;
                }
            }
        }catch (Exception e){
            // Catches anything thrown on the calling thread, including JSON errors from required
            // fields, bad casts and a null action, logs it at info level, and falls through to the
            // ERROR reply.
            Logger2.logInfo(TAG, "Exception in GenericPlugin execute() : " +e);
        }
        // Reached for an unknown action, after any caught exception, for setPttBusy on devices
        // without a secondary display, and for showSystemToast with null data. In all these cases
        // the UI gets ERROR and execute() returns false.
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR));
        return false;
    }
}
