/*
 * Robolectric tests for AppEngOptionManager, the engineering options singleton. They cover the log
 * level, fake cell identity, server addresses in the custom config, the IMS restriction, config
 * files copied from a temp directory, log export and the secret code. Engine calls are confirmed
 * by polling the JNIBridge log. Config effects are checked through ConfigStore,
 * GlobalSettingsAgent or files under the app's files directory. setUp saves the console flag and
 * log level and tearDown writes them back, because both live in static settings.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Environment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Engineering options: stored options, native log level and cell info, config files, log export, secret code. */
@RunWith(RobolectricTestRunner.class)
public class ConfigEngOptionsTest {
    private Application app;
    private AppEngOptionManager options;
    /**
     * Saved in setUp and written back in tearDown.
     */
    private boolean console;
    private int level;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        options = AppEngOptionManager.getInstance();
        console = GlobalSettingsAgent.consoleEnabled;
        level = GlobalSettingsAgent.logLevel;
    }

    @After
    public void tearDown() {
        GlobalSettingsAgent.consoleEnabled = console;
        options.setLogLevel(level);
    }

    private static boolean engineGot(String message) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about 5 s, because engine calls are logged
        // asynchronously. It returns false instead of failing, so the caller's assert reports the
        // miss.
        for (int i = 0; i < 100; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JNIBridge")) {
                if (item.msg.equals(message)) {
                    return true;
                }
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static void write(File file, String text) throws Exception {
        // Creates any missing parent folders, then overwrites the file with UTF-8 text.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void logLevelIsStoredAndReachesTheEngineOnlyWithConsoleLogging() throws Exception {
        GlobalSettingsAgent.consoleEnabled = true;
        // Level 2 turns info logging on and debug off. With console logging on, the level is also
        // applied and sent to the engine as event 30 with the info code.
        options.setLogLevel(2);
        assertTrue(GlobalSettingsAgent.infoEnabled);
        assertFalse(GlobalSettingsAgent.debugEnabled);
        assertEquals(2, GlobalSettingsAgent.logLevel);
        assertTrue(engineGot("event 30: " + WiredRouteHolder.LOG_LEVEL_INFO.getCode()));

        GlobalSettingsAgent.consoleEnabled = false;
        // With console logging off, level 4 is only stored: the live level stays 2 while the
        // exported settings show 4.
        options.setLogLevel(4);
        assertEquals(2, GlobalSettingsAgent.logLevel);
        assertEquals(4, options.getSecretSettingsData().getJSONObject(0).getInt("logLevel"));
    }

    @Test
    public void fakeCellInfoIsStoredAndSentToTheEngine() throws Exception {
        // The four values reach the engine joined by semicolons and followed by "  -1". They are
        // exported along with the custom config path under the files directory.
        options.setMccMnc("310", "260", "11", "22");
        assertTrue(engineGot("event 12: 310;260;11;22  -1"));
        JSONObject exported = options.getSecretSettingsData().getJSONObject(0);
        assertEquals("310", exported.getString("mcc"));
        assertEquals("22", exported.getString("cellid"));
        assertEquals(app.getFilesDir().getAbsolutePath() + "/kn_up_custom.xml", exported.getString("configInfo"));
    }

    @Test
    public void serverChangeRewritesTheCustomConfig() {
        // An IPv6 URL written without brackets, whose port follows the host after a colon, is
        // stored with the host in brackets for both the IMS and internet URLs. The Wi-Fi URL is
        // kept exactly as given.
        options.changeConfiguration("12345", "http://2001:db8:0:0::1:8080", "https://ptt.example:8443");
        ConfigStore.getInstance().applyConfigFile();
        ConfigStore store = ConfigStore.getInstance();
        assertEquals("1", store.get("pocdefaults@id"));
        assertEquals("12345", store.get("server-smsaddr"));
        assertEquals("http://[2001:db8:0:0::1]:8080", store.get("ims-url"));
        assertEquals("http://[2001:db8:0:0::1]:8080", store.get("inet-url"));
        assertEquals("https://ptt.example:8443", store.get("server-url-wifi"));
    }

    @Test
    public void imsRestrictionIsWrittenToTheFenmezoConfig() throws Exception {
        // editCustomFile(1) updates both the in-memory restriction and the value written inside
        // this file.
        File custom = new File(app.getFilesDir(), "kn_up_custom_fenmezo.xml");
        write(custom, "<config><ims-restriction>0</ims-restriction></config>");
        options.editCustomFile(1);
        assertEquals(1, GlobalSettingsAgent.getInstance().imsRestriction);
        assertTrue(new String(Files.readAllBytes(custom.toPath()), StandardCharsets.UTF_8)
                .contains("<ims-restriction>1</ims-restriction>"));
    }

    @Test
    public void configFilesAreCopiedInAndApplied() throws Exception {
        // A config placed under ptt_config in the temp directory is moved into the files directory
        // and the source is deleted. Its ims-restriction value of 3 is then applied.
        File source = new File(GlobalSettingsAgent.getTempDir(), "ptt_config/kn_up_custom.xml");
        write(source, "<config><ims-restriction>3</ims-restriction></config>");
        assertEquals("success", options.copyConfigFileFromSdCard());
        assertTrue(new File(app.getFilesDir(), "kn_up_custom.xml").isFile());
        assertFalse(source.exists());
        assertEquals(3, GlobalSettingsAgent.getInstance().imsRestriction);
    }

    @Test
    public void logCopyIsHandedToTheLogPublisherWhenStorageIsMounted() throws Exception {
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // With external storage not mounted, the copy fails and no job 50 is pending. Once storage
        // is mounted, the copy deletes the old zip and schedules job 50.
        assertFalse(options.copyEncryptedPttLogsToSdCard());
        assertNull(shadowOf(jobs).getPendingJob(50));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File oldZip = new File(AppContextHolder.getInstance().getPttLogDirectory(), "PTT_LOGS.zip");
        write(oldZip, "old");
        assertTrue(options.copyEncryptedPttLogsToSdCard());
        assertFalse(oldZip.exists());
        assertNotNull(shadowOf(jobs).getPendingJob(50));
    }

    @Test
    public void secretCodeIsPerInstallUntilOneIsSet() {
        // Until one is set, the code is 24 lowercase hex characters and equals
        // SecretDefaults.secretCode. setSecretCode replaces it.
        String code = options.getSecretCode();
        assertTrue(code.matches("[0-9a-f]{24}"));
        assertEquals(code, SecretDefaults.secretCode);
        options.setSecretCode("4711");
        assertEquals("4711", options.getSecretCode());
        assertNotEquals(code, options.getSecretCode());
    }
}
