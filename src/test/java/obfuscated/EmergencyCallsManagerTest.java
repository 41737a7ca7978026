/*
 * Tests EmergencyCallsManager through its singleton: sending its own alerts, the engine's
 * delivery-status and alert callbacks, rejoin, emergency call updates, the emergency config and
 * status messages. Engine calls are observed as log lines under the CdeApi tag, and UI events as
 * local broadcasts collected in ui, so each assertion reads either the log or the newest UI event
 * of a given name. setUp resets the manager's static emergency fields, turns MCPTT off and
 * person-down on in both the settings and shared preferences, and clears the log, since the
 * manager and its statics persist across tests. Engine structs are filled by reflection, and
 * startReason places an int behind a void pointer.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmezo.persondownloneworker.PersonDownDetectionService;
import com.kn.jni.KN_EMERGENCY_ALERT_TYPE;
import com.kn.jni.KN_EMERGENCY_TARGET_TYPE;
import com.kn.jni.KN_ERROR;
import com.kn.jni.KN_EmergencyAlertInfo;
import com.kn.jni.KN_EmergencyRejoinInfo;
import com.kn.jni.SWIGTYPE_p_void;
import com.kn.jni.intp;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Own alerts, delivery status, incoming alerts and acks, rejoin, call update, config, status messages. */
@RunWith(RobolectricTestRunner.class)
public class EmergencyCallsManagerTest {
    /**
     * Tests compare the started or stopped service against this class name to see whether
     * person-down detection was resumed or stopped.
     */
    private static final String PERSON_DOWN = PersonDownDetectionService.class.getName();
    /**
     * Each entry is {event name, data}, in the order the broadcasts arrived.
     */
    private final List<String[]> ui = new ArrayList<>();
    private Application app;
    private EmergencyCallsManager ecm;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                ui.add(new String[] {i.getStringExtra(UiBridge.EXTRA_EVENT), i.getStringExtra(UiBridge.EXTRA_DATA)});
            }
        }, new IntentFilter(UiBridge.ACTION_UI_EVENT));
        ecm = EmergencyCallsManager.SingletonHolder.getInstance();
        // These statics survive between tests, so each one is reset here before every test.
        EmergencyCallsManager.selfEmrgInfo = null;
        EmergencyCallsManager.lastEmrgAlertInfo = null;
        EmergencyCallsManager.locUpdateAlertSent = true;
        EmergencyCallsManager.emrgState = false;
        EmergencyCallsManager.emrgActive = false;
        EmergencyCallsManager.emrgCallActive = false;
        GlobalSettingsAgent.getInstance().setMcpttUser(false);
        GlobalSettingsAgent.getInstance().setPersonDownEnabled(true);
        // commit writes synchronously, so the personDown preference is set before the test runs.
        app.getSharedPreferences(app.getPackageName() + "_call_settings", Context.MODE_PRIVATE).edit().putBoolean("personDown", true).commit();
        // Clears the log so that engine() returns only the calls made in this test.
        ShadowLog.clear();
    }

    /**
     * Returns the engine call messages in the order they were logged.
     */
    private List<String> engine() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CdeApi")) {
            calls.add(item.msg);
        }
        return calls;
    }

    /**
     * Idles the main looper first so pending local broadcasts are delivered, then scans from the
     * end to return the newest data for the event, or null if none arrived.
     */
    private String uiEventRaw(String event) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = ui.size() - 1; i >= 0; i--) {
            if (ui.get(i)[0].equals(event)) {
                return ui.get(i)[1];
            }
        }
        return null;
    }

    private JSONObject uiEvent(String event) throws Exception {
        return new JSONObject(uiEventRaw(event));
    }

    /** Fills an engine struct the way the native engine would. */
    private static <T> T fill(T struct, Object... fieldsAndValues) throws Exception {
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            Field f = struct.getClass().getDeclaredField((String) fieldsAndValues[i]);
            f.setAccessible(true);
            f.set(struct, fieldsAndValues[i + 1]);
        }
        return struct;
    }

    /** The void* to the native start reason the engine hands to the delivery callback. */
    @SuppressWarnings("unchecked")
    private static SWIGTYPE_p_void startReason(int reason) throws Exception {
        // intp keeps a static map from pointer to int. Mapping 77 to the reason and giving the
        // void pointer swigCPtr 77 lets the callback read back that reason.
        Field memory = intp.class.getDeclaredField("memory");
        memory.setAccessible(true);
        ((Map<Long, Integer>) memory.get(null)).put(77L, reason);
        return fill(new SWIGTYPE_p_void(), "swigCPtr", 77L);
    }

    /**
     * Builds an alert request of the given type for the corporate group grpE.
     */
    private static JSONObject alert(KN_EMERGENCY_ALERT_TYPE type) throws Exception {
        return new JSONObject().put("emrgAlertType", type.swigValue()).put("targetId", "grpE")
                .put("targetType", KN_EMERGENCY_TARGET_TYPE.KN_ET_TYPE_CORP_GROUP.swigValue()).put("userInEmrg", "tel:+15550100");
    }

    @Test
    public void declaredEmergencyGoesToEngineWithOneFollowUpLocationUpdate() throws Exception {
        // A START request followed by two sendEmergencyAlert(null) calls gives exactly one
        // follow-up UPDATE, so the engine sees 2 calls and not 3.
        ecm.processSendEmergencyAlert(alert(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START));
        ecm.sendEmergencyAlert(null);
        ecm.sendEmergencyAlert(null);

        List<String> calls = engine();
        assertEquals(2, calls.size());
        assertTrue(calls.get(0).startsWith("KN_SendEmergencyAlert KN_EA_TYPE_EMERGENCY_START to grpE"));
        assertTrue(calls.get(1).startsWith("KN_SendEmergencyAlert KN_EA_TYPE_EMERGENCY_UPDATE to grpE"));
        assertEquals("grpE", EmergencyCallsManager.selfEmrgInfo.getString("targetId"));
    }

    @Test
    public void cancelAndUpdateRequestsArmNoFollowUpAndKeepTheStoredRequest() throws Exception {
        // CANCEL and UPDATE requests are each sent once but arm no follow-up, so 2 calls in total
        // and selfEmrgInfo stays null.
        JSONObject cancel = alert(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL);
        ecm.processSendEmergencyAlert(cancel);
        ecm.processSendEmergencyAlert(alert(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_UPDATE));
        ecm.sendEmergencyAlert(null);

        assertEquals(2, engine().size());
        assertTrue(engine().get(0).startsWith("KN_SendEmergencyAlert KN_EA_TYPE_EMERGENCY_CANCEL"));
        assertNull(EmergencyCallsManager.selfEmrgInfo);
        // An identity check: the later UPDATE did not replace the stored CANCEL request.
        assertTrue(EmergencyCallsManager.lastEmrgAlertInfo == cancel);
    }

    @Test
    public void deliveredStartTurnsEmergencyOnAndCampsNonMcpttUserToTheEmergencyGroup() throws Exception {
        // Camped on grpA with no saved channel, so the test can see the switch to grpE and grpA
        // being saved.
        GroupManager.getInstance().campedGroupId = "grpA";
        GlobalSettingsAgent.channelBeforeEmrg = "";
        ecm.processSendEmergencyAlert(alert(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START));

        // Status 1 with reason 0 and success turns the emergency on, notifies the UI, sends the
        // activated location trigger, camps to grpE and stops person-down.
        ecm.onEmrgAlertDeliveryStatusCB(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START, 1, (short) 1, startReason(0), KN_ERROR.KN_SUCCESS);

        assertTrue(EmergencyCallsManager.isEmrgState());
        assertEquals(1, uiEvent("onEmergencyDeliveryStatus").getInt("deliveryStatus"));
        assertTrue(engine().contains("KN_SendLocationTrigger KN_LOCATION_TRIGGER_EMERG_ACTIVATED"));
        assertEquals("grpE", GroupManager.getInstance().campedGroupId);
        assertEquals("grpA", GlobalSettingsAgent.channelBeforeEmrg);
        assertEquals(PERSON_DOWN, shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void failedStartDropsOwnEmergencyAndResumesPersonDown() throws Exception {
        ecm.processSendEmergencyAlert(alert(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START));

        // Status 0 with a failure drops the own emergency, clears selfEmrgInfo and starts
        // person-down again.
        ecm.onEmrgAlertDeliveryStatusCB(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START, 1, (short) 0, startReason(0), KN_ERROR.KN_FAILURE);

        assertFalse(EmergencyCallsManager.isEmrgState());
        assertNull(EmergencyCallsManager.selfEmrgInfo);
        assertEquals(0, uiEvent("onEmergencyDeliveryStatus").getInt("deliveryStatus"));
        assertEquals(PERSON_DOWN, shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void incomingAlertIsQueuedAndNamedByTheIdWhenNoNameIsKnown() throws Exception {
        // With no name from the engine and an empty auId, the record's userName is the id without
        // its "tel:+" prefix, as asserted below.
        KN_EmergencyAlertInfo info = fill(new KN_EmergencyAlertInfo(), "userInEmrg", "tel:+15550111", "emrgTarget", "grpX",
                "userNameInEmrg", "", "auId", "");
        info.setAlertType(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START);

        ecm.onEmergencyAlertRecievedCB(info);
        // Sends the whole queue to the UI as a JSON array under onAllEmergencyAlerts.
        ecm.emrgAllAlertInfoToUI();

        assertEquals("tel:+15550111", uiEvent("onEmergencyAlert").getString("userInEmrg"));
        // The newest entry in AppRuntime's alert records is the one just received.
        AlertRecord record = AppRuntime.getInstance().alertRecords.get(AppRuntime.getInstance().alertRecords.size() - 1);
        assertEquals("15550111", record.userName);
        JSONArray queued = new JSONArray(uiEventRaw("onAllEmergencyAlerts"));
        assertTrue(queued.toString().contains("tel:+15550111"));
    }

    @Test
    public void queuedAlertKeepsTheNameTheEngineSent() throws Exception {
        KN_EmergencyAlertInfo info = fill(new KN_EmergencyAlertInfo(), "userInEmrg", "tel:+15550177", "emrgTarget", "grpX",
                "userNameInEmrg", "Dana Ruiz", "auId", "");
        info.setAlertType(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START);

        ecm.onEmergencyAlertRecievedCB(info);
        ecm.emrgAllAlertInfoToUI();

        // A name sent by the engine is kept as given in the queued alert.
        assertTrue(uiEventRaw("onAllEmergencyAlerts").contains("\"userNameInEmrg\":\"Dana Ruiz\""));
    }

    @Test
    public void cancelAckEndsOwnEmergencyOnlyWhenDelivered() throws Exception {
        EmergencyCallsManager.emrgState = true;
        // A cancel acknowledgement with delivery indication 0 leaves the own emergency on.
        KN_EmergencyAlertInfo ack = fill(new KN_EmergencyAlertInfo(), "isAlertAck", (short) 1, "alertDeliveryInd", (short) 0);
        ack.setAlertType(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_CANCEL);

        ecm.onEmergencyAlertRecievedCB(ack);
        assertTrue(EmergencyCallsManager.isEmrgState());

        EmergencyCallsManager.selfEmrgInfo = alert(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START);
        // fill changes the same struct; with delivery indication 1 and a stored own alert, the
        // emergency ends, the cleared trigger is sent, the UI gets the ack and person-down
        // restarts.
        ecm.onEmergencyAlertRecievedCB(fill(ack, "alertDeliveryInd", (short) 1));

        assertFalse(EmergencyCallsManager.isEmrgState());
        assertNull(EmergencyCallsManager.selfEmrgInfo);
        assertTrue(engine().contains("KN_SendLocationTrigger KN_LOCATION_TRIGGER_EMERG_CLEARED"));
        assertEquals(1, uiEvent("onEmergencyAlertAck").getInt("alertDeliveryInd"));
        assertEquals(PERSON_DOWN, shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void remoteCancelEndsOwnEmergencyOnlyWhenItNamesThisUser() throws Exception {
        // Permissions and a line number let the manager read this device's number; it matches the
        // user in the second cancel and not the one in the first.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("15550100");
        EmergencyCallsManager.emrgState = true;
        EmergencyCallsManager.selfEmrgInfo = alert(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_EMERGENCY_START);
        KN_EmergencyAlertInfo other = fill(new KN_EmergencyAlertInfo(), "userInEmrg", "tel:+15550111", "emrgTarget", "grpE",
                "userNameInEmrg", "", "auId", "tel:+15550999");
        other.setAlertType(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL);
        // A remote cancel that names another user leaves the own emergency on.
        ecm.onEmergencyAlertRecievedCB(other);
        assertTrue(EmergencyCallsManager.isEmrgState());

        KN_EmergencyAlertInfo cancel = fill(new KN_EmergencyAlertInfo(), "userInEmrg", "tel:+15550100", "emrgTarget", "grpE",
                "userNameInEmrg", "", "auId", "tel:+15550999");
        cancel.setAlertType(KN_EMERGENCY_ALERT_TYPE.KN_EA_TYPE_REMOTE_EMERGENCY_CANCEL);

        ecm.onEmergencyAlertRecievedCB(cancel);

        assertFalse(EmergencyCallsManager.isEmrgState());
        assertNull(EmergencyCallsManager.selfEmrgInfo);
        assertTrue(engine().contains("KN_SendLocationTrigger KN_LOCATION_TRIGGER_EMERG_CLEARED"));
    }

    @Test
    public void rejoinRestoresAndClearsTheEmergencyState() throws Exception {
        // isUserInEmrg 1 restores the emergency and sends the activated trigger; 0, set on the
        // same struct below, clears it. Each call sends a rejoin event to the UI.
        KN_EmergencyRejoinInfo rejoin = fill(new KN_EmergencyRejoinInfo(), "isUserInEmrg", (short) 1, "emrgTarget", "grpE");

        ecm.onEmergencyRejoinCB(rejoin);
        assertTrue(EmergencyCallsManager.isEmrgState());
        assertTrue(uiEvent("onEmergencyRejoin").getBoolean("isUserInEmrg"));
        assertTrue(engine().contains("KN_SendLocationTrigger KN_LOCATION_TRIGGER_EMERG_ACTIVATED"));

        ecm.onEmergencyRejoinCB(fill(rejoin, "isUserInEmrg", (short) 0));
        assertFalse(EmergencyCallsManager.isEmrgState());
        assertFalse(uiEvent("onEmergencyRejoin").getBoolean("isUserInEmrg"));
    }

    @Test
    public void emergencyCallUpdateGoesToEngineAndAFailureToTheUi() throws Exception {
        // callId "7" is sent as text; suppServCallType 1 is logged as the emergency type, and
        // emrgCallActive is set.
        ecm.updateCall(new JSONObject().put("callId", "7").put("userInEmrg", "tel:+15550100").put("suppServCallType", 1).put("auId", ""));
        assertEquals("KN_UpdateCall 7: KN_SUPPL_SERV_CALL_TYPE_EMERGENCY", engine().get(0));
        assertTrue(EmergencyCallsManager.emrgCallActive);

        // Without a callId nothing reaches the engine, and the UI gets the failure's swig value as
        // raw text.
        ecm.updateCall(new JSONObject().put("userInEmrg", "tel:+15550100").put("suppServCallType", 1));
        assertEquals(1, engine().size());
        assertEquals(String.valueOf(KN_ERROR.KN_FAILURE.swigValue()), uiEventRaw("onUpdateEmrgCallRes"));
    }

    @Test
    public void emergencyConfigSetsSelfEmergencyRightAndStartsAndStopsPersonDown() throws Exception {
        // A one-element array, so the anonymous engine below reads whichever config is put in slot
        // 0 later.
        JSONObject[] config = {new JSONObject().put("selfEmrgInitFlag", 1)};
        ServiceLocator locator = ServiceLocator.getInstance();
        Object engineInterface = locator.getService(ServiceType.ENUM_CDE_INTERFACE);
        // The stub overrides only getEmrgConfig; every other call goes to CdeInterfaceImpl.
        locator.register(ServiceType.ENUM_CDE_INTERFACE, new CdeInterfaceImpl(app) {
            @Override
            public JSONObject getEmrgConfig() {
                return config[0];
            }
        });
        try {
            ecm.getEmrgConfigInfo();
            // selfEmrgInitFlag 1 is passed to the UI, sets the call state to 1 and starts
            // person-down.
            assertEquals(1, uiEvent("onEmergencyConfig").getInt("selfEmrgInitFlag"));
            assertEquals(1, EmergencyCallsManager.getCallState());
            assertEquals(PERSON_DOWN, shadowOf(app).getNextStartedService().getComponent().getClassName());

            config[0] = new JSONObject().put("selfEmrgInitFlag", 0);
            ecm.getEmrgConfigInfo();
            // Flag 0 stops person-down and sets the call state back to 0.
            assertEquals(PERSON_DOWN, shadowOf(app).getNextStoppedService().getComponent().getClassName());
            assertEquals(0, EmergencyCallsManager.getCallState());
        } finally {
            // Restores the previous engine even when an assertion fails.
            locator.register(ServiceType.ENUM_CDE_INTERFACE, engineInterface);
        }
    }

    @Test
    public void statusMessageNeedsAParticipant() throws Exception {
        JSONObject message = new JSONObject().put("smParticipantType", 1)
                .put("smValue", new JSONObject().put("statusMsgID", 5).put("statusMsgType", 1).put("longDescText", "At base").put("shortDescText", "Base"));

        // With no groupId the message has no participant, so the result is -1 and no engine call
        // is made.
        assertEquals(-1L, ecm.sendStatusMessage(new JSONArray().put(message)));
        assertTrue(engine().isEmpty());

        // put adds groupId to the same message object; the send then returns a positive id and
        // logs status message 5 sent to grp1.
        long id = ecm.sendStatusMessage(new JSONArray().put(message.put("groupId", "grp1")));
        assertTrue(id > 0);
        assertTrue(engine().get(0).startsWith("KN_SendStatusMessage 5 to grp1"));
    }
}
