/*
 * Drives the process-wide POCMisc singleton through several paths: mobile API intents and their
 * sender allowlist, generic API requests to the engine, feature-bit decoding, app
 * background/foreground tracking, merging of active call types, and config XML parsing. Tests
 * register a stub Engine in ServiceLocator under the CDE key to capture what POCMisc sends and to
 * report a chosen feature set. setUp saves the registered engine and tearDown puts it back.
 * Because POCMisc and CallStateHolder outlive each test, resetState runs both before and after a
 * test, and tearDown also switches managed mode off. Mobile API replies are read from the
 * broadcasts Robolectric recorded, filtered to the mobile API action.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** POCMisc: mobile API intents and their allowlist, generic API sends, feature bits, app and call state, config XML. */
@RunWith(RobolectricTestRunner.class)
public class ConfigPocMiscTest {
    /**
     * The action used both for incoming requests and for POCMisc's replies; replies() filters on
     * it.
     */
    private static final String MOBILE_API = "com.mcx.intent.action.mobileapi";
    private Application app;
    /**
     * The CDE interface registered before the test, restored in tearDown.
     */
    private Object engine;

    /** The engine as the app reaches it, with the feature set it reports and the requests it gets. */
    static class Engine extends CdeInterfaceImpl {
        /**
         * A blocking queue, because the sends are asynchronous and the test waits on poll with a
         * timeout.
         */
        final LinkedBlockingQueue<JSONObject> requests = new LinkedBlockingQueue<>();
        String featureSet;

        /**
         * Builds a 128-character string of '0' with a '1' for each given bit, counted from the
         * right end: bit 0 is index 127 and bit 54 is index 73. With no bits, the string is all
         * zeros.
         */
        Engine(android.content.Context context, int... bits) {
            super(context);
            char[] set = new char[128];
            java.util.Arrays.fill(set, '0');
            for (int bit : bits) {
                set[127 - bit] = '1';
            }
            featureSet = new String(set);
        }

        @Override
        public String getActiveFeatureSet() {
            return featureSet;
        }

        @Override
        public void setGenericApi(JSONObject apiObject) {
            requests.add(apiObject);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        engine = ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE);
        // Resets first as well, since an earlier test class may have left the singleton changed.
        resetState();
    }

    /** POCMisc is process-wide (others keep references to it): the state these tests read and change. */
    private static void resetState() {
        POCMisc misc = POCMisc.getInstance();
        misc.setEventData("");
        misc.setScreenShareEnabled(false);
        misc.setAppBgState(AppBgState.APP_STATE_UNKNOWN);
        misc.currentCallType = ActiveCallType.CALL_TYPE_NONE;
        misc.setActiveCall(false);
        // Passing false with a null type clears both the ambient flag and the remote-ambient flag.
        misc.setAmbientCall(false, null);
    }

    @After
    public void tearDown() {
        resetState();
        ServiceLocator.getInstance().register(ServiceType.ENUM_CDE_INTERFACE, engine);
        // Managed mode changes how call requests and config XML are handled, so it must not leak
        // into later tests.
        CallStateHolder.getInstance().managedMode = false;
    }

    /**
     * When creator is non-null, the request carries a PendingIntent whose creator package
     * Robolectric reports as given; POCMisc identifies the sender by it. A null creator leaves the
     * request without a secure intent.
     */
    private Intent mobileApiIntent(String creator, String event) {
        Intent intent = new Intent(MOBILE_API).putExtra("PTTData", event);
        if (creator != null) {
            PendingIntent secure = PendingIntent.getBroadcast(app, 0, new Intent("x"), PendingIntent.FLAG_IMMUTABLE);
            shadowOf(secure).setCreatorPackage(creator);
            intent.putExtra("secureintent", secure);
        }
        return intent;
    }

