/*
 * Runs AutoLogPublisherIntentService's onHandleWork directly with the intents for log rollover,
 * on-demand and manual publishing, sharing and copying, and checks the files, zip contents, mails,
 * started activities and UI events that result. Logs are written into the app's files directory, a
 * local GreenMail SMTP server receives the mail, and MediaProvider, registered under the media
 * store authority, catches the copy to Documents. Protected entries are opened with the
 * engineering options' secret code through zip4j, plain zips with java.util.zip. setUp grants the
 * phone permission and starts APIAgent listening before building the service, and registers a
 * receiver that keeps each UI event's name.
 */
package com.fenmezo.ui.util.logger;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipFile;

import net.lingala.zip4j.model.FileHeader;

import obfuscated.APIAgent;
import obfuscated.AppEngOptionManager;
import obfuscated.AppRuntime;
import obfuscated.BuildInfo;
import obfuscated.OnDemandTimer;
import obfuscated.UiBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** The log publisher's branches, driven with the intents its callers enqueue. */
@RunWith(RobolectricTestRunner.class)
public class AutoLogPublisherIntentServiceTest {
    /**
     * Used as the sending account and, as the manual-publish test shows, also the recipient.
     */
    private static final String SENDER = "logs@ptt.test";

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final File files = ctx.getFilesDir();
    private final List<String> uiEvents = new ArrayList<>();
    private final BroadcastReceiver ui = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            uiEvents.add(intent.getStringExtra(UiBridge.EXTRA_EVENT));
        }
    };
    private AutoLogPublisherIntentService service;
    private GreenMail mail;

    @Before
    public void setUp() {
        // A PTT client runs with the phone permission (the log names carry the phone number).
        shadowOf((Application) ctx).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        APIAgent.getInstance().startListening();
        // create() runs the service's onCreate and get() returns the instance, so tests call
        // onHandleWork on the test thread.
        service = Robolectric.buildService(AutoLogPublisherIntentService.class).create().get();
        LocalBroadcastManager.getInstance(ctx).registerReceiver(ui, new IntentFilter(UiBridge.ACTION_UI_EVENT));
    }

    @After
    public void tearDown() {
        LocalBroadcastManager.getInstance(ctx).unregisterReceiver(ui);
        // Only the mail tests start a server.
        if (mail != null) {
            mail.stop();
        }
    }

    private static File write(File file, String text) throws IOException {
        // Creates missing parent directories such as MCD_INBOX or PTT_LOGS so nested paths can be
        // written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(UTF_8));
        return file;
    }

    private static String[] names(File dir, String regex) {
        // Matches whole names against the regex and sorts them, so rollover zips come out in
        // timestamp and counter order.
        String[] names = dir.list((d, name) -> name.matches(regex));
        Arrays.sort(names);
        return names;
    }

    /** Text of an entry that must be encrypted with the secret code. */
    private static String readProtected(File zip, String entry) throws IOException {
        // Opens with the secret code and fails the test if the entry is not encrypted, then reads
        // it as UTF-8.
        try (net.lingala.zip4j.ZipFile z = new net.lingala.zip4j.ZipFile(zip, AppEngOptionManager.getInstance().getSecretCode().toCharArray())) {
            FileHeader header = z.getFileHeader(entry);
            assertTrue(entry, header.isEncrypted());
            try (InputStream in = z.getInputStream(header)) {
                return new String(in.readAllBytes(), UTF_8);
            }
        }
    }

    private static File extract(File zip, String entry, File to) throws IOException {
        try (net.lingala.zip4j.ZipFile z = new net.lingala.zip4j.ZipFile(zip, AppEngOptionManager.getInstance().getSecretCode().toCharArray())) {
            // Extracts one entry into the target's directory under the target's file name; the
            // entry may itself be a protected zip.
            z.extractFile(entry, to.getParent(), to.getName());
        }
        return to;
    }

    /** SMTP on this machine, named by the app's mail settings; the sender is the engineering options' account. */
    private void startMailServer() {
        // Port 0 lets the server bind any free port; the port actually bound is read back and
        // written to the app's publish settings.
        mail = new GreenMail(new ServerSetup(0, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
        mail.start();
        mail.setUser(SENDER, SENDER, "mail-pass");
        ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", 0).edit()
                .putString("log_publish.smtp_host", "127.0.0.1").putInt("log_publish.smtp_port", mail.getSmtp().getPort()).commit();
        AppEngOptionManager.getInstance().saveMailConfig(SENDER, "mail-pass");
    }

    @Test
    public void rolloverZipsTheOldLogOfItsTypeAndKeepsTheTwoNewest() throws Exception {
        // Each row is the rollover action, the old log it archives and the tag that ends the zip
        // name.
        String[][] types = {{"plt_log_rollover", "poc_plt_logs_old.txt", "PLT"}, {"ui_log_rollover", "poc_ui_logs_old.txt", "UI"},
                {"cde_log_rollover", "poc_app_logs_old.txt", "CDE"}, {"cbl_log_rollover", "cbl_log_old.txt", "CBL"}};
        for (String[] type : types) {
            File old = new File(files, type[1]);
            for (int n = 1; n <= 3; n++) {
                write(old, type[2] + " log " + n);
                service.onHandleWork(new Intent(type[0]).setType("Archive"));
                assertFalse(old.exists());
                Thread.sleep(20);
            }
            String[] zips = names(files, "AL_.*_\\d{8}_\\d{6}_" + type[2] + "_\\d+\\.zip");
            // Three rollovers leave two zips per type, rounds 2 and 3, with the first dropped.
            assertEquals(2, zips.length);
            assertTrue(zips[0].endsWith("_" + type[2] + "_2.zip"));
            assertTrue(zips[1].endsWith("_" + type[2] + "_3.zip"));
            try (ZipFile zip = new ZipFile(new File(files, zips[1]))) {
                // The entry is named by the old log's absolute path, and the newest zip holds the
                // third round's text.
                assertEquals(type[2] + " log 3", new String(zip.getInputStream(zip.getEntry(old.getAbsolutePath())).readAllBytes(), UTF_8));
            }
        }
    }

    @Test
    public void rolloverWithPublishState2ZipsAllButAudioIntoPttLogs() throws Exception {
        // Publisher state "2" makes a rollover bundle the logs into one PTT_LOGS zip named with
        // the build id.
        AppEngOptionManager.getInstance().setAutoLogPublisherState("2");
        write(new File(files, "poc_ui_logs_old.txt"), "ui old");
        write(new File(files, "poc_ui_logs.txt"), "ui now");
        write(new File(files, "call.amr"), "audio");
        service.onHandleWork(new Intent("ui_log_rollover").setType("Archive"));
        String[] zips = names(new File(files, "PTT_LOGS"), "ALP_.*_" + BuildInfo.buildId + "\\.zip");
        assertEquals(1, zips.length);
        try (ZipFile zip = new ZipFile(new File(files, "PTT_LOGS/" + zips[0]))) {
            assertNotNull(zip.getEntry(files.getAbsolutePath() + "/poc_ui_logs.txt"));
            assertNotNull(zip.getEntry(files.getAbsolutePath() + "/poc_ui_logs_old.txt"));
            // The audio file is left out while the current and old UI logs both go in, and the old
            // log is still deleted.
            assertNull(zip.getEntry(files.getAbsolutePath() + "/call.amr"));
        }
        assertFalse(new File(files, "poc_ui_logs_old.txt").exists());
    }

    @Test
    public void onDemandPublishMailsTheRecentLogsThenTheRolloverBundles() throws Exception {
        startMailServer();
        write(new File(files, "poc_plt_logs_old.txt"), "plt old");
        // A PLT rollover first, so an AL_ zip ending PLT_1 exists for the publish to send.
        service.onHandleWork(new Intent("plt_log_rollover").setType("Archive"));
        write(new File(files, "poc_app_logs.txt"), "app now");

        // publish schedules job 50 for this service; the test checks it is pending, then runs the
        // job's work itself with the OD intent.
        OnDemandTimer.publish();
        JobScheduler scheduler = (JobScheduler) ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        assertEquals(AutoLogPublisherIntentService.class.getName(), scheduler.getPendingJob(50).getService().getClassName());
        service.onHandleWork(new Intent("OD"));

        // Two mails within 15 seconds: recent logs first, then the PLT bundle, whose attachment in
        // part 1 wraps the earlier AL_ zip.
        assertTrue(mail.waitForIncomingEmail(15000, 2));
        MimeMessage[] sent = mail.getReceivedMessages();
        assertTrue(sent[0].getSubject(), sent[0].getSubject().matches("OnDemandLogs/APP_.*_RECENT\\.zip"));
        assertTrue(sent[1].getSubject(), sent[1].getSubject().matches("OnDemandLogs/APP_.*_PLT\\.zip"));
        File bundle = new File(ctx.getCacheDir(), "plt.zip");
        ((MimeBodyPart) ((MimeMultipart) sent[1].getContent()).getBodyPart(1)).saveFile(bundle);
        try (ZipFile zip = new ZipFile(bundle)) {
            assertTrue(zip.stream().anyMatch(e -> e.getName().matches(".*/AL_.*_PLT_1\\.zip")));
        }
        // Polls up to 500 times at 10 ms, about five seconds, until the on-demand timer stops.
        for (int i = 0; i < 500 && OnDemandTimer.isActive(); i++) {
            Thread.sleep(10);
        }
        assertFalse(OnDemandTimer.isActive());
    }

    @Test
    public void manualPublishMailsTheProtectedZipAndDeletesIt() throws Exception {
        startMailServer();
        write(new File(files, "poc_app_logs.txt"), "app now");
        // The message body extra becomes the mail's first part, and the log zip its attachment.
        service.onHandleWork(new Intent(ctx, AutoLogPublisherIntentService.class).setAction("manual_log_publish")
                .putExtra("log_publish.massege_body", "calls drop"));

        assertTrue(mail.waitForIncomingEmail(15000, 1));
        MimeMessage sent = mail.getReceivedMessages()[0];
        assertTrue(sent.getSubject(), sent.getSubject().startsWith("Manual Log Publish/MSIDN:"));
        assertEquals(SENDER, sent.getAllRecipients()[0].toString());
        MimeMultipart parts = (MimeMultipart) sent.getContent();
        assertEquals("calls drop", parts.getBodyPart(0).getContent());
        MimeBodyPart attachment = (MimeBodyPart) parts.getBodyPart(1);
        // The attachment is an AL_ zip stamped with date and time, whose log entry is encrypted.
        assertTrue(attachment.getFileName(), attachment.getFileName().matches("AL_.*_\\d{8}_\\d{6}\\.zip"));
        File copy = new File(ctx.getCacheDir(), "mailed.zip");
        attachment.saveFile(copy);
        assertEquals("app now", readProtected(copy, "poc_app_logs.txt"));
        File zip = new File(files, "PTT_LOGS/" + attachment.getFileName());
        // The zip in PTT_LOGS is deleted after mailing; the loop waits up to about five seconds
        // for that.
        for (int i = 0; i < 500 && zip.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(zip.exists());
    }

    @Test
    public void shareLogOffersTheProtectedZipThroughTheFileProvider() throws Exception {
        write(new File(files, "poc_app_logs.txt"), "app now");
        write(new File(files, "MCD_INBOX/thread.json"), "{}");
        // An earlier RECENT bundle in PTT_LOGS must be removed by the share.
        File oldBundle = write(new File(files, "PTT_LOGS/APP_1_20240101_000000_RECENT.zip"), "old");
        service.onHandleWork(new Intent(ctx, AutoLogPublisherIntentService.class).setAction("share_log"));
        assertFalse(oldBundle.exists());
        // Idled so work posted to the main looper, such as starting the chooser, has run before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf((Application) ctx).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/zip", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The zip is offered by URI from the app's FileProvider authority and read back through
        // the content resolver.
        assertEquals(ctx.getPackageName() + ".fileprovider", uri.getAuthority());
        File shared = new File(ctx.getCacheDir(), "shared.zip");
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            Files.copy(in, shared.toPath());
        }
        assertEquals("app now", readProtected(shared, "poc_app_logs.txt"));
        // The MCD_INBOX folder is zipped on its own into a protected MCD_INBOX.zip nested inside
        // the shared zip; that and temp_zip are gone afterwards.
        assertEquals("{}", readProtected(extract(shared, "MCD_INBOX.zip", new File(ctx.getCacheDir(), "inbox.zip")), "thread.json"));
        assertFalse(new File(files, "MCD_INBOX.zip").exists());
        assertFalse(new File(files, "temp_zip").exists());
        assertEquals(Arrays.asList("onPublishSuccess"), uiEvents);
    }

    /** The system's media provider: records the inserted row and keeps what is written to it. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test can read what the service passed once the call returns; each test
         * that registers the provider sets stored.
         */
        static ContentValues inserted;
        static File stored;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            inserted = values;
            // Returns the collection URI with row 1, which openFile resolves to stored whatever
            // the URI.
            return Uri.withAppendedPath(uri, "1");
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens stored in the caller's mode; when its directory does not exist, as in the
            // failure test, opening for writing fails.
            return ParcelFileDescriptor.open(stored, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void copyLogWritesTheZipToDocumentsPttAndProtectsEachLog() throws Exception {
        // Registered under MediaStore's authority so the service's insert and write into Documents
        // reach MediaProvider.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.stored = new File(ctx.getCacheDir(), "documents.zip");
        write(new File(files, "poc_app_logs_old.txt"), "cde old");
        service.onHandleWork(new Intent("cde_log_rollover").setType("Archive"));
        write(new File(files, "poc_app_logs.txt"), "app now");
        // The database file appears in the bundle under a shorter name, as the asserts below show.
        write(new File(files, "fenmezoP2T_DC.db"), "ptt db");

        service.onHandleWork(new Intent(ctx, AutoLogPublisherIntentService.class).setAction("copy_log"));
        shadowOf(Looper.getMainLooper()).idle();

        String name = MediaProvider.inserted.getAsString(MediaStore.MediaColumns.DISPLAY_NAME);
        assertTrue(name, name.matches("PTT_LOGS_\\d{8}_\\d{6}_" + BuildInfo.buildId + "\\.zip"));
        assertEquals("Documents/PTT", MediaProvider.inserted.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        // The copied zip holds PTT_LOGS_RECENT.zip with the current log and database, plus each
        // AL_ rollover zip under its own name.
        File recent = extract(MediaProvider.stored, "PTT_LOGS_RECENT.zip", new File(ctx.getCacheDir(), "recent.zip"));
        assertEquals("app now", readProtected(recent, "poc_app_logs.txt"));
        assertEquals("ptt db", readProtected(recent, "fenmezoP2T.db"));
        String rollover = names(files, "AL_.*_CDE_1\\.zip")[0];
        File cde = extract(MediaProvider.stored, rollover, new File(ctx.getCacheDir(), "cde.zip"));
        assertEquals("cde old", readProtected(cde, "poc_app_logs_old.txt"));

        // No PTT_LOGS zip is left in the app's files once the copy succeeds, and the Documents/PTT
        // path goes to the media scanner.
        assertEquals(0, names(new File(files, "PTT_LOGS"), "PTT_LOGS.*\\.zip").length);
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Documents/PTT/" + name));
        assertTrue(AppRuntime.getInstance().copyCompleted);
        assertEquals(Arrays.asList("onCopySuccess"), uiEvents);
    }

    @Test
    public void copyLogThatCannotBeWrittenKeepsTheZipAndReportsFailure() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        // The parent directory does not exist, so writing the copy fails.
        MediaProvider.stored = new File(ctx.getCacheDir(), "missing/documents.zip");
        write(new File(files, "poc_app_logs.txt"), "app now");
        service.onHandleWork(new Intent(ctx, AutoLogPublisherIntentService.class).setAction("copy_log"));
        shadowOf(Looper.getMainLooper()).idle();

        // On failure the built zip stays in PTT_LOGS, copyCompleted stays false and only
        // onCopyFailure is reported.
        assertEquals(1, names(new File(files, "PTT_LOGS"), "PTT_LOGS_\\d{8}_.*\\.zip").length);
        assertFalse(AppRuntime.getInstance().copyCompleted);
        assertEquals(Arrays.asList("onCopyFailure"), uiEvents);
    }
}
