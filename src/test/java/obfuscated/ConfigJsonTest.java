/*
 * Exercises the JSON builders in JsonObjectData and the CallsService behind the call history under
 * Robolectric. setUp swaps a fresh CallsService into the process-wide ServiceLocator under the
 * calls-interface key, and tearDown puts back whatever was registered before and turns the
 * colour-avatar flag off again. Each test therefore starts with an empty history and leaves the
 * global state as it found it. The record and detail helpers derive every id from the thread name,
 * so the assertions can tell which field the JSON uses as the thread's id.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenmezo.ui.db.ImageColorDBHelper;
import com.kn.jni.KN_CallSupplInfo;
import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Vector;

/** The JSON the UI gets (JsonObjectData) and the calls service behind the call history. */
@RunWith(RobolectricTestRunner.class)
public class ConfigJsonTest {
    /**
     * The calls service that was registered before this test; tearDown registers it again.
     */
    private Object registered;
    private CallsService calls;

    @Before
    public void setUp() {
        // Read before register overwrites the entry, otherwise the previous service would be lost.
        registered = ServiceLocator.getInstance().getService(ServiceType.ENUM_CALLS_INTERFACE);
        calls = new CallsService();
        ServiceLocator.getInstance().register(ServiceType.ENUM_CALLS_INTERFACE, calls);
    }

    @After
    public void tearDown() {
        ServiceLocator.getInstance().register(ServiceType.ENUM_CALLS_INTERFACE, registered);
        // The flag is static, so leaving it on would change the JSON of later tests in the same
        // process.
        FeatureFlags.colorAvatarEnabled = false;
    }

    /**
     * Ids are built from the thread name: thread "t1" gives id "rec-t1" and originator "orig-t1".
     */
    private static CallHistoryRecord record(String thread, CallType type, CallDirection direction) {
        CallHistoryRecord record = new CallHistoryRecord();
        record.id = "rec-" + thread;
        record.threadId = thread;
        record.originatorId = "orig-" + thread;
        record.callType = type;
        record.direction = direction;
        return record;
    }

    /**
     * Every detail built here is marked as received; only type and duration vary.
     */
    private static CallHistoryDetail detail(String thread, CallType type, long duration) {
        CallHistoryDetail detail = new CallHistoryDetail();
        detail.threadId = thread;
        detail.callType = type;
        detail.callDirection = CallDirection.ENUM_RECEIVED;
        detail.callDuration = duration;
        return detail;
    }

    @Test
    public void historyThreadsForTheUi() throws Exception {
        // With the colour-avatar flag on, the builder adds "color" and "avatar" fields taken from
        // ImageColorDBHelper for the thread.
        FeatureFlags.colorAvatarEnabled = true;
        // Stores avatar id 77 and a colour for the private thread; the JSON later carries them as
        // the strings "77" and the colour's decimal text.
        ImageColorDBHelper.getSingletonObject().storeImageAndColor("hist-private", 77L, 0xFF0000FF);
        calls.addCall(record("hist-private", CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL, CallDirection.ENUM_RECEIVED),
                detail("hist-private", CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL, 12));
        // A record can be added with a null detail; it still counts as a thread.
        calls.addCall(record("hist-video", CallType.ENUM_ADHOC_GROUP_VIDOE_CALL, CallDirection.ENUM_RECEIVED), null);

        // The builder finds the history through the calls service registered in setUp.
        JSONArray threads = JsonObjectData.getHistoryRecordsJson();
        assertEquals(2, threads.length());
        // Newest thread first; a received adhoc video thread is keyed by its thread id and shown as private video.
        JSONObject video = threads.getJSONObject(0);
        assertEquals("hist-video", video.getString("id"));
        assertEquals(JsonObjectData.VideoCallType.ENUM_VIDEO_CALL_TYPE_PRIVATE_VIDEO.getValue(), video.getInt("calltype"));
        JSONObject privateCall = threads.getJSONObject(1);
        // The private thread is keyed by its originator id, unlike the video thread, which uses
        // its thread id.
        assertEquals("orig-hist-private", privateCall.getString("id"));
        assertEquals(CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL.getValue(), privateCall.getInt("calltype"));
        // The colour is compared as the signed decimal text of the stored int.
        assertEquals(Integer.toString(0xFF0000FF), privateCall.getString("color"));
        assertEquals("77", privateCall.getString("avatar"));
        // The duration of 12 comes back as the string "12".
        assertEquals("12", privateCall.getJSONArray("details").getJSONObject(0).getString("callDuration"));
        // With no participants or frequency data, the keys are still present, holding an empty
        // array and an empty object.
        assertEquals(0, privateCall.getJSONArray("participants").length());
        assertEquals(0, privateCall.getJSONObject("freqData").length());
        // The UI's copies are freed afterwards; the service keeps the history.
        assertEquals(2, calls.getHistoryCount());
    }

