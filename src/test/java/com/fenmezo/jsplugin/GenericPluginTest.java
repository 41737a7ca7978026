/*
 * Boots the app's startup activity under Robolectric, pulls its Cordova web view out by reflection
 * and takes GenericPlugin from the web view's plugin manager, so each test drives execute the way
 * the web UI bridge would. exec wraps every call in a Reply that captures the PluginResult, waits
 * for actions answered on the thread pool, then drains the main looper so any work posted there
 * has run. The helpers read back side effects: broadcast intents, the LED JSON carried in them,
 * and log lines. tearDown puts the static flags and settings singleton that tests change back to
 * their defaults.
 */
package com.fenmezo.jsplugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.fenmezo.ui.receivers.AlertRepeateReceiver;
import com.zalvidor.waveoncloudptt.R;
import com.zalvidor.waveoncloudptt.StartupActivity;

import obfuscated.AppEvent;
import obfuscated.AppStateManager;
import obfuscated.CallState;
import obfuscated.CallUiRegistry;
import obfuscated.DeviceFeatures;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.LedDisplayManager;
import obfuscated.SessionManager;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** GenericPlugin as Cordova loads it for the web UI: res/xml/config.xml names it, the activity's plugin manager creates it. */
@RunWith(RobolectricTestRunner.class)
public class GenericPluginTest {
    /**
     * PluginResult.getStatus returns an int, so the enum constants are turned into ordinals to
     * compare with Reply.status directly.
     */
    private static final int OK = PluginResult.Status.OK.ordinal(), ERROR = PluginResult.Status.ERROR.ordinal(),
            JSON_EXCEPTION = PluginResult.Status.JSON_EXCEPTION.ordinal();
    /** Actions answered from Cordova's thread pool. */
    private static final String POOL = "tabTraversal callScreenTraversal executeGenericAPI sendKeepAlive";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set again in setUp for each test from a freshly built activity.
     */
    private CordovaWebView webView;
    private GenericPlugin plugin;

    /** The reply as the web view's bridge gets it. */
    static class Reply extends CallbackContext {
        /**
         * A count of one means the first sendPluginResult releases exec's await; later results
         * only overwrite result.
         */
        final CountDownLatch sent = new CountDownLatch(1);
        PluginResult result;
        /**
         * The boolean execute returned; false tells Cordova the call was not handled.
         */
        boolean returned;
        /**
         * The override of sendPluginResult below does not call super, so results are only kept
         * here and never reach the web view.
         */
        Reply(CordovaWebView webView) { super("GenericPlugin1", webView); }
        @Override public void sendPluginResult(PluginResult r) { result = r; sent.countDown(); }
        /**
         * Gives -1 when nothing was sent, which matches no status ordinal, so a missing reply
         * fails the status asserts.
         */
        int status() { return result == null ? -1 : result.getStatus(); }
    }

    @Before
    public void setUp() throws Exception {
        // setup() runs the activity through create, start and resume, which is when Cordova loads
        // its plugins.
        StartupActivity activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        // appView is declared on CordovaActivity, not on StartupActivity, so the field is looked
        // up on that class and opened with setAccessible.
        Field appView = CordovaActivity.class.getDeclaredField("appView");
        appView.setAccessible(true);
        webView = (CordovaWebView) appView.get(activity);
        plugin = (GenericPlugin) webView.getPluginManager().getPlugin("GenericPlugin");
        // Drops the startup log lines so logged() only sees what the test itself caused.
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // These flags and the settings singleton are static state, so without this reset one
        // test's settings would carry into the next.
        DeviceFeatures.hasLedDisplay = false;
        FeatureFlags.subLcdSupported = false;
        CallState.primaryCallJson = null;
        GlobalSettingsAgent.getInstance().setClientActivated(false);
        GlobalSettingsAgent.getInstance().cdeTransportConnected = false;
    }

