/*
 * Converts call, contact, group, alert, status-message, user-check and call-history data from app
 * objects and native wrapper structs into org.json objects and arrays. It also edits the per-call
 * JSON kept in CallState's static primaryCallJson, secondaryCallJson, tertiaryCallJson and
 * quaternaryCallJson slots. getVideoCallJson fills the primary slot with a one-object array, and
 * the setters change element 0 of whichever slots are non-null, so a setter has an effect only
 * once some builder has filled that slot. Builders catch their own exceptions and log them, so
 * callers may get partly filled objects, empty arrays or null instead of an exception. The two
 * history builders read from the calls service and then ask it to clear its history.
 */
package obfuscated;

import android.app.NotificationManager;
import android.content.Context;
import android.text.BidiFormatter;

import androidx.core.app.NotificationManagerCompat;

import com.kn.jni.KN_AstroConvtlHistInfo;
import com.kn.jni.KN_CallHistRec;
import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_GroupAstroConvtlChangeInfo;
import com.kn.jni.KN_MCVDEO_PRIV_ANSWER_MODE;
import com.kn.jni.KN_PRIVACY_STATUS;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.kn.jni.KN_StatusMessageText;
import com.kn.jni.KN_StatusMessageValue;
import com.kn.jni.KN_UserCheckInfo;

import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and the class keeps no state of its own; the only shared state it touches
 * is CallState's static JSON slots and flags, AlertQueue and the services fetched through
 * ServiceLocator.
 */
public class JsonObjectData {
    /**
     * Log tag passed to every Logger call in this class; it labels log lines and plays no part in
     * the JSON that is produced.
     */
    private static final String TAG = "com.fenmezo.ui.util.JSONObjectData";

    /**
     * Builds the incoming-call description as a one-element array holding one object, for example
     * [{"displayName":..., "callId":7, "freqData":{...}}]. CallSupplInfo must not be null, because
     * its call type is read outside any null check and a NullPointerException is not caught by the
     * JSONException handler.
     */
    public static JSONArray getIncomingCallJson(String displayName, String mdn, String originatorName, long callId,
                                                int callType, String groupId, KN_CallSupplInfo CallSupplInfo, short isFullDuplexCall) {
        // The outer wrapper exists only so the debug log below prints a nested form; the method
        // returns the inner array.
        JSONArray inCallsJsonArray = new JSONArray();
        JSONArray inCallJsonArray = null;
        try {
            inCallJsonArray = new JSONArray();
            JSONObject inCallJsonObject = new JSONObject();
            inCallJsonObject.put("displayName", displayName);
            inCallJsonObject.put("mdn", mdn);
            inCallJsonObject.put("originatorName", originatorName);
            inCallJsonObject.put("callId", callId);
            inCallJsonObject.put("callType", callType);
            inCallJsonObject.put("groupId", groupId);
            // The supplementary service call type is stored as the native enum's swigValue
            // integer, so the receiver gets a plain number and not an enum name.
            inCallJsonObject.put("suppServCallType", CallSupplInfo.getESuppServCallType().swigValue());
            inCallJsonObject.put("isFullDuplexCall", isFullDuplexCall);
            // The astro/conventional frequency info may be absent; in that case freqData is still
            // written, as an empty object, so readers can look the key up without checking for it.
            KN_GroupAstroConvtlChangeInfo astroConvtlinfo = CallSupplInfo.getPAstroConvtlInfo();
            Logger.debug(TAG, "getInComingCallData KN_GroupAstroConvtlChangeInfo Entry..." + astroConvtlinfo);
            JSONObject astroConvtlHistInfoObj = new JSONObject();
            if (astroConvtlinfo != null) {
                astroConvtlHistInfoObj.put("freqId", astroConvtlinfo.getIFreqID());
                // Only CODED and CLEAR are copied as their own numbers; any other privacy status
                // collapses to the NONE value, so the receiver sees one of three numbers.
                if (astroConvtlinfo.getEPrivacyStatus() == KN_PRIVACY_STATUS.KN_PRIV_STATUS_CODED) {
                    astroConvtlHistInfoObj.put("freqPrivacyStatus", KN_PRIVACY_STATUS.KN_PRIV_STATUS_CODED.swigValue());
                } else if (astroConvtlinfo.getEPrivacyStatus() == KN_PRIVACY_STATUS.KN_PRIV_STATUS_CLEAR) {
                    astroConvtlHistInfoObj.put("freqPrivacyStatus", KN_PRIVACY_STATUS.KN_PRIV_STATUS_CLEAR.swigValue());
                } else {
                    astroConvtlHistInfoObj.put("freqPrivacyStatus", KN_PRIVACY_STATUS.KN_PRIV_STATUS_NONE.swigValue());
                }
            }

            inCallJsonObject.put("freqData", astroConvtlHistInfoObj);
            // For emergency calls the userInEmrg string is both written out and passed on as the
            // alert id; because the builder argument is null, putEmergencyOrgInfo has to look the
            // originator data up in AlertQueue by that id.
            if (CallSupplInfo.getESuppServCallType() == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY) {
                inCallJsonObject.put("userInEmrg", CallSupplInfo.getUserInEmrg());
                /*Emergency Originator Information*/
                putEmergencyOrgInfo(inCallJsonObject, null, CallSupplInfo.getUserInEmrg());
            }
            // The object goes into the inner array first, and the inner array is then nested in
            // the logging wrapper, giving [[{...}]] in the log and [{...}] to the caller.
            inCallJsonArray.put(inCallJsonObject);
            inCallsJsonArray.put(inCallJsonArray);
            Logger.debug(TAG, "getInComingCallData JSON array :: " + JsonUtils.format(inCallsJsonArray));
        } catch (JSONException e) {
            Logger.exception(TAG, e);
        }
        // Returns the inner one-element array; the null it was first set to could only remain if
        // the try block failed before the array was created.
        return inCallJsonArray;
    }