    @Test
    public void callsServiceKeepsOneRecordPerThreadAndEndsCallsById() {
        // Three adds across two threads: the second add for "t1" replaces the first rather than
        // adding a row, so the count is 2.
        calls.addCall(record("t1", CallType.ENUM_PRE_ARRANGED_GROUP_CALL, CallDirection.ENUM_RECEIVED), null);
        calls.addCall(record("t2", CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL, CallDirection.ENUM_RECEIVED), null);
        calls.addCall(record("t1", CallType.ENUM_PRE_ARRANGED_GROUP_CALL, CallDirection.ENUM_RECEIVED), null);
        assertEquals(2, calls.getHistoryCount());
        // A type filter returns only the matching thread, while the any-type value returns both.
        assertEquals(1, calls.getCallHistory(CallType.ENUM_ONE_TO_ONE_PRIVATE_CALL).size());
        assertEquals(2, calls.getCallHistory(CallType.ENUM_ANY_CALL_TYPE).size());
        // The collection returned with no argument is emptied by clearHistory, so it shares its
        // contents with the service rather than being a snapshot.
        ElementCollection copy = calls.getCallHistory();
        calls.clearHistory();
        assertEquals(0, copy.size());

        // Clears earlier log lines so that only endCallById's engine calls are counted below.
        ShadowLog.clear();
        // A non-numeric id reaches no engine call; " 42 " with surrounding spaces is still
        // accepted and logs exactly one call.
        calls.endCallById("not-a-number");
        assertTrue(ShadowLog.getLogsForTag("CdeApi").isEmpty());
        calls.endCallById(" 42 ");
        assertEquals(1, ShadowLog.getLogsForTag("CdeApi").size());
    }

    @Test
    public void incomingCallJsonAddsEmergencyFieldsOnlyForEmergencyCalls() throws Exception {
        KN_CallSupplInfo info = new KN_CallSupplInfo();
        // With a default supplementary info, the call JSON has the callId, an empty freqData
        // object and no emergency fields.
        JSONObject call = JsonObjectData.getIncomingCallJson("Ann", "555", "Bob", 9L, 2, "g1", info, (short) 0).getJSONObject(0);
        assertEquals(9L, call.getLong("callId"));
        assertEquals(0, call.getJSONObject("freqData").length());
        assertFalse(call.has("userInEmrg"));

        // Marking the call as emergency adds userInEmrg and the emergency type's swig value under
        // suppServCallType.
        info.setESuppServCallType(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY);
        info.setUserInEmrg("user-in-emrg");
        call = JsonObjectData.getIncomingCallJson("Ann", "555", "Bob", 9L, 2, "g1", info, (short) 1).getJSONObject(0);
        assertEquals("user-in-emrg", call.getString("userInEmrg"));
        assertEquals(KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_EMERGENCY.swigValue(), call.getInt("suppServCallType"));
    }

    @Test
    public void favoriteAndTalkGroupStatusJson() throws Exception {
        // Element 0 holds the "success" array of {id} objects in input order, so "b" is at index
        // 1; element 1 holds the "failure" array.
        JSONArray favorites = JsonObjectData.getFavoriteJson(new Vector<>(Arrays.asList("a", "b")), new Vector<String>());
        assertEquals("b", favorites.getJSONObject(0).getJSONArray("success").getJSONObject(1).getString("id"));
        assertEquals(0, favorites.getJSONObject(1).getJSONArray("failure").length());
        // A null success vector yields null instead of an array.
        assertNull(JsonObjectData.getFavoriteJson(null, new Vector<String>()));

        // With the lock screen active and code 0, tgs_enabled is true and no errorCode key is
        // written.
        POCMisc.getInstance().setLockScreenActive(true);
        JSONObject status = JsonObjectData.getTgsStatusJson(0).getJSONObject(0);
        assertTrue(status.getBoolean("tgs_enabled"));
        assertFalse(status.has("errorCode"));
        // Lock screen state is reset here because POCMisc is shared by every test.
        POCMisc.getInstance().setLockScreenActive(false);
        // A non-zero code is written as errorCode.
        assertEquals(7, JsonObjectData.getTgsStatusJson(7).getJSONObject(0).getInt("errorCode"));
    }
}