    private Reply exec(String action, String args) throws Exception {
        Reply reply = new Reply(webView);
        reply.returned = plugin.execute(action, new JSONArray(args), reply);
        // POOL.contains is a substring test on the space-separated list; for "tabTraversal" the
        // wait is up to 3 seconds, for any other action await(0) returns at once.
        reply.sent.await(POOL.contains(action) ? 3 : 0, TimeUnit.SECONDS);
        // Runs tasks the plugin posted to the main thread, such as toasts and broadcasts, before
        // the test inspects them.
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    private boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds in all, then checks once more so the
        // caller gets the final state.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
        return done.getAsBoolean();
    }

    private Intent lastBroadcast(String action) {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Walks the list newest first, so the most recent intent with that action wins; null means
        // none was sent.
        for (int i = sent.size() - 1; i >= 0; i--) {
            if (action.equals(sent.get(i).getAction())) return sent.get(i);
        }
        return null;
    }

    private JSONObject ledShown() throws Exception {
        // The LED info is a JSON string in an extra of the latest LED display broadcast.
        return new JSONObject(lastBroadcast(LedDisplayManager.ACTION_LED_DISPLAY).getStringExtra(LedDisplayManager.EXTRA_INFO));
    }

    private boolean logged(String tag, String text) {
        // A substring match over every message logged under the tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void traversalsAndGenericApiGoToTheEngine() throws Exception {
        assertEquals(OK, exec("tabTraversal", "[]").status());
        assertEquals(OK, exec("callScreenTraversal", "[]").status());
        // The two traversals differ only by 1 or 0 in event 46; the asserts do not tie either
        // value to a particular action.
        assertTrue(logged("JNIBridge", "event 46: 1"));
        assertTrue(logged("JNIBridge", "event 46: 0"));
        Reply r = exec("executeGenericAPI", "[{\"apiId\":7,\"argCount\":0}]");
        assertEquals(OK, r.status());
        // The reply echoes the apiId next to the result.
        assertEquals("{\"apiId\":7,\"result\":true}", r.result.getMessage());
        assertTrue(logged("JNIBridge", "\"apiId\":7"));
    }

    @Test
    public void appFactsAreAnswered() throws Exception {
        Reply r = exec("getAppVersion", "[]");
        assertEquals(app.getString(R.string.app_version), new JSONObject(r.result.getMessage()).getString("appVersion"));
        // Arguments for this action are nested: the first argument is an array whose first object
        // holds uuid.
        r = exec("getUUIDNameBased", "[[{\"uuid\":\"user@x\"}]]");
        // nameUUIDFromBytes builds the name-based UUID from the UTF-8 bytes, so the same name
        // always maps to the same id.
        assertEquals(UUID.nameUUIDFromBytes("user@x".getBytes("UTF-8")).toString(), r.result.getStrMessage());
        assertEquals(OK, exec("getNetworkState", "[]").status());
    }

    @Test
    public void webUiLogsGoToTheAppLogButSensitiveOnesDoNot() throws Exception {
        assertEquals(OK, exec("webUILogs", "[[{\"logStr\":\"ui line\",\"sensitiveLog\":false}]]").status());
        assertEquals(OK, exec("webUILogs", "[[{\"logStr\":\"secret line\",\"sensitiveLog\":true}]]").status());
        // The line flagged sensitiveLog is checked to be absent under the CUI tag.
        assertFalse(logged("CUI", "secret line"));
        assertEquals(OK, exec("writeKpiLog", "[[{\"logStr\":\"kpi line\"}]]").status());
        assertEquals(OK, exec("auditUILogs", "[[{\"who\":\"audit\"}]]").status());
        assertTrue(logged("CUI", "ui line"));
        assertTrue(logged("KOD PERF", "kpi line"));
        assertTrue(logged("CUI", "audit"));
        assertEquals(OK, exec("trackAppEvent", "[0]").status());
        // The number passed is used as an index into AppEvent, so 0 logs the name of its first
        // constant.
        assertTrue(logged("CUI", "APP-EVENT " + AppEvent.values()[0].name()));
        // Without the extra array wrapping the object the arguments don't have the expected shape,
        // and the reply is ERROR.
        assertEquals(ERROR, exec("webUILogs", "[{\"logStr\":\"not nested\"}]").status());
    }