    /**
     * Installs the package with one signature made from the given bytes, so POCMisc can
     * fingerprint the installed signing certificate.
     */
    private void installSigned(String pkg, byte[] cert) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        SigningInfo signing = Shadow.newInstanceOf(SigningInfo.class);
        shadowOf(signing).setSignatures(new Signature[]{new Signature(cert)});
        info.signingInfo = signing;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Keeps only the broadcasts with the mobile API action, dropping any other broadcasts sent
     * during the test.
     */
    private List<Intent> replies() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        sent.removeIf(i -> !MOBILE_API.equals(i.getAction()));
        return sent;
    }

    @Test
    public void allowedSenderOutsideManagedModeGetsScFiveReply() throws Exception {
        installSigned("com.partner.app", new byte[]{1, 2, 3});
        POCMisc misc = POCMisc.getInstance();
        // The allowlist maps the package to the uppercase SHA-256 hex of the same certificate
        // bytes that were installed, so the fingerprint matches.
        misc.parseFingerPrint("{\"mobileApiFingerPrintsPackages\":{\"com.partner.app\":\""
                + POCMisc.digestHex(new Signature(new byte[]{1, 2, 3}).toByteArray(), "SHA256").toUpperCase() + "\"}}");

        misc.processEeiEvents(app, mobileApiIntent("com.partner.app", "ET=101;VI=2;SI=1;TI=7;EE=APP2APP;"), true);

        // The request's event string is stored unchanged.
        assertEquals("ET=101;VI=2;SI=1;TI=7;EE=APP2APP;", misc.getEventData());
        List<Intent> sent = replies();
        assertEquals(1, sent.size());
        // The reply turns ET into EA, keeps VI, SI and EE, answers TI=7 with TI=1, and appends
        // SC=5.
        assertEquals("EA=101;VI=2;SI=1;TI=1;EE=APP2APP;SC=5", sent.get(0).getStringExtra("PTTData"));
        // The reply also carries a secure PendingIntent.
        assertTrue(sent.get(0).getParcelableExtra("secureintent") instanceof PendingIntent);

        // In managed mode a call request brings the app up instead.
        assertNull(shadowOf(app).getNextStartedActivity());
        CallStateHolder.getInstance().managedMode = true;
        misc.processEeiEvents(app, mobileApiIntent("com.partner.app", "ET=101;VI=2;SI=1;TI=8;EE=APP2APP;"), true);
        // The count is still 1: in managed mode the second request produced no reply and started
        // the launcher activity with ACTION_MAIN instead.
        assertEquals(1, replies().size());
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, launch.getAction());
        assertEquals(GlobalSettingsAgent.getLauncherActivityClass().getName(), launch.getComponent().getClassName());
    }

    @Test
    public void senderOutsideTheAllowlistIsRefused() throws Exception {
        installSigned("com.partner.app", new byte[]{1, 2, 3});
        installSigned("com.other.app", new byte[]{9, 9, 9});
        POCMisc misc = POCMisc.getInstance();
        // com.other.app is listed, but with the fingerprint of another signing key.
        misc.parseFingerPrint("{\"mobileApiFingerPrintsPackages\":{\"com.other.app\":\""
                + POCMisc.digestHex(new byte[]{1, 2, 3}, "SHA256") + "\"}}");
        CallStateHolder.getInstance().managedMode = true;

        // Four senders are tried: one that is not installed, one installed but not listed, one
        // listed with a mismatched fingerprint, and one with no secure intent.
        misc.processEeiEvents(app, mobileApiIntent("com.unknown.sender", "ET=144;VI=2;"), false);
        misc.processEeiEvents(app, mobileApiIntent("com.partner.app", "ET=144;VI=2;"), false);
        misc.processEeiEvents(app, mobileApiIntent("com.other.app", "ET=144;VI=2;"), false);
        misc.processEeiEvents(app, mobileApiIntent(null, "ET=144;VI=2;"), false);

        // None of them is acted on: no event data is stored, screen share stays off and no reply
        // is sent.
        assertEquals("", misc.getEventData());
        assertFalse(misc.isScreenShareEnabled());
        assertTrue(replies().isEmpty());
    }

    @Test
    public void genericApiRequestsReachTheEngine() throws Exception {
        // A stub engine with an all-zero feature set, registered so that sendGenericApiAsync's
        // requests land in its queue.
        Engine cde = new Engine(app);
        ServiceLocator.getInstance().register(ServiceType.ENUM_CDE_INTERFACE, cde);
        GlobalSettingsAgent.pttFunctionsOff = true;

        // Id 99 has no case, so the first request polled is the one for 32; nothing was queued
        // ahead of it.
        POCMisc.getInstance().sendGenericApiAsync(99);
        POCMisc.getInstance().sendGenericApiAsync(32);
        JSONObject sent = cde.requests.poll(5, TimeUnit.SECONDS);
        // Id 32 sends one argument of type 0 with the value true.
        assertEquals("{\"apiId\":32,\"argCount\":1,\"argType\":[0],\"argData\":[{\"value\":true}]}", sent.toString());

        POCMisc.getInstance().sendGenericApiAsync(40);
        sent = cde.requests.poll(5, TimeUnit.SECONDS);
        // Id 40 sends one argument of type 1 with the value 1.
        assertEquals("{\"apiId\":40,\"argCount\":1,\"argType\":[1],\"argData\":[{\"value\":1}]}", sent.toString());
        // An id without a case sends nothing.
        assertNull(cde.requests.poll(300, TimeUnit.MILLISECONDS));
        GlobalSettingsAgent.pttFunctionsOff = false;
    }

    @Test
    public void featureBitsFromTheEngineSwitchFeatures() {
        GlobalSettingsAgent settings = GlobalSettingsAgent.getInstance();
        // These five bits switch on ambient listening, DRX, insta-DRX, person-down, MCPTT and PBX,
        // while discrete listening stays off.
        ServiceLocator.getInstance().register(ServiceType.ENUM_CDE_INTERFACE, new Engine(app, 54, 50, 123, 81, 74));
        POCMisc.getInstance().updateFeatureBits();
        assertTrue(GlobalSettingsAgent.ambientListeningFeatureBit);
        assertFalse(GlobalSettingsAgent.discreteListeningFeatureBit);
        assertTrue(settings.isDrxDevice());
        assertTrue(POCMisc.getInstance().isInstaDrxActiveFsEnabled());
        assertTrue(settings.isPersonDownFeatureBitEnabled());
        assertTrue(settings.isMcpttUser());
        assertTrue(settings.pbxEnabled);

        // An all-zero set turns the same flags off, so updateFeatureBits clears flags as well as
        // setting them.
        ServiceLocator.getInstance().register(ServiceType.ENUM_CDE_INTERFACE, new Engine(app));
        POCMisc.getInstance().updateFeatureBits();
        assertFalse(GlobalSettingsAgent.ambientListeningFeatureBit);
        assertFalse(settings.isDrxDevice());
        assertFalse(settings.isPersonDownFeatureBitEnabled());
        assertFalse(settings.isMcpttUser());
        assertFalse(settings.pbxEnabled);
    }

    @Test
    public void statusMessageFeatureBitReachesTheUi() throws Exception {
        // Sets only bit 9, at index 118, and places the set on JNIBridge rather than on a stub
        // engine.
        char[] set = new char[128];
        java.util.Arrays.fill(set, '0');
        set[127 - 9] = '1';
        com.fenmezo.jni.JNIBridge.setActiveFeatureSet(new String(set));
        try {
            POCMisc.getInstance().updateFeatureBits();
            // The bit reaches the UI through the accessibility features JSON.
            assertTrue(DeviceSpecificConfiguration.getUiFeaturesAccessibility().getJSONObject(0).getBoolean("isStatusMessageEnabled"));
        } finally {
            // Runs in finally so that a failed assertion still leaves the bridge and the static
            // flag cleared.
            com.fenmezo.jni.JNIBridge.setActiveFeatureSet(null);
            FeatureFlags.statusMessageEnabled = false;
        }
    }

    @Test
    public void appStateRemembersWhyTheAppLeft() {
        POCMisc misc = POCMisc.getInstance();
        // From the initial state only the states stored as given count.
        misc.setAppBgFgStatus(AppBgState.APP_STATE_FOREGROUND);
        // FOREGROUND from the initial UNKNOWN state is ignored.
        assertEquals(AppBgState.APP_STATE_UNKNOWN, misc.getAppBgState());
        misc.setAppBgFgStatus(AppBgState.APP_STATE_BACKGROUND_LOCKSCREEN);
        misc.setAppBgFgStatus(AppBgState.APP_STATE_BACKGROUND_TO_FOREGROUND);
        // LOCKSCREEN followed by BACKGROUND_TO_FOREGROUND is stored as LOCKSCREEN_TO_FOREGROUND,
        // and no movement is required.
        assertEquals(AppBgState.APP_STATE_LOCKSCREEN_TO_FOREGROUND, misc.getAppBgState());
        assertFalse(misc.isAppBgMovementRequired());
        misc.setAppBgFgStatus(AppBgState.APP_STATE_BACKGROUND);
        // BACKGROUND after a return from the lock screen is stored as BACKGROUND_LOCKSCREEN, so
        // the lock screen cause is kept.
        assertEquals(AppBgState.APP_STATE_BACKGROUND_LOCKSCREEN, misc.getAppBgState());

        // A plain background, return and foreground sequence is the case that makes movement
        // required.
        misc.setAppBgFgStatus(AppBgState.APP_STATE_FOREGROUND);
        misc.setAppBgFgStatus(AppBgState.APP_STATE_BACKGROUND);
        misc.setAppBgFgStatus(AppBgState.APP_STATE_BACKGROUND_TO_FOREGROUND);
        misc.setAppBgFgStatus(AppBgState.APP_STATE_FOREGROUND);
        assertTrue(misc.isAppBgMovementRequired());
    }

    @Test
    public void activeCallTypeCombinesCallAndVideo() {
        POCMisc misc = POCMisc.getInstance();
        misc.setActiveCallType(ActiveCallType.CALL_TYPE_PTT, true);
        misc.setActiveCallType(ActiveCallType.CALL_TYPE_VIDEO, true);
        // PTT plus video merges into PTT_VIDEO; removing PTT leaves VIDEO, and adding emergency
        // gives EMERGENCY_VIDEO.
        assertEquals(ActiveCallType.CALL_TYPE_PTT_VIDEO, misc.getCurrentActiveCallType());
        misc.setActiveCallType(ActiveCallType.CALL_TYPE_PTT, false);
        assertEquals(ActiveCallType.CALL_TYPE_VIDEO, misc.getCurrentActiveCallType());
        misc.setActiveCallType(ActiveCallType.CALL_TYPE_EMERGENCY, true);
        assertEquals(ActiveCallType.CALL_TYPE_EMERGENCY_VIDEO, misc.getCurrentActiveCallType());
        // The end of a BGC that is not current leaves the PTT call.
        misc.setActiveCallType(ActiveCallType.CALL_TYPE_VIDEO, false);
        misc.setActiveCallType(ActiveCallType.CALL_TYPE_PTT, true);
        misc.setActiveCallType(ActiveCallType.CALL_TYPE_BGC, false);
        assertEquals(ActiveCallType.CALL_TYPE_PTT, misc.getCurrentActiveCallType());

        // The ambient flag counts only while a call is active.
        misc.setAmbientCall(true, com.kn.jni.KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT);
        assertTrue(misc.isRemoteAmbientCallActive());
        // The remote-ambient flag is set at once, but isAmbientCallActive is false until
        // setActiveCall(true).
        assertFalse(misc.isAmbientCallActive());
        misc.setActiveCall(true);
        assertTrue(misc.isAmbientCallActive());
        misc.setAmbientCall(false, null);
        assertFalse(misc.isRemoteAmbientCallActive());
    }

    @Test
    public void configXmlIsParsedFromTheAssetsOrTheSavedConfig() throws Exception {
        // The flag selects which configuration is read; this one sets apn-framework-enabled to "0"
        // and leaves the apnFrameworkEnabled setting false.
        POCMisc.getInstance().parseCustomFileXml(true);
        assertEquals("0", ConfigStore.getInstance().get("apn-framework-enabled"));
        assertFalse(GlobalSettingsAgent.getInstance().apnFrameworkEnabled);

        POCMisc.getInstance().parseCustomFileXml(false);
        // The other mode yields ims-restriction "0" from the bundled asset.
        assertEquals("0", ConfigStore.getInstance().get("ims-restriction"));

        // In managed mode the saved configuration replaces the bundled asset.
        CallStateHolder.getInstance().managedMode = true;
        // The saved file lives in filesDir. Element text is stored under the element name, and
        // attributes under "element@attribute", so server id="7" becomes "server@id" = "7".
        Files.write(new File(app.getFilesDir(), "kn_up_custom_fenmezo.xml").toPath(),
                "<config><ims-restriction>2</ims-restriction><server id=\"7\"/></config>".getBytes(StandardCharsets.UTF_8));
        POCMisc.getInstance().parseCustomFileXml(false);
        assertEquals("2", ConfigStore.getInstance().get("ims-restriction"));
        assertEquals("7", ConfigStore.getInstance().get("server@id"));
    }
}
