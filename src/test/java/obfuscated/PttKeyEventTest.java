/*
 * Feeds PTT_BUTTON intents to PTTRockerIntentReceiver and checks what PttHardKeyEventProcessor
 * does with them. Results show up as web UI events caught by a LocalBroadcastManager receiver, or
 * as a started activity. setUp drops the processor singleton and resets every static flag these
 * tests touch: no call active, flip open, normal key mode, app state -1. On some paths the floor
 * request arrives from another thread, so those tests poll and idle the main looper between
 * checks.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Looper;
import android.view.KeyEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmezo.platform.IDMValidationMgr;
import com.fenmezo.ui.receivers.PTTRockerIntentReceiver;
import com.zalvidor.waveoncloudptt.StartupActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PTT key intents as PTTRockerIntentReceiver hands them to PttHardKeyEventProcessor. */
@RunWith(RobolectricTestRunner.class)
public class PttKeyEventTest {
    private static final String PTT_BUTTON = "com.fenmezo.intent.action.PTT_BUTTON";
    /**
     * Pairs of UI event name and data, in arrival order; uiEvent reads them newest first.
     */
    private final List<String[]> ui = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                ui.add(new String[] {i.getStringExtra(UiBridge.EXTRA_EVENT), i.getStringExtra(UiBridge.EXTRA_DATA)});
            }
        }, new IntentFilter(UiBridge.ACTION_UI_EVENT));
        // Clearing the singleton makes each test build a fresh processor with no key state left
        // from an earlier test.
        PttHardKeyEventProcessor.instance = null;
        // Gives APIAgent a fully set-up activity before any key is handled.
        APIAgent.getInstance().setActivity(Robolectric.buildActivity(Activity.class).setup().get());
        POCMisc.getInstance().setActiveCall(false);
        FeatureFlags.FLIP_DEVICE = false;
        FeatureFlags.ADVANCED_PTT_KEY = false;
        FeatureFlags.PTT_KEY_ACTION_SUPPORTED = false;
        GlobalSettingsAgent.IGNORE_PTT_KEY = false;
        GlobalSettingsAgent.mocClient = false;
        GlobalSettingsAgent.IS_APP_VISIBLE = false;
        GlobalSettingsAgent.IS_PTT_CALL_ACTIVE = false;
        GlobalSettingsAgent.IS_FLIP_DEVICE_MODE = false;
        GlobalSettingsAgent.IS_FLIP_OPENED = true;
        GlobalSettingsAgent.IS_HISTORY_AVAILABLE = false;
        GlobalSettingsAgent.IS_CALL_INITIATED_FROM_SUB_LCD = false;
        GlobalSettingsAgent.PTT_KEY_CURRENTMODE = PttKeyFeatureAction.ENUM_ACTION_NORMAL;
        CallStateHolder.getInstance().appState = -1;
    }

    private void press(Intent intent) {
        // The receiver is called directly rather than through a system broadcast; idling then
        // delivers whatever the processor posted to the main looper.
        new PTTRockerIntentReceiver().onReceive(app, intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent key(int action, int keyCode) {
        // The same key codes recur through the tests: 228 for the plain PTT key and 290 with a
        // phone number extra.
        return new Intent(PTT_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, keyCode));
    }

    private String uiEvent(String event) {
        shadowOf(Looper.getMainLooper()).idle();
        // Searched from the end, so the newest event of that name wins; null when none arrived.
        for (int i = ui.size() - 1; i >= 0; i--) {
            if (ui.get(i)[0].equals(event)) {
                return ui.get(i)[1];
            }
        }
        return null;
    }

    @Test
    public void keyDownAndUpDuringACallRequestAndReleaseTheFloor() throws Exception {
        POCMisc.getInstance().setActiveCall(true);

        press(key(KeyEvent.ACTION_DOWN, 228));
        // During an active call, key down requests the floor with accessoryType 3 and sends no
        // release yet.
        JSONObject request = new JSONArray(uiEvent("acquireFloor")).getJSONObject(0);
        assertEquals(3, request.getInt("accessoryType"));
        assertNull(uiEvent("releaseFloor"));

        press(key(KeyEvent.ACTION_UP, 228));
        // The matching key up releases the floor with the same accessoryType.
        assertEquals(3, new JSONArray(uiEvent("releaseFloor")).getJSONObject(0).getInt("accessoryType"));
    }

    @Test
    public void keyDownWithoutACallBringsTheAppToTheForeground() {
        press(key(KeyEvent.ACTION_DOWN, 228));

        // With no call, key down only starts StartupActivity and requests no floor.
        assertEquals(StartupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertNull(uiEvent("acquireFloor"));
    }

    @Test
    public void pttUriIntentStartsADirectCallToANumberOrAGroup() throws Exception {
        // EXTRA_PTT_TYPE decides the call kind: type 1 puts the URI under data.teluri, type 2 puts
        // it under data.id, and action echoes the type.
        press(new Intent(PTT_BUTTON).putExtra("EXTRA_PTT_URI", "tel:+15550123").putExtra("EXTRA_PTT_TYPE", 1));
        JSONObject call = new JSONObject(uiEvent("handlePttIntent"));
        assertEquals(1, call.getInt("action"));
        assertEquals("tel:+15550123", call.getJSONObject("data").getString("teluri"));

        press(new Intent(PTT_BUTTON).putExtra("EXTRA_PTT_URI", "grp7").putExtra("EXTRA_PTT_TYPE", 2));
        call = new JSONObject(uiEvent("handlePttIntent"));
        assertEquals(2, call.getInt("action"));
        assertEquals("grp7", call.getJSONObject("data").getString("id"));
    }

    @Test
    public void numberOnTheKeyIntentMakesACallUnlessAPttCallIsActive() throws Exception {
        // The phone number extra is only acted on with ADVANCED_PTT_KEY set.
        FeatureFlags.ADVANCED_PTT_KEY = true;
        Intent speedDial = key(KeyEvent.ACTION_DOWN, 290).putExtra(Intent.EXTRA_PHONE_NUMBER, "tel:+15550123");

        press(speedDial);
        JSONObject call = new JSONArray(uiEvent("makeCall")).getJSONObject(0);
        assertEquals("tel:+15550123", call.getString("telURI"));
        // A speed-dial key makes a call to the given URI with accessoryType 1.
        assertEquals(1, call.getInt("accessoryType"));

        ui.clear();
        // The same key is ignored while a PTT call is active.
        GlobalSettingsAgent.IS_PTT_CALL_ACTIVE = true;
        press(speedDial);
        assertNull(uiEvent("makeCall"));
    }

    @Test
    public void keyWithTheFlipClosedRequestsTheFloorOfTheActiveCall() throws Exception {
        FeatureFlags.FLIP_DEVICE = true;
        GlobalSettingsAgent.IS_FLIP_DEVICE_MODE = true;
        GlobalSettingsAgent.IS_FLIP_OPENED = false;
        GlobalSettingsAgent.IS_PTT_CALL_ACTIVE = true;

        press(key(KeyEvent.ACTION_DOWN, 228));
        // On the flip-closed path the floor request arrives from another thread, so the test waits
        // up to about 2 seconds, and each uiEvent call idles the looper.
        for (int i = 0; i < 100 && uiEvent("acquireFloor") == null; i++) {
            Thread.sleep(20);
        }

        JSONObject request = new JSONArray(uiEvent("acquireFloor")).getJSONObject(0);
        // With no selected index the request still carries ismakeCallToAlert and an empty index.
        assertTrue(request.has("ismakeCallToAlert"));
        assertEquals("", request.getString("index"));
    }

    @Test
    public void pttPressWithoutSelectedIndexShowsHistoryAfterOneWithIt() throws Exception {
        FeatureFlags.FLIP_DEVICE = true;
        GlobalSettingsAgent.IS_FLIP_DEVICE_MODE = true;
        GlobalSettingsAgent.IS_FLIP_OPENED = false;
        GlobalSettingsAgent.IS_HISTORY_AVAILABLE = true;
        // Open-PTT mode with history available and app state 2 make the selected index decide
        // between a floor request and history.
        GlobalSettingsAgent.PTT_KEY_CURRENTMODE = PttKeyFeatureAction.ENUM_ACTION_OPEN_PTT;
        CallStateHolder.getInstance().appState = 2;

        // Selected index 2 is passed through as the request's index.
        press(key(KeyEvent.ACTION_DOWN, 228).putExtra("EXTRA_PTT_SELECTED_INDEX", 2));
        for (int i = 0; i < 100 && uiEvent("acquireFloor") == null; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, new JSONArray(uiEvent("acquireFloor")).getJSONObject(0).getInt("index"));

        ui.clear();
        press(key(KeyEvent.ACTION_DOWN, 228));
        // Waits for any UI event at all, then requires the first to be showHistory and no floor
        // request.
        for (int i = 0; i < 100 && ui.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("showHistory", ui.get(0)[0]);
        assertNull(uiEvent("acquireFloor"));
    }

    @Test
    public void keysAreIgnoredWhenBlocked() {
        // Each blocking condition is set, tried with one press and undone, so each press tests one
        // condition alone.
        GlobalSettingsAgent.IGNORE_PTT_KEY = true;
        press(key(KeyEvent.ACTION_DOWN, 228));
        GlobalSettingsAgent.IGNORE_PTT_KEY = false;

        GlobalSettingsAgent.mocClient = true;
        press(key(KeyEvent.ACTION_DOWN, 228));
        GlobalSettingsAgent.mocClient = false;

        ResolveInfo idm = new ResolveInfo();
        idm.serviceInfo = new ServiceInfo();
        idm.serviceInfo.packageName = "com.example.idm";
        idm.serviceInfo.name = "IdmService";
        // Makes the IDM service resolvable while Mission Locker is not logged in, the third
        // condition that must block the key.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(IDMValidationMgr.ACTION_IDM_SERVICE), idm);
        assertFalse(CallSettings.isMissionLockerLoggedIn());
        press(key(KeyEvent.ACTION_DOWN, 228));

        // Any press that got through would have started StartupActivity, as
        // keyDownWithoutACallBringsTheAppToTheForeground shows, so null proves all three presses
        // were ignored.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