    /**
     * Builds the incoming video-call description as a one-element array, mapping the app call type
     * to a video call type code and recording whether notifications can currently be shown.
     * Nothing is stored in CallState here, unlike getVideoCallJson.
     */
    public static JSONArray getIncomingVideoCallJson(String displayName, String mdn, String originatorName, long callId,
                                                     CallType callType, String groupId, KN_MCVDEO_PRIV_ANSWER_MODE videoPullAnswerMode) {
        JSONArray inVideoCallsJsonArray = new JSONArray();
        JSONArray inVideoCallJsonArray = null;
        // The compat manager is made from AppContextHolder's context, while the
        // active-notification count below comes from a NotificationManager taken from APIAgent's
        // context.
        NotificationManagerCompat notificationPolicy = NotificationManagerCompat.from(AppContextHolder.getAppContext());
        try {
            inVideoCallJsonArray = new JSONArray();
            JSONObject videoCallJsonObject = new JSONObject();
            videoCallJsonObject.put("displayName", displayName);
            videoCallJsonObject.put("mdn", mdn);
            videoCallJsonObject.put("originatorName", originatorName);
            videoCallJsonObject.put("videoCallId", callId);
            // True only for the auto pull answer mode; every other mode, including a null
            // argument, gives false.
            videoCallJsonObject.put("videoAutoAnswerMode", videoPullAnswerMode == KN_MCVDEO_PRIV_ANSWER_MODE.KN_MC_VIDEO_PULL_ANSWER_MODE_AUTO);
            // Starts as -1, the same number as ENUM_VIDEO_CALL_TYPE_UNKNOWN. For example,
            // ENUM_PRIVATE_VIDEO_CALL gives 12, both ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL and
            // ENUM__GROUP_VIDEO_CALL give 13, ENUM_ADHOC_GROUP_VIDOE_CALL gives 14, and a
            // non-video call type keeps -1.
            int videoCallType = -1;
            if (callType == CallType.ENUM_PRIVATE_VIDEO_CALL)
                videoCallType = VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getValue();
            else if (callType == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL)
                videoCallType = VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getValue();
            else if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL)
                videoCallType = VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getValue();
            else if (callType == CallType.ENUM__GROUP_VIDEO_CALL)
                videoCallType = VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getValue();
            videoCallJsonObject.put("callType", videoCallType);
            videoCallJsonObject.put("groupId", groupId);
            // The camera id starts at 0 for every new incoming video call.
            videoCallJsonObject.put("cameraId", 0);
            // Treated as blocked unless notifications are enabled and fewer than 20 are active
            boolean isNotificationBlocked = true;
            // If areNotificationsEnabled throws, the flag keeps its starting value of true. If
            // notifications were reported enabled and reading the active notifications then
            // throws, the flag has already been set to false and stays false.
            if (notificationPolicy != null) {
                try {
                    isNotificationBlocked = !notificationPolicy.areNotificationsEnabled();
                    if (!isNotificationBlocked) {
                        NotificationManager notifyManager = (NotificationManager) APIAgent.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                        // Worked example: 19 active notifications gives false, so the call is not
                        // treated as blocked, while 20 or more gives true.
                        isNotificationBlocked = notifyManager.getActiveNotifications().length >= 20;
                    }
                } catch (Exception ex) {
                    Logger.debug(TAG, "getInComingVideoCallData: notificationManagerCompat.areNotificationsEnabled() Exception: " + ex.getMessage());
                }
            }

            videoCallJsonObject.put("isNotificationBlocked", isNotificationBlocked);
            inVideoCallJsonArray.put(videoCallJsonObject);
            // Nested only for the debug log below; the caller gets the inner one-element array.
            inVideoCallsJsonArray.put(inVideoCallJsonArray);
            Logger.debug(TAG, "getInComingVideoCallData JSON array :: " + JsonUtils.format(inVideoCallsJsonArray));
        } catch (JSONException e) {
            Logger.exception(TAG, e);
        }
        return inVideoCallJsonArray;
    }


    /**
     * Reports which favorite ids succeeded and which failed as a two-element array:
     * [{"success":[{"id":"a"}]},{"failure":[]}] for success ids {"a"} and no failures. The input
     * order is kept within each list. If either vector is null, the size call throws, the broad
     * catch logs it and the method returns null.
     */
    public static JSONArray getFavoriteJson(Vector<String> successFavoriteIds,
                                            Vector<String> failedFavoriteIds) {

        JSONArray favoriteJsonArray = null;
        try {
            JSONArray successJsonArray = new JSONArray();
            for (int i = 0; i < successFavoriteIds.size(); i++) {
                JSONObject favoriteJsonObject = new JSONObject();
                favoriteJsonObject.put("id", successFavoriteIds.get(i));
                successJsonArray.put(favoriteJsonObject);
            }

            JSONArray failedJsonArray = new JSONArray();
            for (int i = 0; i < failedFavoriteIds.size(); i++) {

                JSONObject favoriteJsonObject = new JSONObject();
                favoriteJsonObject.put("id", failedFavoriteIds.get(i));
                failedJsonArray.put(favoriteJsonObject);
            }

            favoriteJsonArray = new JSONArray();
            JSONObject favoriteJsonObject = new JSONObject();
            // The success and failure lists go into two separate objects, in that order, and not
            // into one object with two keys; a receiver must read element 0 for successes and
            // element 1 for failures.
            favoriteJsonObject.putOpt("success", successJsonArray);
            JSONObject favoriteJsonObject2 = new JSONObject();
            favoriteJsonObject2.putOpt("failure", failedJsonArray);
            favoriteJsonArray.put(favoriteJsonObject);
            favoriteJsonArray.put(favoriteJsonObject2);
            Logger.debug(TAG, "Favorite JSON from Platform to UI = " + favoriteJsonArray);

        } catch (Exception e) {
            Logger.debug(TAG, "Error in getFavoriteJsonArray() :: " + e);
            return null;
        }
        return favoriteJsonArray;
    }

    /**
     * Serializes one contact as a one-element array holding the same fields as
     * getContactJsonObject. The contact and its tel URI must not be null: both are dereferenced,
     * and the resulting NullPointerException is not caught by the JSONException handler.
     */
    public static JSONArray getContactJsonArray(ContactEntry contact) {

        JSONArray contactsJsonArray = new JSONArray();
        String teluri = contact.getTelUri();
        JSONArray contactJsonArray = null;
        try {
            contactJsonArray = new JSONArray();
            JSONObject contactJsonObject = new JSONObject();
            contactJsonObject.put("subsName", contact.getName());

            // The trimmed teluri is used only as the mdn fallback below; the "teluri" key later
            // receives the untouched URI from the contact.
            if (teluri.startsWith("tel:"))
                teluri = teluri.substring(5);

            String id = contact.getId();
            // && binds tighter than ||, so this reads as (id non-null and containing '*') or a PBX
            // contact. Example: id "*55" gives mdn "*55"; a non-PBX contact with id "1234" gets
            // the trimmed tel URI; a PBX contact uses its id even when that id is null.
            if (id != null && id.contains("*") || contact.isPbxContact()) {
                contactJsonObject.put("mdn", id);
            } else {
                contactJsonObject.put("mdn", teluri);

            }

            // Presence, subscription type and privilege type are sent as the numeric values of
            // their enums.
            contactJsonObject.put("presence", contact.getPresence().getValue());
            contactJsonObject.put("subscriptionType", contact.getSubscriptionType().getValue());
            contactJsonObject.put("favorite", contact.isFavorite());
            contactJsonObject.put("privilegeType", contact.getPrivilegeType().getValue());
            // With the color-avatar feature on, color and avatar are written as decimal strings
            // and not as numbers; with it off, both keys are left out.
            if (FeatureFlags.colorAvatarEnabled) {
                contactJsonObject.put("color", Integer.toString(contact.getColor()));
                contactJsonObject.put("avatar", Long.toString(contact.getAvatar()));
            }
            // The PBX fields appear only when CallState reports PBX as allowed; otherwise the keys
            // are absent rather than set to false.
            if (CallState.getInstance().isPbxAllowed()) {
                contactJsonObject.put("isPBXContact", contact.isPbxContact());
                contactJsonObject.put("dtmf", contact.getDtmf());
            }

            contactJsonObject.put("teluri", contact.getTelUri());
            contactJsonArray.put(contactJsonObject);
            // The wrapper array is built only for the debug log; the caller gets the inner array.
            contactsJsonArray.put(contactJsonArray);
            Logger.debug(TAG, "Contact JSON array = " + JsonUtils.format(contactsJsonArray));
        } catch (JSONException e) {
            Logger.exception(TAG, e);
        }
        return contactJsonArray;
    }


    /**
     * Serializes one group, with its member list, as a one-element array. A null group gives an
     * empty array and not null, so callers should check the length and not test for null.
     */
    public static JSONArray getGroupJsonArray(GroupEntry group) {

        JSONArray groupsJsonArray = new JSONArray();
        JSONArray groupJsonArray = null;

        JSONArray memberJsonArray = null;
        JSONObject memberJsonObject = null;

        try {
            groupJsonArray = new JSONArray();
            JSONObject groupJsonObject = new JSONObject();
            if (group != null) {

                groupJsonObject.put("groupName", group.getName());
                groupJsonObject.put("id", group.getId());

                groupJsonObject.put("favorite", group.isFavorite());

                groupJsonObject.put("subscriptionType", group.getSubscriptionType().getValue());
                // The privilege type is derived from the group's numeric id through POCMisc's
                // reversed-binary-string helper, unlike contacts, whose privilege type comes from
                // an enum value.
                groupJsonObject.put("privilegeType", POCMisc.getInstance().getReversedBinaryString(group.getNumericId()));


                // Color and avatar are written as decimal strings only when the color-avatar
                // feature is on.
                if (FeatureFlags.colorAvatarEnabled) {
                    groupJsonObject.put("color", Integer.toString(group.getColor()));
                    groupJsonObject.put("avatar", Long.toString(group.getAvatar()));
                    groupJsonObject.put("avatar", Long.toString(group.getAvatar()));
                }

                // Owner URI, large-group, location-watcher and status-message flags are copied as
                // they are, whatever the member collection holds.
                groupJsonObject.put("ABDGOwnerUri", group.getOwnerUri());
                groupJsonObject.put("largeGroup", group.isLargeGroup());
                groupJsonObject.put("isLocationWatcher", group.isLocationWatcher());
                groupJsonObject.put("isStatusMessageAllowed", group.isStatusMessageAllowed());

                ElementCollection memberJsonCollection = group.getMembers();
                if (memberJsonCollection != null) {
                    memberJsonArray = new JSONArray();
                    // "memb" holds a member summary for broadcast groups and corporate
                    // pre-arranged groups, and a member count for all others. The broadcast test
                    // matches when the attribute's numeric value equals the broadcast constant's
                    // ordinal position.
                    if (group.getAttributeType().getValue() == GroupAttributeType.ENUM_GRP_ATTR_BROADCAST.ordinal()) {
                        groupJsonObject.put("memb", group.getMemberSummary());
                    } else if (group.getSubscriptionType().getValue() == GroupFilterType.ENUM_GROUP_FILTER_CORPORATE_PRE_ARRANGED.ordinal() ||
                            group.getSubscriptionType() == GroupFilterType.ENUM_GROUP_FILTER_CORPORATE_PRE_ARRANGED) {
                        groupJsonObject.put("memb", group.getMemberSummary());
                    } else {
                        // For the remaining groups "memb" is the raw size of the member
                        // collection, which also counts any null entries that the loop below
                        // skips.
                        groupJsonObject.put("memb", memberJsonCollection.size());
                    }
                    // Members are read through the collection's own cursor in its order; null
                    // entries are skipped, so the members array can be shorter than the count
                    // stored in "memb".
                    final ElementCursor iter = memberJsonCollection.iterator();
                    while (iter.hasNext()) {
                        GroupMember groupMember = (GroupMember) iter.getNext();
                        if (groupMember != null) {
                            memberJsonObject = new JSONObject();
                            memberJsonObject.put("subsName", groupMember.getName());
                            memberJsonObject.put("mdn", groupMember.getId());
                            memberJsonObject.put("presence", groupMember.getPresence().getValue());
                            memberJsonObject.put("privilegeType", groupMember.getPrivilegeType().getValue());
                            // The empty avatar is a placeholder that is replaced by the real
                            // avatar id when the color-avatar feature is on.
                            memberJsonObject.put("avatar", "");
                            memberJsonObject.put("teluri", groupMember.getTelUri());
                            if (FeatureFlags.colorAvatarEnabled) {
                                memberJsonObject.put("color", Integer.toString(groupMember.getColor()));
                                memberJsonObject.put("avatar", Long.toString(groupMember.getAvatar()));
                            }
                            // The client type is copied as returned, with no mapping to a number.
                            memberJsonObject.put("clientType", groupMember.getClientType());
                            memberJsonArray.put(memberJsonObject);

                        }
                    }

                }
                // When the group has no member collection, memberJsonArray is still null, and
                // Android's JSONObject.put with a null value removes the key, so "members" is
                // absent rather than an empty array.
                groupJsonObject.put("members", memberJsonArray);
                // The array holds only the group object itself; there is no further wrapper, and
                // the debug log prints that same array.
                groupJsonObject.put("call_permissions", group.getCallPermissions());
                groupJsonArray.put(groupJsonObject);
                Logger.debug(TAG, "Group ADD / EDIT JSONARRAY :: " + JsonUtils.format(groupJsonArray));
            }
        } catch (JSONException e) {
            Logger.exception(TAG, e);
        }
        return groupJsonArray;
    }

    /**
     * Returns an object of the form {"freqData":{"freqId":..., "freqName":...,
     * "freqPrivacyStatus":...}}, the same shape that the history builders read back through a
     * record's getFreqData().getJSONObject("freqData"). Any exception is logged, and if it happens
     * before freqData is put, the caller gets an empty object with no freqData key.
     */
    public static JSONObject getAstroConvtlCallJson() {

        final JSONObject freqCallDataObject = new JSONObject();

        try {

            // The frequency info is read from a newly constructed record; when that record returns
            // no astro info, freqData stays an empty object.
            final KN_CallHistRec knCallHistRec = new KN_CallHistRec();
            Logger.debug(TAG, "getAstroConvnlCallInfo knCallHistRec Entry..." + knCallHistRec);

            KN_AstroConvtlHistInfo knAstroConvtlHistInfo = knCallHistRec.getPAstroConvtlHistInfo();
            Logger.debug(TAG, "getAstroConvnlCallInfo knAstroConvtlHistInfo is:== " + knCallHistRec);
            JSONObject astroConvtlHistInfoObj = new JSONObject();


            if (knAstroConvtlHistInfo != null) {

                astroConvtlHistInfoObj.put("freqId", knAstroConvtlHistInfo.getIFreqID());
                astroConvtlHistInfoObj.put("freqName", knAstroConvtlHistInfo.getFrequencyName());

                // Uses the same three-way privacy mapping as the incoming call builder: CODED and
                // CLEAR keep their own numbers and anything else becomes NONE.
                if (knAstroConvtlHistInfo.getEPrivacyStatus() == KN_PRIVACY_STATUS.KN_PRIV_STATUS_CODED) {
                    astroConvtlHistInfoObj.put("freqPrivacyStatus", KN_PRIVACY_STATUS.KN_PRIV_STATUS_CODED.swigValue());
                } else if (knAstroConvtlHistInfo.getEPrivacyStatus() == KN_PRIVACY_STATUS.KN_PRIV_STATUS_CLEAR) {
                    astroConvtlHistInfoObj.put("freqPrivacyStatus", KN_PRIVACY_STATUS.KN_PRIV_STATUS_CLEAR.swigValue());
                } else {
                    astroConvtlHistInfoObj.put("freqPrivacyStatus", KN_PRIVACY_STATUS.KN_PRIV_STATUS_NONE.swigValue());
                }
            }

            freqCallDataObject.put("freqData", astroConvtlHistInfoObj);



        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }

        return freqCallDataObject;

    }


    /**
     * Returns a single object, not an array. The local array exists only for the debug log. The
     * URI key here is spelled "telUri", while the contact and alert builders use "teluri", so
     * readers must use the right spelling for each message.
     */
    public static JSONObject getRingingCallJson(long callId, String name, String id, int callType, short isFullDuplexCall) {
        JSONArray ringingCallsJsonArray = new JSONArray();
        JSONObject ringingCallJsonObject = null;
        try {
            ringingCallJsonObject = new JSONObject();
            ringingCallJsonObject.put("displayName", name);
            ringingCallJsonObject.put("telUri", id);
            ringingCallJsonObject.put("callId", callId);
            ringingCallJsonObject.put("callType", callType);
            // The short full-duplex flag is stored as a number, not a boolean.
            ringingCallJsonObject.put("isFullDuplexCall", isFullDuplexCall);


            ringingCallsJsonArray.put(ringingCallJsonObject);
            Logger.debug(TAG, "getRingingCallData JSON object :: " + JsonUtils.format(ringingCallsJsonArray));
        } catch (JSONException e) {
            Logger.exception(TAG, e);
        }

        return ringingCallJsonObject;
    }


    /**
     * Serializes one status message with its order, id, mapped type and texts. Because every
     * exception is caught and only logged, a missing text struct leaves an object holding just the
     * fields written before the failure.
     */
    public static JSONObject getStatusMessageJson(KN_StatusMessageValue knStatusMessageValue) {

        JSONObject statusMsngObject = new JSONObject();

        try {

            statusMsngObject.put("orderID", knStatusMessageValue.getOrderID());
            statusMsngObject.put("statusMsgID", knStatusMessageValue.getStatusMsgID());
            // The type number is turned into its output form by POCMisc's getStatusMessageType and
            // not copied as a raw number.
            statusMsngObject.put("statusMsgType", POCMisc.getInstance().getStatusMessageType(knStatusMessageValue.getStatusMsgType()));
            KN_StatusMessageText knStatusMessageText = knStatusMessageValue.getStatusMsgText();
            // Encoding the native buffer string to UTF-8 and decoding it again leaves well-formed
            // text unchanged and turns any unpaired surrogate into '?', so the JSON always gets
            // valid UTF-16 text.
            String strLongDiscText = new String(knStatusMessageText.getLongDescText().getPbuf().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            String strHisDescText = new String(knStatusMessageText.getShortDescText().getPbuf().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            statusMsngObject.put("longDescText", strLongDiscText);
            statusMsngObject.put("shortDescText", strHisDescText);
            // The form text is written only when its buffer length is positive; a zero-length form
            // text leaves the key out entirely.
            if (knStatusMessageText.getFormText().getBufLen() > 0) {
                String strFormtext = new String(knStatusMessageText.getFormText().getPbuf().getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
                statusMsngObject.put("formText", strFormtext);
            }


        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }

        return statusMsngObject;

    }

    /**
     * Builds a user-check snapshot of signal, battery, emergency state and location for the given
     * URI. Location is wrapped in a one-element array with the same key names that
     * putEmergencyOrgInfo uses, minus vAccuracy and altitude.
     */
    public static JSONObject getUserCheckJson(String uri, KN_UserCheckInfo knUserCheckInfo) {

        JSONObject temp = new JSONObject();
        try {

            temp.put("uri", uri);
            temp.put("reqInfoBits", knUserCheckInfo.getReqInfoBit());
            temp.put("cellSignal", knUserCheckInfo.getICellSignalStrength());
            temp.put("wifiSignal", knUserCheckInfo.getIWifiSignalStrength());
            temp.put("batteryLevel", knUserCheckInfo.getIBatteryAvailability());
            // "batteryStatus" comes from the charging flag, so it tells whether the battery is
            // charging and not its level, which goes under "batteryLevel".
            temp.put("batteryStatus", knUserCheckInfo.getBBatteryCharging());
            temp.put("emergencyStatus", knUserCheckInfo.getBEmergencyStatus());

            final JSONArray locationDataJsonArray = new JSONArray();
            JSONObject locationDataJsonObject = new JSONObject();

            // Each location getter fetches the location struct again; a null location struct
            // throws a NullPointerException, which the JSONException handler below does not catch.
            locationDataJsonObject.put("lat", knUserCheckInfo.getStLocationInfo().getLatitude());
            locationDataJsonObject.put("long", knUserCheckInfo.getStLocationInfo().getLongitude());
            locationDataJsonObject.put("time", knUserCheckInfo.getStLocationInfo().getTimeStamp());
            locationDataJsonObject.put("mcc", knUserCheckInfo.getStLocationInfo().getMcc());
            locationDataJsonObject.put("mnc", knUserCheckInfo.getStLocationInfo().getMnc());
            locationDataJsonObject.put("lac", knUserCheckInfo.getStLocationInfo().getLac());
            locationDataJsonObject.put("cellId", knUserCheckInfo.getStLocationInfo().getCellId());
            locationDataJsonObject.put("hAccuracy", knUserCheckInfo.getStLocationInfo().getHoriztlAccuracy());
            locationDataJsonArray.put(locationDataJsonObject);
            temp.put("location", locationDataJsonArray);

        } catch (JSONException e) {
            Logger.exception(TAG, e);
        }

        return temp;

    }


    /**
     * Builds the object the UI receives for a call alert. Status-message alerts reuse the JSON
     * object the event returns and only add the lock status; all other alerts are assembled field
     * by field here. Any exception is logged, so the result is null if the failure happens before
     * an object is assigned, and partly filled if it happens after.
     */
    public static JSONObject getCallAlertJson(CallAlertEvent callAlert, boolean isDeviceLocalStatus) {
        JSONObject callAlertObject = null;
        JSONArray callAlertJsonArray = new JSONArray();

        try {
            if (CallAlertType.ENUM_ALERT_TYPE_SM == callAlert.getAlertType()) {
                // Only deviceLockStatus is added to the object returned by getJsonObject; none of
                // the other fields are added and nothing is logged on this path.
                callAlertObject = callAlert.getJsonObject();
                // The lock status is stored as the string "true" or "false" and not as a JSON
                // boolean, in both branches.
                callAlertObject.put("deviceLockStatus", String.valueOf(isDeviceLocalStatus));
            } else {
                callAlertObject = new JSONObject();
                callAlertObject.put("displayName", callAlert.getDisplayName());
                callAlertObject.put("teluri", callAlert.getTelUri());
                callAlertObject.put("originatorName", callAlert.getOriginatorName());
                // BidiFormatter.unicodeWrap surrounds the name with directional marks when needed,
                // so a right-to-left name shown inside left-to-right text, or the reverse, keeps
                // its own direction.
                callAlertObject.put("name", BidiFormatter.getInstance().unicodeWrap(callAlert.getName()));
                callAlertObject.put("alertType", callAlert.getAlertType().getValue());
                callAlertObject.put("callType", callAlert.getCallType().getValue());
                // An emergency alert type requires the event to be an EmergencyCallAlertEvent;
                // otherwise the cast throws ClassCastException, which the broad catch logs,
                // leaving the object filled only up to this point.
                if (callAlert.getAlertType() == CallAlertType.ENUM_ALERT_TYPE_EMERGENCY)
                    callAlertObject.put("timeStamp", ((EmergencyCallAlertEvent) callAlert).getEmergencyTimeStamp());
                else
                    callAlertObject.put("timeStamp", callAlert.getTimeStamp());
                callAlertObject.put("deviceLockStatus", String.valueOf(isDeviceLocalStatus));
                // The alert queue size is read when the object is built, so it reflects the queue
                // at that moment and is not updated afterwards.
                callAlertObject.put("alertQueueSize", AlertQueue.getInstance().getSize());
                if (callAlert.getAlertType() == CallAlertType.ENUM_ALERT_TYPE_EMERGENCY) {
                    EmergencyCallAlertEvent emergencyCallAlertEvent = (EmergencyCallAlertEvent) callAlert;
                    callAlertObject.put("emrgAlertType", emergencyCallAlertEvent.getEmrgAlertType());
                    callAlertObject.put("emrgStartReason", emergencyCallAlertEvent.getEmrgStartReason());
                    callAlertObject.put("emrgCancelReason", emergencyCallAlertEvent.getEmrgCancelReason());
                    callAlertObject.put("targetType", emergencyCallAlertEvent.getTargetType());
                    callAlertObject.put("targetId", emergencyCallAlertEvent.getTargetId());

                }
                // Video call types override two values written earlier: alertType becomes 5 and
                // callType becomes the video code. Example: a pre-arranged group video alert
                // leaves with alertType 5 and callType 13, while a non-video call keeps its
                // alertType and the numeric value of its call type.
                int videoCallType = -1;
                if (callAlert.getCallType() == CallType.ENUM_PRIVATE_VIDEO_CALL) {
                    videoCallType = VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getValue();
                    callAlertObject.put("alertType", 5);
                } else if (callAlert.getCallType() == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL) {
                    videoCallType = VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getValue();
                    callAlertObject.put("alertType", 5);
                } else if (callAlert.getCallType() == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL) {
                    videoCallType = VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getValue();
                    callAlertObject.put("alertType", 5);
                } else if (callAlert.getCallType() == CallType.ENUM__GROUP_VIDEO_CALL) {
                    videoCallType = VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getValue();
                    callAlertObject.put("alertType", 5);
                } else {
                    videoCallType = callAlert.getCallType().getValue();
                }
                callAlertObject.put("callType", videoCallType);
                // The array only feeds the debug log; the caller gets the object itself.
                callAlertJsonArray.put(callAlertObject);

                Logger.debug(TAG, "getCallAlertJson = " + JsonUtils.format(callAlertJsonArray));
            }

        } catch (Exception e) {
            Logger.error(TAG, "Error in getCallAlertJsonArray() :: " + e.getMessage());
        }
        return callAlertObject;
    }


    /**
     * Writes talkerInfo into element 0 of the primary and secondary call JSON when those slots are
     * set. Each slot has its own try, so an empty or malformed primary array is logged without
     * stopping the secondary update.
     */
    public static void setVideoTalkerInfo(String talkerInfo) {
        if (CallState.primaryCallJson != null) {
            try {
                CallState.primaryCallJson.getJSONObject(0).put("talkerInfo", talkerInfo);
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in setVideoTalkerInfo:" + e.getMessage());
            }
        }

        if (CallState.secondaryCallJson != null) {
            try {
                CallState.secondaryCallJson.getJSONObject(0).put("talkerInfo", talkerInfo);
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in setVideoTalkerInfo:" + e.getMessage());
            }
        }
    }


    /**
     * Only the secondary slot gets the ringing status; primary, tertiary and quaternary are left
     * unchanged.
     */
    public static void setVideoCallRingingStatus(boolean videoCallStatus) {
        if (CallState.secondaryCallJson != null) {
            try {
                CallState.secondaryCallJson.getJSONObject(0).put("ringingStatus", videoCallStatus);
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in setVideoCallRingingStatus:" + e.getMessage());
            }
        }
    }


    /**
     * Attaches the emergency originator's signal, battery and location data under "emrgOrgInfo". A
     * builder passed in is used as it is; a null one is looked up in AlertQueue by alertId. When
     * no builder is found, emrgInfoObject stays null and Android's JSONObject.put with null
     * removes the key, so callers see no emrgOrgInfo at all.
     */
    public static void putEmergencyOrgInfo(JSONObject callObject, EmrgAlertInfoBuilder infoBuilder, String alertId) {

        try {
            JSONObject emrgInfoObject = null;
            if (infoBuilder == null) {
                infoBuilder = AlertQueue.getInstance().findInfoBuilder(alertId);
            }


            if (infoBuilder != null) {
                emrgInfoObject = new JSONObject();
                emrgInfoObject.put("wifiSignal", infoBuilder.getWifiSignal());

                emrgInfoObject.put("cellSignal", infoBuilder.getCellSignal());

                emrgInfoObject.put("batteryLevel", infoBuilder.getBatteryLevel());
                emrgInfoObject.put("batteryStatus", infoBuilder.getBatteryStatus());
                // Despite its name, locationArray holds one JSONObject; tempLocationArray wraps it
                // so that "location" is a one-element array, matching the shape used by
                // getUserCheckJson.
                JSONObject locationArray = new JSONObject();
                JSONArray tempLocationArray = new JSONArray();

                locationArray.put("cellId", infoBuilder.getCellId());
                locationArray.put("hAccuracy", infoBuilder.getHorizontalAccuracy());
                locationArray.put("lac", infoBuilder.getLac());
                locationArray.put("lat", infoBuilder.getLatitude());
                locationArray.put("long", infoBuilder.getLongitude());
                locationArray.put("mcc", infoBuilder.getMcc());
                locationArray.put("mnc", infoBuilder.getMnc());
                locationArray.put("time", infoBuilder.getTimeStamp());
                // Vertical accuracy and altitude appear only in this emergency location and not in
                // the user-check location.
                locationArray.put("vAccuracy", infoBuilder.getVerticalAccuracy());
                locationArray.put("altitude", infoBuilder.getAltitude());

                tempLocationArray.put(locationArray);
                emrgInfoObject.put("location", tempLocationArray);
            }
            callObject.put("emrgOrgInfo", emrgInfoObject);
        } catch (Exception e) {
            Logger.debug(TAG, e.getMessage());
        }
    }


    /**
     * Builds the history list as a flat array of thread objects, each with id rules by call type,
     * a participants array, a details array and freqData, and then clears the calls service
     * history. It returns an empty array when the device does not support history. Only
     * JSONException is caught; it ends the loop, skips the clear and returns the threads built so
     * far.
     */
    public static JSONArray getHistoryRecordsJson() {
        final JSONArray historyThreadJsonArray = new JSONArray();
        // Each non-null record appends the same growing thread array to this array again, so it is
        // used only for the debug log at the end and never returned.
        final JSONArray historyRecordsJsonArray = new JSONArray();
        JSONObject historyThreadJsonObject = null;

        JSONObject historyDetailsObject = null;
        try {
            // Returning here also skips the history clear at the end, so unsupported devices keep
            // whatever the calls service holds.
            if (!DeviceCapabilities.getInstance().isHistorySupported()) {
                Logger.debug(TAG, "-----No need to process History. Since this device not supports History ----");

                return historyThreadJsonArray;
            }
            final CallsInterface callsInterface = (CallsInterface) ServiceLocator.getInstance().getService(ServiceKey.ENUM_CALLS_INTERFACE);
            // This variant calls getCallHistory with no argument, while the initial variant passes
            // ENUM_ANY_CALL_TYPE.
            final ElementCollection historyRecordsCollection = callsInterface.getCallHistory();
            Logger.debug(TAG, "History records collection size() : " + historyRecordsCollection.size());
            final ElementCursor historyRecordsIter = historyRecordsCollection.iterator();
            while (historyRecordsIter.hasNext()) {
                final CallHistoryRecord historyRecord = (CallHistoryRecord) historyRecordsIter.getNext();
                // An object is created for every cursor entry, but only objects for non-null
                // records reach the returned array.
                historyThreadJsonObject = new JSONObject();
                if (historyRecord != null) {

                    historyThreadJsonObject.put("timeStamp", Long.toString(historyRecord.getTimeStamp()));
                    final CallType callType = historyRecord.getCallType();
                    // The color database helper is fetched for each record; when it is null, color
                    // and avatar are left out even with the feature on.
                    ColorDbHelper colorDbHelper = (ColorDbHelper) ServiceLocator.getInstance().getService(ServiceKey.ENUM_COLOR_DB_HELPER);
                    // The thread id depends on the call type: pre-arranged, broadcast and
                    // status-message threads use getId; ad hoc threads use getId, except received
                    // ad hoc video threads, which use the thread id; private, one-to-one and
                    // instant personal alert threads use the originator id; all other types get no
                    // "id" key.
                    switch (callType) {
                        case ENUM_PRE_ARRANGED_GROUP_CALL:
                        case ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL:
                        case ENUM_BROADCAST_GROUP_CALL:
                        case ENUM_STATUS_MESSAGE_ALERT: {
                            if (FeatureFlags.colorAvatarEnabled && colorDbHelper != null) {
                                historyThreadJsonObject.put("color", Integer.toString(colorDbHelper.getColor(historyRecord.getThreadId())));
                                historyThreadJsonObject.put("avatar", Long.toString(colorDbHelper.getAvatar(historyRecord.getThreadId())));
                            }
                            historyThreadJsonObject.put("id", historyRecord.getId());
                            break;
                        }

                        case ENUM_ADHOC_GROUP_CALL:
                        case ENUM_ADHOC_GROUP_VIDOE_CALL: {
                            if (FeatureFlags.colorAvatarEnabled && colorDbHelper != null) {
                                historyThreadJsonObject.put("color", Integer.toString(colorDbHelper.getColor(historyRecord.getThreadId())));
                                historyThreadJsonObject.put("avatar", Long.toString(colorDbHelper.getAvatar(historyRecord.getThreadId())));
                            }
                            if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL) {
                                if (historyRecord.getDirection() == CallDirection.ENUM_RECEIVED)
                                    historyThreadJsonObject.put("id", historyRecord.getThreadId());
                                else
                                    historyThreadJsonObject.put("id", historyRecord.getId());
                            } else
                                historyThreadJsonObject.put("id", historyRecord.getId());
                            break;
                        }
                        case ENUM_PRIVATE_VIDEO_CALL:
                        case ENUM_ONE_TO_ONE_PRIVATE_CALL: {
                            if (FeatureFlags.colorAvatarEnabled && colorDbHelper != null) {
                                historyThreadJsonObject.put("color", Integer.toString(colorDbHelper.getColor(historyRecord.getThreadId())));
                                historyThreadJsonObject.put("avatar", Long.toString(colorDbHelper.getAvatar(historyRecord.getThreadId())));
                            }
                            historyThreadJsonObject.put("id", historyRecord.getOriginatorId());
                            break;
                        }
                        // This case has no break and falls into default, which only breaks, so it
                        // adds nothing beyond the keys set above.
                        case ENUM_INSTANT_PERSONAL_ALERT: {
                            if (FeatureFlags.colorAvatarEnabled && colorDbHelper != null) {
                                historyThreadJsonObject.put("color", Integer.toString(colorDbHelper.getColor(historyRecord.getThreadId())));
                                historyThreadJsonObject.put("avatar", Long.toString(colorDbHelper.getAvatar(historyRecord.getThreadId())));
                            }
                            historyThreadJsonObject.put("id", historyRecord.getOriginatorId());
                        }
                        default:
                            break;
                    }
                    // Received ad hoc video threads are reported as private video (12) and sent
                    // ones as ad hoc group video (14). Example: a sent ad hoc video thread gets
                    // calltype 14, a received one 12, and a voice thread keeps its own call type
                    // number.
                    if (callType == CallType.ENUM_PRIVATE_VIDEO_CALL)
                        historyThreadJsonObject.put("calltype", VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getValue());
                    else if (callType == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL)
                        historyThreadJsonObject.put("calltype", VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getValue());
                    else if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL) {
                        if (historyRecord.getDirection() == CallDirection.ENUM_RECEIVED)
                            historyThreadJsonObject.put("calltype", VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getValue());
                        else
                            historyThreadJsonObject.put("calltype", VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getValue());
                    } else
                        historyThreadJsonObject.put("calltype", callType.getValue());

                    historyThreadJsonObject.put("callDirection", historyRecord.getDirection().getValue());
                    historyThreadJsonObject.put("calledParty", historyRecord.getCalledParty());
                    historyThreadJsonObject.put("groupName", historyRecord.getGroupName());
                    historyThreadJsonObject.put("calledPartyId", historyRecord.getCalledPartyId());
                    historyThreadJsonObject.put("callId", historyRecord.getCallId());
                    historyThreadJsonObject.put("originator", historyRecord.getOriginator());
                    historyThreadJsonObject.put("originatorId", historyRecord.getOriginatorId());
                    historyThreadJsonObject.put("phoneNumber", historyRecord.getPhoneNumber());
                    historyThreadJsonObject.put("threadId", historyRecord.getThreadId());
                    historyThreadJsonObject.put("smValue", historyRecord.getSmValue());
                    // Names and ids are paired by index over the length of the ids array; when
                    // either array is null, "participants" is an empty array instead of being left
                    // out.
                    String[] participantNames = historyRecord.getParticipantNames();
                    String[] participantIds = historyRecord.getParticipantIds();
                    if (participantNames != null && participantIds != null) {
                        Logger.debug(TAG, "History Participants Not NULL!!");
                        int participantsLength = participantIds.length;
                        JSONArray participantsJsonArray = new JSONArray();
                        JSONObject participantsObject = null;
                        for (int i = 0; i < participantsLength; i++) {
                            participantsObject = new JSONObject();
                            participantsObject.put("name", participantNames[i]);
                            participantsObject.put("id", participantIds[i]);
                            participantsJsonArray.put(participantsObject);
                        }
                        historyThreadJsonObject.put("participants", participantsJsonArray);
                    } else {
                        historyThreadJsonObject.put("participants", new JSONArray());
                    }
                    // Details are fetched from getAllCallHistoryDetails with no thread argument,
                    // once per thread, and every entry that collection returns is put into this
                    // thread's details; the initial variant fetches details by thread id instead.
                    ElementCollection callHistoryDetails = callsInterface.getAllCallHistoryDetails();
                    final JSONArray historyDetailsJsonArray = new JSONArray();
                    ElementCursor callHistoryDetailsIterator = callHistoryDetails.iterator();
                    Logger.debug(TAG, "History-detail records collection size() : " + callHistoryDetails.size());

                    while (callHistoryDetailsIterator.hasNext()) {
                        final CallHistoryDetail detailsRecord = (CallHistoryDetail) callHistoryDetailsIterator.getNext();
                        historyDetailsObject = new JSONObject();
                        if (detailsRecord != null) {
                            // The detail id follows the same rules as the thread id, except that
                            // broadcast is handled in its own case so that it can attach a
                            // delivery report.
                            switch (callType) {
                                case ENUM_PRE_ARRANGED_GROUP_CALL:
                                case ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL:
                                case ENUM_STATUS_MESSAGE_ALERT: {
                                    if (FeatureFlags.colorAvatarEnabled && colorDbHelper != null) {
                                        historyDetailsObject.put("color", Integer.toString(colorDbHelper.getColor(historyRecord.getThreadId())));
                                        historyDetailsObject.put("avatar", Long.toString(colorDbHelper.getAvatar(historyRecord.getThreadId())));
                                    }
                                    historyDetailsObject.put("id", historyRecord.getId());
                                    break;
                                }
                                case ENUM_BROADCAST_GROUP_CALL: {
                                    if (FeatureFlags.colorAvatarEnabled && colorDbHelper != null) {
                                        historyDetailsObject.put("color", Integer.toString(colorDbHelper.getColor(historyRecord.getThreadId())));
                                        historyDetailsObject.put("avatar", Long.toString(colorDbHelper.getAvatar(historyRecord.getThreadId())));
                                    }
                                    historyDetailsObject.put("id", historyRecord.getId());
                                    // A delivery report is attached only when CallState's
                                    // delivery-report flag is on, the detail says it has a report
                                    // and the report object is not null; it carries success,
                                    // failure and total counts.
                                    if (CallState.deliveryReportEnabled && detailsRecord.hasDeliveryReport()) {
                                        JSONObject deliveryReportObject = null;
                                        DeliveryReport deliveryReport = detailsRecord.getDeliveryReport();
                                        if (deliveryReport != null) {
                                            deliveryReportObject = new JSONObject();
                                            deliveryReportObject.put("success", deliveryReport.getSuccessCount());
                                            deliveryReportObject.put("failure", deliveryReport.getFailureCount());
                                            deliveryReportObject.put("total", deliveryReport.getTotalCount());
                                            historyDetailsObject.put("delivery_report", deliveryReportObject);
                                        }
                                    }
                                    break;
                                }

                                case ENUM_ADHOC_GROUP_CALL:
                                case ENUM_ADHOC_GROUP_VIDOE_CALL: {
                                    if (FeatureFlags.colorAvatarEnabled && colorDbHelper != null) {
                                        historyDetailsObject.put("color", Integer.toString(colorDbHelper.getColor(historyRecord.getThreadId())));
                                        historyDetailsObject.put("avatar", Long.toString(colorDbHelper.getAvatar(historyRecord.getThreadId())));
                                    }
                                    if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL) {
                                        if (historyRecord.getDirection() == CallDirection.ENUM_RECEIVED)
                                            historyDetailsObject.put("id", historyRecord.getThreadId());
                                        else
                                            historyDetailsObject.put("id", historyRecord.getId());
                                    } else
                                        historyDetailsObject.put("id", historyRecord.getId());
                                    break;
                                }
                                case ENUM_PRIVATE_VIDEO_CALL:
                                case ENUM_ONE_TO_ONE_PRIVATE_CALL: {
                                    if (FeatureFlags.colorAvatarEnabled && colorDbHelper != null) {
                                        historyDetailsObject.put("color", Integer.toString(colorDbHelper.getColor(historyRecord.getThreadId())));
                                        historyDetailsObject.put("avatar", Long.toString(colorDbHelper.getAvatar(historyRecord.getThreadId())));
                                    }
                                    historyDetailsObject.put("id", historyRecord.getOriginatorId());
                                    break;
                                }
                                // As in the thread switch, this case falls through into default,
                                // which only breaks.
                                case ENUM_INSTANT_PERSONAL_ALERT: {
                                    if (FeatureFlags.colorAvatarEnabled && colorDbHelper != null) {
                                        historyDetailsObject.put("color", Integer.toString(colorDbHelper.getColor(historyRecord.getThreadId())));
                                        historyDetailsObject.put("avatar", Long.toString(colorDbHelper.getAvatar(historyRecord.getThreadId())));
                                    }
                                    historyDetailsObject.put("id", historyRecord.getOriginatorId());
                                }
                                default:
                                    break;
                            }
                            // Duration and both stamp keys are strings built from longs, and
                            // timeStampOne and timeStampTwo hold the same value; timeStampOrig
                            // below carries that value again as a raw number.
                            historyDetailsObject.put("callDuration", Long.toString(detailsRecord.getCallDuration()));
                            historyDetailsObject.put("timeStampOne", Long.toString(detailsRecord.getTimeStamp()));
                            historyDetailsObject.put("timeStampTwo", Long.toString(detailsRecord.getTimeStamp()));
                            historyDetailsObject.put("threadId", detailsRecord.getThreadId());
                            historyDetailsObject.put("callDirection", detailsRecord.getCallDirection().getValue());
                            // The first two tests use the detail's own call type, but the ad hoc
                            // video test uses the thread's call type and direction. A detail under
                            // a received ad hoc video thread therefore becomes 12 unless its own
                            // type is private or pre-arranged group video.
                            if (detailsRecord.getCallType() == CallType.ENUM_PRIVATE_VIDEO_CALL)
                                historyDetailsObject.put("callType", VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getValue());
                            else if (detailsRecord.getCallType() == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL)
                                historyDetailsObject.put("callType", VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getValue());
                            else if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL) {
                                if (historyRecord.getDirection() == CallDirection.ENUM_RECEIVED)
                                    historyDetailsObject.put("callType", VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getValue());
                                else
                                    historyDetailsObject.put("callType", VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getValue());
                            } else
                                historyDetailsObject.put("callType", detailsRecord.getCallType().getValue());
                            historyDetailsObject.put("originator", detailsRecord.getOriginator());
                            historyDetailsObject.put("timeStampOrig", detailsRecord.getTimeStamp());
                        }
                        // Null details still add an empty object, so the details array keeps one
                        // entry per cursor entry.
                        historyDetailsJsonArray.put(historyDetailsObject);

                    }
                    historyThreadJsonObject.put("details", historyDetailsJsonArray);
                    // Every record must carry freq data holding a "freqData" object; a missing key
                    // throws JSONException, which ends the whole loop in the handler below, while
                    // a null freq data object throws an exception that is not caught here.
                    historyThreadJsonObject.put("freqData", historyRecord.getFreqData().getJSONObject("freqData"));
                    historyThreadJsonArray.put(historyThreadJsonObject);
                    historyRecordsJsonArray.put(historyThreadJsonArray);
                }
            }
            Logger.debug(TAG, "History Threads = " + JsonUtils.format(historyRecordsJsonArray) + " Array length=" + historyThreadJsonArray.length());

            // Clear the history objects from memory
            final CallsInterface callInterface = (CallsInterface) ServiceLocator.getInstance().getService(ServiceKey.ENUM_CALLS_INTERFACE);
            callInterface.clearHistory();
            Logger.debug(TAG, "------------Clear History objects-----------");
        } catch (JSONException e) {
            Logger.exception(TAG, e);
        }
        return historyThreadJsonArray;
    }

    /**
     * Builds the history list for the first load. Unlike getHistoryRecordsJson it reads all call
     * types, fetches details per thread id, always uses getId for the id, guards freqData, and
     * lets each detail overwrite the thread's calltype. Any exception is caught, which ends the
     * loop, skips the clear and returns the threads built so far.
     */
    public static JSONArray getHistoryRecordsJsonInitial() {
        final JSONArray historyThreadJsonArray = new JSONArray();
        final JSONArray historyRecordsJsonArray = new JSONArray();
        JSONObject historyThreadJsonObject = null;

        JSONObject historyDetailsObject = null;
        try {
            Logger.debug(TAG, "-----Entry getHistoryRecordsJsonArrayInitial ----");

            if (!DeviceCapabilities.getInstance().isHistorySupported()) {
                Logger.debug(TAG, "-----No need to process History. Since this device not supports History ----");

                return historyThreadJsonArray;
            }
            final CallsInterface callsInterface = (CallsInterface) ServiceLocator.getInstance().getService(ServiceKey.ENUM_CALLS_INTERFACE);
            final ElementCollection historyRecordsCollection = callsInterface.getCallHistory(CallType.ENUM_ANY_CALL_TYPE);
            Logger.debug(TAG, "-----History records collection size() : " + historyRecordsCollection.size());
            final ElementCursor historyRecordsIter = historyRecordsCollection.iterator();
            while (historyRecordsIter.hasNext()) {
                final CallHistoryRecord historyRecord = (CallHistoryRecord) historyRecordsIter.getNext();
                historyThreadJsonObject = new JSONObject();
                if (historyRecord != null) {

                    historyThreadJsonObject.put("timeStamp", Long.toString(historyRecord.getTimeStamp()));
                    final CallType callType = historyRecord.getCallType();
                    // Color and avatar are added only when the feature is on and the helper
                    // exists, and only for the listed call types; every listed case writes the
                    // same two keys from the thread id, and other types get none.
                    if (FeatureFlags.colorAvatarEnabled) {
                        ColorDbHelper colorDbHelper = (ColorDbHelper) ServiceLocator.getInstance().getService(ServiceKey.ENUM_COLOR_DB_HELPER);
                        if (colorDbHelper != null) {
                            switch (callType) {
                                case ENUM_ADHOC_GROUP_CALL:
                                case ENUM_ADHOC_GROUP_VIDOE_CALL: {
                                    historyThreadJsonObject.put("color", Integer.toString(colorDbHelper.getColor(historyRecord.getThreadId())));
                                    historyThreadJsonObject.put("avatar", Long.toString(colorDbHelper.getAvatar(historyRecord.getThreadId())));
                                    break;
                                }

                                case ENUM_PRE_ARRANGED_GROUP_CALL:
                                case ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL:
                                case ENUM_STATUS_MESSAGE_ALERT: {
                                    historyThreadJsonObject.put("color", Integer.toString(colorDbHelper.getColor(historyRecord.getThreadId())));
                                    historyThreadJsonObject.put("avatar", Long.toString(colorDbHelper.getAvatar(historyRecord.getThreadId())));
                                    break;
                                }

                                case ENUM_ONE_TO_ONE_PRIVATE_CALL:
                                case ENUM_PRIVATE_VIDEO_CALL: {
                                    historyThreadJsonObject.put("color", Integer.toString(colorDbHelper.getColor(historyRecord.getThreadId())));
                                    historyThreadJsonObject.put("avatar", Long.toString(colorDbHelper.getAvatar(historyRecord.getThreadId())));
                                    break;
                                }

                                case ENUM_INSTANT_PERSONAL_ALERT: {
                                    historyThreadJsonObject.put("color", Integer.toString(colorDbHelper.getColor(historyRecord.getThreadId())));
                                    historyThreadJsonObject.put("avatar", Long.toString(colorDbHelper.getAvatar(historyRecord.getThreadId())));
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                    // This first calltype has no direction rule: ad hoc video is always 14 here.
                    // It is only a starting value, because each non-null detail below overwrites
                    // it.
                    if (callType == CallType.ENUM_PRIVATE_VIDEO_CALL)
                        historyThreadJsonObject.put("calltype", VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getValue());
                    else if (callType == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL)
                        historyThreadJsonObject.put("calltype", VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getValue());
                    else if (callType == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL)
                        historyThreadJsonObject.put("calltype", VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getValue());
                    else
                        historyThreadJsonObject.put("calltype", callType.getValue());

                    historyThreadJsonObject.put("callDirection", historyRecord.getDirection().getValue());
                    historyThreadJsonObject.put("calledParty", historyRecord.getCalledParty());
                    historyThreadJsonObject.put("groupName", historyRecord.getGroupName());
                    historyThreadJsonObject.put("calledPartyId", historyRecord.getCalledPartyId());
                    historyThreadJsonObject.put("callId", historyRecord.getCallId());
                    // Unlike the other history builder, the id is always the record's getId,
                    // whatever the call type.
                    historyThreadJsonObject.put("id", historyRecord.getId());
                    historyThreadJsonObject.put("originator", historyRecord.getOriginator());
                    historyThreadJsonObject.put("originatorId", historyRecord.getOriginatorId());
                    historyThreadJsonObject.put("phoneNumber", historyRecord.getPhoneNumber());
                    historyThreadJsonObject.put("threadId", historyRecord.getThreadId());
                    String[] participantNames = historyRecord.getParticipantNames();
                    String[] participantIds = historyRecord.getParticipantIds();
                    // When either participant array is null, no "participants" key is written at
                    // all, unlike the other builder, which writes an empty array.
                    if (participantNames != null && participantIds != null) {
                        Logger.debug(TAG, "History Participants Not NULL!!");
                        int participantsLength = participantIds.length;
                        JSONArray participantsJsonArray = new JSONArray();
                        JSONObject participantsObject = null;
                        for (int i = 0; i < participantsLength; i++) {
                            participantsObject = new JSONObject();
                            participantsObject.put("name", participantNames[i]);
                            participantsObject.put("id", participantIds[i]);
                            participantsJsonArray.put(participantsObject);
                        }
                        historyThreadJsonObject.put("participants", participantsJsonArray);
                    }
                    // Details are fetched for this thread's id only, so each thread lists just its
                    // own details.
                    ElementCollection callHistoryDetails = callsInterface.getCallHistoryDetails(historyRecord.getThreadId());
                    final JSONArray historyDetailsJsonArray = new JSONArray();
                    ElementCursor callHistoryDetailsIterator = callHistoryDetails.iterator();
                    Logger.debug(TAG, "History-detail records collection size() : " + callHistoryDetails.size());

                    while (callHistoryDetailsIterator.hasNext()) {
                        final CallHistoryDetail detailsRecord = (CallHistoryDetail) callHistoryDetailsIterator.getNext();
                        historyDetailsObject = new JSONObject();
                        if (detailsRecord != null) {
                            // Here the delivery-report test uses the detail's own call type being
                            // broadcast, not the thread's type.
                            if (CallState.deliveryReportEnabled && detailsRecord.getCallType() == CallType.ENUM_BROADCAST_GROUP_CALL
                                    && detailsRecord.hasDeliveryReport()) {
                                JSONObject deliveryReportObject = null;
                                DeliveryReport deliveryReport = detailsRecord.getDeliveryReport();
                                if (deliveryReport != null) {
                                    deliveryReportObject = new JSONObject();
                                    deliveryReportObject.put("success", deliveryReport.getSuccessCount());
                                    deliveryReportObject.put("failure", deliveryReport.getFailureCount());
                                    deliveryReportObject.put("total", deliveryReport.getTotalCount());
                                    historyDetailsObject.put("delivery_report", deliveryReportObject);
                                }
                            }
                            historyDetailsObject.put("callDuration", Long.toString(detailsRecord.getCallDuration()));
                            historyDetailsObject.put("timeStampOne", Long.toString(detailsRecord.getTimeStamp()));
                            historyDetailsObject.put("timeStampTwo", Long.toString(detailsRecord.getTimeStamp()));
                            historyDetailsObject.put("threadId", detailsRecord.getThreadId());
                            historyDetailsObject.put("callDirection", detailsRecord.getCallDirection().getValue());
                            historyDetailsObject.put("originator", detailsRecord.getOriginator());
                            historyDetailsObject.put("timeStampOrig", detailsRecord.getTimeStamp());
                            // Each detail writes both its own callType and the thread's calltype,
                            // so the last non-null detail decides the thread's value. Example: a
                            // thread starting at 14 with details [private video, status message]
                            // ends with the status message's number and also gains smValue.
                            CallType calltype = detailsRecord.getCallType();
                            if (calltype == CallType.ENUM_PRIVATE_VIDEO_CALL) {
                                historyThreadJsonObject.put("calltype", VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getValue());
                                historyDetailsObject.put("callType", VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getValue());
                            } else if (calltype == CallType.ENUM_PRE_ARRANGED_GROUP_VIDEO_CALL) {
                                historyThreadJsonObject.put("calltype", VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getValue());
                                historyDetailsObject.put("callType", VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getValue());
                            } else if (calltype == CallType.ENUM_ADHOC_GROUP_VIDOE_CALL) {
                                historyThreadJsonObject.put("calltype", VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getValue());
                                historyDetailsObject.put("callType", VideoCallType.ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO.getValue());

                            } else if (calltype == CallType.ENUM_STATUS_MESSAGE_ALERT) {
                                Logger.debug(TAG, "Status Message History from cde smValue:" + historyRecord.getSmValue());
                                Logger.debug(TAG, "Status Message History from cde callType:" + calltype.getValue());

                                historyThreadJsonObject.put("smValue", historyRecord.getSmValue());
                                historyDetailsObject.put("smValue", historyRecord.getSmValue());
                                historyThreadJsonObject.put("calltype", calltype.getValue());
                                historyDetailsObject.put("callType", calltype.getValue());
                            } else {
                                historyThreadJsonObject.put("calltype", calltype.getValue());
                                historyDetailsObject.put("callType", calltype.getValue());
                            }

                        }
                        // Null details still add an empty object, keeping one entry per cursor
                        // entry.
                        historyDetailsJsonArray.put(historyDetailsObject);

                    }
                    historyThreadJsonObject.put("details", historyDetailsJsonArray);
                    // freqData is copied only when the record's freq data exists and holds the
                    // key; otherwise the thread object has no freqData, rather than the method
                    // failing as the other builder does.
                    if (historyRecord.getFreqData() != null) {
                        if (historyRecord.getFreqData().has("freqData"))
                            historyThreadJsonObject.put("freqData", historyRecord.getFreqData().getJSONObject("freqData"));
                    }


                    historyThreadJsonArray.put(historyThreadJsonObject);
                    historyRecordsJsonArray.put(historyThreadJsonArray);
                }
            }


            // Clear the history objects from memory
            final CallsInterface callInterface = (CallsInterface) ServiceLocator.getInstance().getService(ServiceKey.ENUM_CALLS_INTERFACE);
            // Runs only after every record has been read; any earlier exception jumps to the catch
            // and skips this clear.
            callInterface.clearHistory();
        } catch (Exception e) {
            Logger.debug(TAG, "From exception " + e.getMessage());
        }

        return historyThreadJsonArray;
    }


    /**
     * Updates the privilege type in element 0 of the primary and secondary call JSON. Group video
     * calls (callType 13) get it as a string and all others as a number: with status 2, a callType
     * 13 entry gets "2" and a callType 12 entry gets 2. A missing callType key throws, is logged
     * and leaves that slot unchanged.
     */
    public static void setPrivilegeType(int newPrivilegeStatus) {
        Logger.debug(TAG, "setPrivilegeType " + newPrivilegeStatus);
        try {
            if (CallState.primaryCallJson != null) {
                if (CallState.primaryCallJson.getJSONObject(0).getInt("callType") == VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getValue())
                    CallState.primaryCallJson.getJSONObject(0).put("privilegeType", String.valueOf(newPrivilegeStatus));
                else
                    CallState.primaryCallJson.getJSONObject(0).put("privilegeType", newPrivilegeStatus);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "Exception in setVideoSuperVisorStatus:" + e.getMessage());
        }
        // A separate try keeps a failure on the primary slot from skipping the secondary update.
        try {
            if (CallState.secondaryCallJson != null) {
                if (CallState.secondaryCallJson.getJSONObject(0).getInt("callType") == VideoCallType.ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO.getValue())
                    CallState.secondaryCallJson.getJSONObject(0).put("privilegeType", String.valueOf(newPrivilegeStatus));
                else
                    CallState.secondaryCallJson.getJSONObject(0).put("privilegeType", newPrivilegeStatus);
            }
        } catch (Exception e) {
            Logger.debug(TAG, "Exception in setVideoSuperVisorStatus:" + e.getMessage());
        }
    }


    /**
     * Writes the location watcher status into element 0 of each of the four call JSON slots that
     * is non-null; each slot has its own try, so one empty or bad slot does not stop the others.
     */
    public static void setLocationWatcher(int locationWatcherStatus) {
        if (CallState.primaryCallJson != null) {
            try {
                CallState.primaryCallJson.getJSONObject(0).put("locationWatcher", locationWatcherStatus);
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in setLocationWatcher:" + e.getMessage());
            }
        }

        if (CallState.secondaryCallJson != null) {
            try {
                CallState.secondaryCallJson.getJSONObject(0).put("locationWatcher", locationWatcherStatus);
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in setLocationWatcher:" + e.getMessage());
            }
        }
        if (CallState.tertiaryCallJson != null) {
            try {
                CallState.tertiaryCallJson.getJSONObject(0).put("locationWatcher", locationWatcherStatus);
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in setLocationWatcher:" + e.getMessage());
            }
        }
        if (CallState.quaternaryCallJson != null) {
            try {
                CallState.quaternaryCallJson.getJSONObject(0).put("locationWatcher", locationWatcherStatus);
            } catch (Exception e) {
                Logger.debug(TAG, "Exception in setLocationWatcher:" + e.getMessage());
            }
        }
    }


    /**
     * Replaces CallState.primaryCallJson with a new one-object array and returns that same array,
     * so the caller and CallState share one instance that later setters edit. Whatever the primary
     * slot held before is dropped. The callType written is always private video (12), and the
     * answer mode key is "videoPullAnswerMode", not the "videoAutoAnswerMode" used for incoming
     * video calls.
     */
    public static JSONArray getVideoCallJson(String displayName, String mdn, String originatorName, long callId,
                                             CallType callType, String groupId, KN_MCVDEO_PRIV_ANSWER_MODE videoPullAnswerMode) {
        JSONArray videoCallsJsonArray = new JSONArray();
        try {
            CallState.primaryCallJson = new JSONArray();
            JSONObject videoCallJsonObject = new JSONObject();
            videoCallJsonObject.put("displayName", displayName);
            videoCallJsonObject.put("mdn", mdn);
            videoCallJsonObject.put("originatorName", originatorName);
            videoCallJsonObject.put("videoCallId", callId);
            videoCallJsonObject.put("videoPullAnswerMode", videoPullAnswerMode == KN_MCVDEO_PRIV_ANSWER_MODE.KN_MC_VIDEO_PULL_ANSWER_MODE_AUTO);
            videoCallJsonObject.put("callType", VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getValue());
            videoCallJsonObject.put("groupId", groupId);
            videoCallJsonObject.put("cameraId", 0);
            CallState.primaryCallJson.put(videoCallJsonObject);
            // The outer array exists only for the debug log below.
            videoCallsJsonArray.put(CallState.primaryCallJson);
            Logger.debug(TAG, "getInComingCallData JSON array :: " + JsonUtils.format(videoCallsJsonArray));
        } catch (JSONException e) {
            Logger.exception(TAG, e);
        }
        return CallState.primaryCallJson;
    }

    /**
     * Produces the same contact fields as getContactJsonArray as a bare object, with no wrapping
     * array and no debug log. The contact and its tel URI must not be null, since the resulting
     * NullPointerException is not caught here.
     */
    public static JSONObject getContactJsonObject(ContactEntry contact) {
        JSONObject contactJsonObject = null;
        String teluri = contact.getTelUri();
        try {
            contactJsonObject = new JSONObject();
            contactJsonObject.put("subsName", contact.getName());

            if (teluri.startsWith("tel:"))
                teluri = teluri.substring(5);

            String id = contact.getId();
            // && binds tighter than ||: an id containing '*', or any PBX contact, is sent as the
            // mdn; otherwise the tel URI with its prefix trimmed is sent.
            if (id != null && id.contains("*") || contact.isPbxContact())
                contactJsonObject.put("mdn", id);
            else
                contactJsonObject.put("mdn", teluri);

            contactJsonObject.put("presence", contact.getPresence().getValue());
            contactJsonObject.put("subscriptionType", contact.getSubscriptionType().getValue());
            contactJsonObject.put("favorite", contact.isFavorite());
            contactJsonObject.put("privilegeType", contact.getPrivilegeType().getValue());
            if (FeatureFlags.colorAvatarEnabled) {
                contactJsonObject.put("color", Integer.toString(contact.getColor()));
                contactJsonObject.put("avatar", Long.toString(contact.getAvatar()));
            }
            if (CallState.getInstance().isPbxAllowed()) {
                contactJsonObject.put("isPBXContact", contact.isPbxContact());
                contactJsonObject.put("dtmf", contact.getDtmf());
            }
            contactJsonObject.put("teluri", contact.getTelUri());

        } catch (JSONException e) {
            Logger.exception(TAG, e);
        }
        return contactJsonObject;
    }


    /**
     * Reports talk-group camping as a one-element array. ON gives tgs_enabled true and the talk
     * group id; OFF gives false with the id; NOT_ALLOWED gives false with an empty id; any other
     * state leaves an empty object in the array.
     */
    public static JSONArray getTalkGroupStatusJson() {
        JSONArray talkGroupJsonArray = null;
        try {
            talkGroupJsonArray = new JSONArray();
            JSONObject talkGroupJsonObject = new JSONObject();

            final GroupsInterface groupsInterface = (GroupsInterface) ServiceLocator.getInstance().getService(ServiceKey.ENUM_GROUPS_INTERFACE);
            CampingState campingState = groupsInterface.getCampingState();
            if (campingState == CampingState.ENUM_CAMPING_STATE_ON) {
                talkGroupJsonObject.put("tgs_enabled", true);
                talkGroupJsonObject.put("talk_group_id", groupsInterface.getTalkGroupId());
            } else if (campingState == CampingState.ENUM_CAMPING_STATE_OFF) {
                talkGroupJsonObject.put("tgs_enabled", false);
                talkGroupJsonObject.put("talk_group_id", groupsInterface.getTalkGroupId());
            } else if (campingState == CampingState.ENUM_CAMPING_STATE_NOT_ALLOWED) {
                talkGroupJsonObject.put("tgs_enabled", false);
                talkGroupJsonObject.put("talk_group_id", "");
            }

            talkGroupJsonArray.put(talkGroupJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return talkGroupJsonArray;

    }

    /**
     * Reports talk-group status from the lock-screen state and CallState's camp group id as a
     * one-element array. errorCode is added only when non-zero: 0 gives {"tgs_enabled":...,
     * "talk_group_id":...}, while 3 adds "errorCode":3.
     */
    public static JSONArray getTgsStatusJson(int errorCode) {
        JSONArray talkGroupJsonArray = null;
        try {
            talkGroupJsonArray = new JSONArray();
            JSONObject talkGroupJsonObject = new JSONObject();

            final POCMisc callManager = POCMisc.getInstance();
            boolean tgsStatus = callManager.isLockScreenActive();
            talkGroupJsonObject.put("tgs_enabled", tgsStatus);
            final CallState state = CallState.getInstance();
            talkGroupJsonObject.put("talk_group_id", state.getCampGroupId());
            if (errorCode != 0)
                talkGroupJsonObject.put("errorCode", errorCode);
            talkGroupJsonArray.put(talkGroupJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return talkGroupJsonArray;

    }


    /**
     * Numeric video call type codes that are written to the "callType" and "calltype" JSON keys in
     * place of the app's CallType values for video calls. UNKNOWN's -1 is the same number the
     * mapping code starts from when no video type matches.
     */
    public enum VideoCallType {

        ENUM_VIDEO_CALL_TYPE_UNKNOWN(-1),
        ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO(12),
        ENUM_VIDEO_CALL_TYPE_GROUP_VIDEO(13),
        ENUM_VIDEO_CALL_TYPE_ADHOC_GROUP_VIDEO(14);
        /**
         * Holds the code passed to the constructor; getValue returns this field, and it is the
         * number written into the JSON.
         */
        public int value;

        VideoCallType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

}