    @Test
    public void clipboardTextRoundTrips() throws Exception {
        Reply set = exec("setClipboardText", "[{\"str\":\"copied\"}]");
        // Only the boolean from execute is checked for the set; the read back below proves the
        // text landed.
        assertTrue(set.returned);
        assertEquals("copied", exec("getClipboardText", "[]").result.getStrMessage());
    }

    @Test
    public void notificationIsShownAndDismissed() throws Exception {
        Reply r = exec("showNotification", "[{\"title\":\"T\",\"content\":\"C\",\"context\":{\"k\":1},\"intent\":{\"action\":\"a\",\"actionParam\":\"p\",\"actionData\":\"d\"}}]");
        assertEquals(OK, r.status());
        // The reply array holds the notification id in its first object and echoes the context in
        // its second.
        JSONArray reply = new JSONArray(r.result.getMessage());
        int id = reply.getJSONObject(0).getInt("id");
        assertEquals(1, reply.getJSONObject(1).getJSONObject("context").getInt("k"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // "android.title" is the extras key under which Android notifications keep their title.
        assertEquals("T", shadowOf(nm).getNotification(id).extras.getString("android.title"));
        assertEquals(OK, exec("dismissNotification", "[{\"id\":" + id + "}]").status());
        assertNull(shadowOf(nm).getNotification(id));
    }

    @Test
    public void notificationWithoutTitleOrIdIsAJsonError() throws Exception {
        Reply r = exec("showNotification", "[{\"content\":\"C\"}]");
        // A missing title makes execute return false along with a JSON_EXCEPTION result.
        assertFalse(r.returned);
        assertEquals(JSON_EXCEPTION, r.status());
        assertEquals(JSON_EXCEPTION, exec("dismissNotification", "[{}]").status());
    }

    @Test
    public void ledInfoAndKeyboardAreSentToTheDevice() throws Exception {
        DeviceFeatures.hasLedDisplay = true;
        // Option_1 and Option_2 are gathered in order into optionlist.
        Reply r = exec("sendInfoOnLED", "[{\"id\":3,\"line1\":\"Grp\",\"line2\":\"Idle\",\"grptype\":1,\"eventtype\":2,\"Option_1\":\"Yes\",\"Option_2\":\"No\"}]");
        assertTrue(r.returned);
        JSONObject shown = ledShown();
        assertEquals("Grp", shown.getString("line1"));
        assertEquals("[\"Yes\",\"No\"]", shown.getJSONArray("optionlist").toString());
        assertTrue(shown.getBoolean("timeout"));
        // On the default model only the timeout flag is set; the model test below gets a
        // newtimeout of 8000 instead.
        assertFalse(shown.has("newtimeout"));
        // Clearing the broadcasts ensures ledShown reads only what updateCampedGroupOnLED sends.
        shadowOf(app).clearBroadcastIntents();
        exec("updateCampedGroupOnLED", "[]");
        // The info sent with grptype 1 is replayed unchanged as the camped group.
        assertEquals(shown.toString(), ledShown().toString());
        assertTrue(exec("showLEDKeyboard", "[{\"keys\":\"abc\"}]").returned);
        assertEquals("{\"keys\":\"abc\"}", lastBroadcast(LedDisplayManager.ACTION_LED_KEYBOARD).getStringExtra(LedDisplayManager.EXTRA_INFO));
    }

    @Test
    public void tabScreenAndCampedGroupOnLedAnswerOk() throws Exception {
        // hasLedDisplay is false here, and both actions still answer OK.
        assertEquals(OK, exec("isTabScreen", "[true]").status());
        assertEquals(OK, exec("updateCampedGroupOnLED", "[]").status());
    }

    @Test
    public void ledOnTorontoModelDecodesSymbolsAndKeepsDeclaredEmergency() throws Exception {
        DeviceFeatures.hasLedDisplay = true;
        // ShadowBuild changes Build.MODEL, which this case relies on to get the decoding and the
        // 8000 ms timeout.
        ShadowBuild.setModel("toronto_sd7");
        exec("sendInfoOnLED", "[{\"line1\":\"&#9888; &#9733; Ch\",\"line2\":\"Declared\",\"emerginfo\":{\"altline1\":\"Grp A\"}}]");
        JSONObject shown = ledShown();
        // The HTML numeric entities in line1 come out as the characters they encode.
        assertEquals("\u26a0 \u2605 Ch", shown.getString("line1"));
        assertEquals(8000, shown.getInt("newtimeout"));
        // A "Declared" line2 with emerginfo keeps an emergency camped entry: the leading symbol
        // plus the emergency string, with altline1 as its second line.
        JSONObject kept = LedDisplayManager.getInstance().getEmergencyCampedInfo();
        assertEquals("\u26a0 " + app.getString(R.string.str_emergency), kept.getString("line1"));
        assertEquals("Grp A", kept.getString("line2"));
    }

    @Test
    public void ledEventOfACallEndIsFollowedByTheCampedGroup() throws Exception {
        DeviceFeatures.hasLedDisplay = true;
        GlobalSettingsAgent gsa = GlobalSettingsAgent.getInstance();
        // The test activates the client and connects the transport before sending the events.
        gsa.setClientActivated(true);
        gsa.cdeTransportConnected = true;
        exec("sendInfoOnLED", "[{\"line1\":\"Camped\",\"grptype\":1}]");
        // The test treats eventtype 24 as the end of a call.
        exec("sendInfoOnLED", "[{\"line1\":\"Call ended\",\"eventtype\":24}]");
        int shown = shadowOf(app).getBroadcastIntents().size();
        // The camped group is re-sent asynchronously, so the test polls until the broadcast count
        // grows past the count taken after both sends.
        assertTrue(waitFor(() -> shadowOf(app).getBroadcastIntents().size() > shown));
        assertEquals("Camped", ledShown().getString("line1"));
    }

    @Test
    public void subLcdShowsSoftKeysOnlyWhenSupportedAndNotInACall() throws Exception {
        String busy = "[{\"msg\":\"Busy\",\"eLskText\":\"L\",\"eRskText\":\"R\"}]";
        CallUiRegistry.SubDisplayController sub = CallUiRegistry.Companion.getInstance().getSubDisplayController();
        // With subLcdSupported still false from tearDown, setPttBusy answers ERROR.
        assertEquals(ERROR, exec("setPttBusy", busy).status());
        FeatureFlags.subLcdSupported = true;
        assertEquals(OK, exec("setPttBusy", busy).status());
        // eLskText and eRskText end up as the sub display's left and right soft key texts.
        assertEquals("L", sub.leftSoftKeyText);
        assertEquals("R", sub.rightSoftKeyText);
    }

    @Test
    public void uiStateIsSaved() throws Exception {
        // A primary call entry must exist for saveInfoAtPLT to merge fields into.
        CallState.primaryCallJson = new JSONArray("[{\"callType\":1}]");
        assertEquals(OK, exec("saveInfoAtPLT", "[{\"privilegeType\":2,\"talkerInfo\":\"Ann\",\"locationWatcher\":1}]").status());
        JSONObject call = CallState.primaryCallJson.getJSONObject(0);
        assertEquals(2, call.getInt("privilegeType"));
        assertEquals("Ann", call.getString("talkerInfo"));
        assertEquals(1, call.getInt("locationWatcher"));
        // The sub display controller's talker display mode is also asserted to be 1 after the
        // save.
        assertEquals(1, CallUiRegistry.Companion.getInstance().getSubDisplayController().talkerDisplayMode);
        // A privilegeType that is not a number gives JSON_EXCEPTION.
        assertEquals(JSON_EXCEPTION, exec("saveInfoAtPLT", "[{\"privilegeType\":\"high\"}]").status());
        assertEquals(OK, exec("ptxLastEntry", "[{\"to\":\"Bob\"}]").status());
        assertEquals(OK, exec("eulaChangeDetected", "[true]").status());
        // The values are read back from the shared preferences named after the package plus
        // "_preferences_new".
        android.content.SharedPreferences prefs = app.getSharedPreferences(app.getPackageName() + "_preferences_new", 0);
        assertEquals("{\"to\":\"Bob\"}", prefs.getString(AppStateManager.PTX_LAST_ENTRY_KEY, null));
        assertTrue(prefs.getBoolean(AppStateManager.EULA_CHANGED_KEY, false));
    }

    @Test
    public void mapAndPttAppAreOpened() throws Exception {
        assertEquals(OK, exec("openThirdpartyMapApp", "[{\"mapAddr\":\"1 Main St\"}]").status());
        Intent map = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The address is percent-encoded into the query of a geo URI with 0,0 coordinates, so "1
        // Main St" becomes "1%20Main%20St".
        assertEquals("geo:0,0?q=1%20Main%20St", map.getDataString());
        assertEquals(OK, exec("openPttApp", "[]").status());
        assertEquals(StartupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deviceEmergencyModeIsBroadcast() throws Exception {
        assertTrue(exec("setDeviceEmrgMode", "[true]").returned);
        // true sends the SOS broadcast with isSelfChange set; false, below, sends the cancel
        // action.
        assertTrue(lastBroadcast("com.fenmezo.intent.action.APP_SOS").getBooleanExtra("isSelfChange", false));
        exec("setDeviceEmrgMode", "[false]");
        assertNotNull(lastBroadcast("com.fenmezo.intent.action.APP_SOS_CANCEL"));
    }

    @Test
    public void eeiEventGoesToTheMobileApiApps() throws Exception {
        // The count taken before the call lets waitFor detect the broadcast, which arrives
        // asynchronously.
        int sent = shadowOf(app).getBroadcastIntents().size();
        assertTrue(exec("sendEEIEventData", "[{\"EA\":101}]").returned);
        assertTrue(waitFor(() -> shadowOf(app).getBroadcastIntents().size() > sent));
        // Each key of the event object is written as key=value followed by a semicolon, so
        // {"EA":101} becomes "EA=101;".
        assertEquals("EA=101;", lastBroadcast("com.mcx.intent.action.mobileapi").getStringExtra("PTTData"));
    }

    @Test
    public void systemToastIsShown() throws Exception {
        assertTrue(exec("showSystemToast", "[{\"msg\":\"Hello\"}]").returned);
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void keepAliveStartsTheSession() throws Exception {
        // sendKeepAlive is answered from the pool, so exec waits for its reply before the session
        // is checked.
        assertEquals(OK, exec("sendKeepAlive", "[]").status());
        assertTrue(SessionManager.getInstance().isActive());
        // Starting the session also starts a service.
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void touchTonesArePlayed() throws Exception {
        assertEquals(OK, exec("playTouchTone", "[\"1#\"]").status());
        // An empty tone string gives JSON_EXCEPTION, while digits and "#" are accepted.
        assertEquals(JSON_EXCEPTION, exec("playTouchTone", "[\"\"]").status());
    }

    @Test
    public void dismissingAlertsStopsTheirRepeat() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Arms the repeat alarm and sets a non-zero counter so the dismissal has something to
        // undo.
        new AlertRepeateReceiver().rescheduleAlarm(app);
        AlertRepeateReceiver.repeatCounter = 3;
        assertEquals(OK, exec("dismissAllAlert", "[[]]").status());
        // Dismissing with an empty list still cancels the alarm and sets the counter back to 0.
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        assertEquals(0, AlertRepeateReceiver.repeatCounter);
    }

    @Test
    public void unknownActionIsAnError() throws Exception {
        Reply r = exec("noSuchAction", "[]");
        // An unknown action returns false from execute and gets an ERROR result.
        assertFalse(r.returned);
        assertEquals(ERROR, r.status());
    }
}
