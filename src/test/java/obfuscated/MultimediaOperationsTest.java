/*
 * Exercises the web UI's attachment handling in MultimediaOperations and a few related helpers. A
 * LocalBroadcastManager receiver collects every intent sent to the UI, and tests read an event's
 * JSON data by name. HD videos are 2-second MP4s that shadow metadata reports as 1920x1080 at
 * 8,000,000 bit/s, so they take the compression path. Compression finishes off the test thread, so
 * those tests poll while idling the main looper. setUp caps attachments at 1 MiB, and tearDown
 * resets the singleton flags and callbacks the tests change.
 */
package obfuscated;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.zalvidor.waveoncloudptt.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Attachments of the web UI: compression, hand-over to the UI, audio playback, gallery and voice messages. */
@RunWith(RobolectricTestRunner.class)
public class MultimediaOperationsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MultimediaOperations ops = MultimediaOperations.getInstance();
    /**
     * Every UI intent in arrival order; sent() scans it, and tests clear it when they need a fresh
     * start.
     */
    private final List<Intent> toUi = new ArrayList<>();
    /**
     * A singleton whose fields outlive a test, hence the reset in tearDown.
     */
    private final GlobalSettingsAgent gsa = GlobalSettingsAgent.getInstance();

    @Before
    public void setUp() {
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { toUi.add(i); }
        }, new IntentFilter(UiBridge.ACTION_UI_EVENT));
        // 1 << 20 is 1,048,576 bytes, so the "too big" file below is made one byte larger than
        // this.
        gsa.maxAttachmentSize = 1 << 20;
    }

    @After
    public void tearDown() {
        gsa.maxAttachmentSize = 0;
        gsa.setSdsFdsEnabled(false);
        POCMisc.getInstance().setPtxRecording(false);
        FeatureFlags.inAppCameraAvailable = false;
        CallUiRegistry.Companion.getInstance().setCameraCallbacks(null);
    }

    /**
     * Polls up to 100 times every 50 ms, about 5 seconds, idling the main looper each round so
     * posted broadcasts reach toUi. It returns the last result instead of asserting.
     */
    private boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    /** The data of the last event of that name that went to the web UI, or null. */
    private String sent(String event) {
        // Later matches overwrite earlier ones, so the last event of that name wins.
        String data = null;
        for (Intent i : toUi) {
            if (event.equals(i.getStringExtra(UiBridge.EXTRA_EVENT))) data = i.getStringExtra(UiBridge.EXTRA_DATA);
        }
        return data;
    }

    private File hdVideo() throws Exception {
        // Writes a real MP4 whose track lasts 2 seconds, as compressAndCheck asserts on the
        // compressed copy.
        File video = VideoTrimUtilTest.writeMp4(new File(app.getCacheDir(), "VID_hd.mp4"), 2, 1000);
        int[] keys = {MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, MediaMetadataRetriever.METADATA_KEY_BITRATE};
        String[] values = {"1920", "1080", "0", "8000000"};
        // Shadow metadata is keyed by path, so any retriever opened on this file reports these
        // four values.
        for (int i = 0; i < keys.length; i++) ShadowMediaMetadataRetriever.addMetadata(video.getPath(), keys[i], values[i]);
        return video;
    }

    private static JSONObject attachment(File f, boolean compressible) throws Exception {
        // filePath carries a trailing "/" and fileSize the real length, so each test's file is
        // described the same way the UI describes it.
        return new JSONObject().put("filePath", f.getParent() + "/").put("fileName", f.getName()).put("fileSize", f.length())
                .put("attachmentType", "video").put("attachmentId", "a1").put("isCompressionPossible", compressible);
    }

    private static File file(File dir, String name, int bytes) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) { out.write(new byte[bytes]); }
        return f;
    }

    private void compressAndCheck() throws Exception {
        File video = hdVideo();
        ops.compressVideoFile(attachment(video, true));
        assertTrue(waitFor(() -> sent("sendAttachments") != null));
        // The UI gets a JSON array; its first entry describes the compressed output.
        JSONObject done = new JSONArray(sent("sendAttachments")).getJSONObject(0);
        File compressed = new File(done.getString("filePath"), done.getString("fileName"));
        // The output must be a new file, its reported size must match the file on disk, and its
        // first track must keep the 2.0-second duration.
        assertNotEquals(video.getName(), compressed.getName());
        assertEquals(compressed.length(), done.getLong("fileSize"));
        assertEquals(2.0, VideoTrimUtil.getTrackDuration(VideoTrimUtil.readTracks(compressed).get(0)), 1e-9);
        // The busy flag must be cleared once the result has gone to the UI.
        assertFalse(ops.isCompressing());
    }

    @Test
    public void attachmentIsCompressedAndHandedToTheUi() throws Exception {
        compressAndCheck();
    }

    @Test
    public void newCompressionEncodesAtTheTargetBitrateAndReportsAnUnreadableVideo() throws Exception {
        // The flag lives on the shared settings singleton, so the finally block turns it off even
        // when an assertion fails.
        gsa.newCompressionEnabled = true;
        try {
            compressAndCheck();
            // From the 1920x1080, 8,000,000 bit/s input the new path configures the video encoder
            // at 640,000 bit/s.
            assertEquals(640_000, ops.transformer.encoderFactory.videoEncoderSettings.bitrate);
            toUi.clear();
            // Ten zero bytes are no readable video; on the new path this must be reported as
            // sendErrorAttachments, while the default path in the next test passes the same file
            // through unchanged.
            ops.compressVideoFile(attachment(file(app.getCacheDir(), "c.mp4", 10), true));
            assertTrue(waitFor(() -> sent("sendErrorAttachments") != null));
        } finally {
            gsa.newCompressionEnabled = false;
        }
    }

    @Test
    public void videoThatNeedsNoCompressionGoesToTheUiAsItIs() throws Exception {
        File small = file(app.getCacheDir(), "c.mp4", 10);
        ops.compressVideoFile(attachment(small, true));
        // No background work is needed here, so one idle of the main looper delivers the result.
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject given = new JSONArray(sent("sendAttachments")).getJSONObject(0);
        assertEquals(small.getName(), given.getString("fileName"));
        assertFalse(given.has("errorCode"));
    }

    @Test
    public void attachmentThatCannotBeCompressedOrIsTooBigGoesBackFlagged() throws Exception {
        File small = file(app.getCacheDir(), "a.mp4", 10);
        ops.compressVideoFile(attachment(small, false));
        shadowOf(Looper.getMainLooper()).idle();
        // A file marked not compressible comes back under sendErrorAttachments with errorCode
        // 9005.
        assertEquals(9005, new JSONArray(sent("sendErrorAttachments")).getJSONObject(0).getInt("errorCode"));
        toUi.clear();
        File big = file(app.getCacheDir(), "b.mp4", (1 << 20) + 1);
        // passAttachmentToUi still returns true for a file one byte over the 1 MiB cap, though the
        // UI receives it flagged with the same 9005 code.
        assertTrue(ops.passAttachmentToUi(attachment(big, true), false, false));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(9005, new JSONArray(sent("sendErrorAttachments")).getJSONObject(0).getInt("errorCode"));
        // The toast shows the size limit formatted from maxAttachmentSize, here ": 1 MB" for 1 <<
        // 20 bytes.
        assertEquals(app.getString(R.string.max_ptx_text_limit_reached, ": 1 MB"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withTheInAppCameraTheVideoWaitsForTheCameraScreen() throws Exception {
        FeatureFlags.inAppCameraAvailable = true;
        // With the in-app camera available and camera callbacks registered, the video is stored
        // for the camera screen instead of being sent to the UI.
        CallUiRegistry.Companion.getInstance().setCameraCallbacks(event -> { });
        JSONObject video = attachment(file(app.getCacheDir(), "c.mp4", 10), true);
        assertTrue(ops.passAttachmentToUi(video, false, false));
        shadowOf(Looper.getMainLooper()).idle();
        // The very same JSON object is kept, not a copy, and compression is marked completed for
        // the camera screen to pick up.
        assertSame(video, SettingsStore.getInstance().getVideoJSONObject());
        assertTrue(SettingsStore.getInstance().isCompressionCompleted());
        assertNull(sent("sendAttachments"));
        assertEquals(StringResources.getInstance().getString("str_compression_completed"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void audioAttachmentIsOpenedThroughTheFileProvider() throws Exception {
        // SDS/FDS must be enabled for this path; the gallery test shows the error returned when it
        // is off.
        gsa.setSdsFdsEnabled(true);
        File audio = file(app.getCacheDir(), "msg.aac", 100);
        ops.playAudio(new JSONArray().put(attachment(audio, false).put("attachmentType", "audio")));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content://" + app.getPackageName() + ".fileprovider/cache/msg.aac", view.getDataString());
        // The viewer only gets access through the granted read permission on the content URI.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void attachmentIsSavedToTheGalleryOrAnErrorGoesToTheUi() throws Exception {
        File video = file(app.getCacheDir(), "keep.mp4", 100);
        JSONArray request = new JSONArray().put(attachment(video, false));
        ops.saveToGallery(request);
        shadowOf(Looper.getMainLooper()).idle();
        // With SDS/FDS off, saving is refused and the UI receives error code "1009".
        assertEquals("1009", sent("sendErrorCode"));
        toUi.clear();
        gsa.setSdsFdsEnabled(true);
        ops.saveToGallery(request);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sent("sendErrorCode"));
        // Once enabled, the save is a MediaStore insert into the external video collection under
        // the file's own name.
        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("keep.mp4", insert.getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
    }

    @Test
    public void stoppedVoiceMessageGoesToTheUi() throws Exception {
        // With no PTX recording in progress, stopping sends no recorded audio but switches the
        // network mode to "voicemsgfallback".
        AppRuntime.getInstance().stopAudioRecording();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sent("sendRecordedAudio"));
        assertEquals("voicemsgfallback", POCMisc.getInstance().getNetworkMode());
        // The recording is expected at AudioPlayer's file path under AudioPlayer.FILE_NAME; 500
        // bytes become the reported fileSize.
        File audio = file(new File(AudioPlayer.getInstance().getFilePath()).getParentFile(), AudioPlayer.FILE_NAME, 500);
        // Duration metadata is registered for the file's Uri data source, which is how the
        // recorder reads it, giving 4000 in the message.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(audio)), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        POCMisc.getInstance().setPtxRecording(true);
        AppRuntime.getInstance().stopAudioRecording();
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject message = new JSONArray(sent("sendRecordedAudio")).getJSONObject(0);
        assertEquals(AudioPlayer.FILE_NAME, message.getString("fileName"));
        assertEquals("audio/aac", message.getString("mimeType"));
        assertEquals(4000, message.getInt("duration"));
        assertEquals(500, message.getLong("fileSize"));
        // A sent voice message resets the network mode to "none".
        assertEquals("none", POCMisc.getInstance().getNetworkMode());
    }

    @Test
    public void playServicesCheckFindsNoneInstalled() {
        // The service registered for the geolocation interface is a PlayServicesChecker;
        // Robolectric has no Google Play services, so the status is SERVICE_INVALID and the check
        // fails.
        PlayServicesChecker checker = (PlayServicesChecker) ServiceLocator.getInstance().getService(ServiceType.ENUM_GEOLOCATION_INTERFACE);
        assertEquals(ConnectionResult.SERVICE_INVALID, checker.getPlayServicesStatus(app));
        assertFalse(checker.checkPlayServices());
    }
}
