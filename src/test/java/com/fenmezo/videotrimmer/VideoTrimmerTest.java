/*
 * Drives the video trimmer view inside a started host activity under Robolectric, using one
 * written 10 s MP4 whose duration is registered with the shadow metadata retriever and the shadow
 * media player. setUp writes the video, stores its JSON description in the settings store, builds
 * and loads the trimmer, and fires the video view's prepared listener. It then waits until the end
 * thumb reads 30.0 and the web UI has been told to hide the compression dialog. Each test acts on
 * the view and checks up to three records: the host callback calls in host, the intents captured
 * in toUi, and the state of the shared singletons.
 */
package com.fenmezo.videotrimmer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenmezo.videotrimmer.view.CustomRangeSeekBar;
import com.zalvidor.waveoncloudptt.R;
import com.zalvidor.waveoncloudptt.StartupActivity;

import obfuscated.ActivityCallbacks;
import obfuscated.ActivityTracker;
import obfuscated.AppController;
import obfuscated.FeatureFlags;
import obfuscated.GlobalSettingsAgent;
import obfuscated.SeekThumb;
import obfuscated.SettingsStore;
import obfuscated.StorageUtils;
import obfuscated.UiBridge;
import obfuscated.VideoTrimUtilTest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The trimmer view as its host activity shows it: a 10 s, 3.2 MB video that may be sent up to 1 MB. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimmerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Names of the host callbacks the trimmer invoked, in call order; the cancel entry carries its
     * two flags, so tests compare the whole list as one string.
     */
    private final List<String> host = new ArrayList<>();
    /**
     * Every local broadcast with the UI event action; setUp clears it after loading, so a test
     * only sees the events it caused.
     */
    private final List<Intent> toUi = new ArrayList<>();
    private StartupActivity activity;
    private VideoTrimmer trimmer;
    private File video;

    private final ActivityCallbacks callbacks = new ActivityCallbacks() {
        public void disableViews() { host.add("disableViews"); }
        public void displayCompressionErrorMessage() { host.add("compressionError"); }
        public void onRetake() { host.add("retake"); }
        public void onTrimCancelled(boolean fromCamera, boolean sent) { host.add("cancelled " + fromCamera + " " + sent); }
        public void onTrimStarted() { host.add("trimStarted"); }
    };

    @Before
    public void setUp() throws Exception {
        // One process holds one Application: its tracker follows this test's application too.
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        // The activity is started before the trimmer is built, because the trimmer takes it as its
        // context and is then set as its content view.
        activity = Robolectric.buildActivity(StartupActivity.class).setup().get();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override public void onReceive(Context c, Intent i) { toUi.add(i); }
        }, new IntentFilter(UiBridge.ACTION_UI_EVENT));
        // Flag, size limit and compression state are static or singleton values read during
        // loading; tearDown puts the flag and the size limit back.
        FeatureFlags.trimZeroSupported = true;
        GlobalSettingsAgent.getInstance().maxAttachmentSize = 1_000_000;
        GlobalSettingsAgent.getInstance().setCompressionDone(true);
        String dir = StorageUtils.getVideoDirectory() + "/";
        // The file is written into the video directory, so the JSON request below can point at it
        // by folder and name.
        video = VideoTrimUtilTest.writeMp4(new File(dir, "VID_1.mp4"), 10, 10_000);
        // The duration is registered under both the file URI and the bare path URI, because the
        // shadow retriever only answers for a data source it was given.
        for (Uri uri : new Uri[]{Uri.fromFile(video), Uri.parse(video.getPath())}) {
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "10000");
        }
        // The request the trimmer loads: folder, name, size and a 10000 ms duration, with
        // compression allowed.
        SettingsStore.getInstance().setVideoJSONObject(new JSONObject().put("filePath", dir).put("fileName", video.getName())
                .put("fileSize", video.length()).put("duration", 10000).put("isCompressionPossible", true));
        trimmer = new VideoTrimmer(activity, null);
        activity.setContentView(trimmer);
        trimmer.setDestinationPath(dir);
        trimmer.setVideoTrimListener(callbacks);
        trimmer.loadVideoFromRequest();
        // The shadow VideoView does not prepare by itself, so a shadow player with 10000 ms of
        // media info is prepared here and handed to the view's prepared listener to finish
        // loading.
        MediaPlayer player = new MediaPlayer();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        player.setDataSource(video.getPath());
        player.prepare();
        shadowOf((VideoView) trimmer.findViewById(R.id.video_view)).getOnPreparedListener().onPrepared(player);
        // Part of the loading runs through main-looper posts, so waitFor polls until the end thumb
        // has settled and the dialog-hide event went out.
        assertTrue(waitFor(() -> thumb(1) == 30.0 && sent("hideCompressionDialog") != null));
        toUi.clear();
    }

    @After
    public void tearDown() {
        // Static flags and singletons outlive the test instance within one process, so each change
        // a test makes is undone here; the path map and the current video key are cleared for the
        // tests that set them.
        FeatureFlags.trimZeroSupported = false;
        GlobalSettingsAgent.pttCallActive = false;
        GlobalSettingsAgent.getInstance().maxAttachmentSize = 0;
        AppController.getInstance().getSessionData().orgPathWithName.clear();
        SettingsStore.getInstance().setCurrentVideoKey(null);
    }

    /**
     * Polls at most 100 times with a 50 ms sleep, draining the main looper after each sleep so
     * posted work runs; after about five seconds it returns the condition's last value, so the
     * caller's assert fails instead of hanging.
     */
    private boolean waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return done.getAsBoolean();
    }

    private double thumb(int index) {
        // Index 0 is the thumb the tests drag as the start, index 1 the end thumb.
        return ((SeekThumb) ((CustomRangeSeekBar) trimmer.findViewById(R.id.custom_range_seekbar_view)).getThumbs().get(index)).getValue();
    }

    /** The data of the last event of that name that went to the web UI ("" without data), or null. */
    private String sent(String event) {
        String data = null;
        // Every matching intent overwrites data, so the last one sent wins.
        for (Intent i : toUi) {
            if (event.equals(i.getStringExtra(UiBridge.EXTRA_EVENT))) data = String.valueOf(i.getStringExtra(UiBridge.EXTRA_DATA));
        }
        return data;
    }

    /**
     * Down, move and up share one timestamp and y = 5; down lands at from, move and up at to, so
     * the bar sees one complete drag.
     */
    private void drag(CustomRangeSeekBar bar, float from, float to) {
        long t = SystemClock.uptimeMillis();
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 1}, {MotionEvent.ACTION_UP, 1}}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, step[0], step[1] == 0 ? from : to, 5, 0));
        }
    }

    @Test
    public void loadedVideoIsFittedToTheSizeLimit() {
        assertTrue(trimmer.isBottomLayoutVisible());
        assertEquals(0.0, thumb(0), 0);
        assertEquals("938.5 KB", ((TextView) trimmer.findViewById(R.id.tv_time_selection)).getText().toString());
    }

    @Test
    public void movingTheStartThumbSnapsToASyncFrame() throws Exception {
        CustomRangeSeekBar bar = trimmer.findViewById(R.id.custom_range_seekbar_view);
        // Touching at half the thumb width hits the start thumb at its zero position, and the drop
        // point is 15% of maxValue past it; the start is then expected to settle on 10.0 while the
        // end stays at 30.0.
        float half = ((SeekThumb) bar.getThumbs().get(0)).getThumbWidth() / 2f;
        drag(bar, half, bar.maxValue * 0.15f + half);
        assertTrue(waitFor(() -> thumb(0) == 10.0));
        assertEquals(30.0, thumb(1), 0);
    }

    @Test
    public void savingSendsTheTrimmedVideoToTheUi() throws Exception {
        // The test relies on a file starting with Trim_ in the video folder after setUp, and index
        // 0 throws if there is none; its 3000 ms duration is registered so the saved attachment
        // can report it.
        File trimmed = video.getParentFile().listFiles((dir, name) -> name.startsWith("Trim_"))[0];
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(trimmed)), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        trimmer.findViewById(R.id.btn_save).performClick();
        // toUi.toString() is the failure message, listing what did go out if the send never
        // appears.
        assertTrue(toUi.toString(), waitFor(() -> sent("sendAttachments") != null));
        JSONObject sent = new JSONArray(sent("sendAttachments")).getJSONObject(0);
        assertTrue(sent.getString("fileName").startsWith("Trim_"));
        assertTrue(sent.getLong("fileSize") < 1_000_000);
        assertEquals(3000, sent.getLong("duration"));
        assertFalse(sent.has("errorCode"));
        // On this path only the started callback is expected; neither cancel nor disable.
        assertEquals("[trimStarted]", host.toString());
    }

    @Test
    public void pickedFileGoesToTheUiWithTheDurationTheDecoderReads() throws Exception {
        // A picked non-video file with no registered duration is handed straight to the activity's
        // completion path.
        File picked = new File(video.getParent(), "IMG_1.jpg");
        Files.write(picked.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 0, 16, 'J', 'F', 'I', 'F'});
        activity.onTrimmingCompleted(Uri.parse(picked.getPath()), false);
        assertTrue(waitFor(() -> sent("sendAttachments") != null));
        JSONObject sent = new JSONArray(sent("sendAttachments")).getJSONObject(0);
        assertEquals("IMG_1.jpg", sent.getString("fileName"));
        // With nothing registered for this file, the sent duration is 10000, the same as the
        // request setUp stored; once 4000 is registered for the file's URI, the second send
        // carries 4000.
        assertEquals(10000, sent.getLong("duration"));
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, Uri.fromFile(picked)), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        // Cleared so the second lookup can only find the second send.
        toUi.clear();
        activity.onTrimmingCompleted(Uri.parse(picked.getPath()), false);
        assertTrue(waitFor(() -> sent("sendAttachments") != null));
        assertEquals(4000, new JSONArray(sent("sendAttachments")).getJSONObject(0).getLong("duration"));
    }

    @Test
    public void cancellingDropsTheRequest() {
        trimmer.findViewById(R.id.btn_cancel).performClick();
        // Cancel reports not from camera and not sent, then disables the views, and clears both
        // the stored request and the compression-completed state.
        assertEquals("[cancelled false false, disableViews]", host.toString());
        assertNull(SettingsStore.getInstance().getVideoJSONObject());
        assertFalse(SettingsStore.getInstance().isCompressionCompleted());
    }

    @Test
    public void retakeDropsTheCameraRecording() {
        // The camera flag, the current key and that key's path entry are all set before the click,
        // so retake has a recording to delete and a key to clear.
        trimmer.setIsFromCamera(true);
        SettingsStore.getInstance().setCurrentVideoKey("v1");
        AppController.getInstance().getSessionData().orgPathWithName.put("v1", video.getPath());
        trimmer.findViewById(R.id.btn_video_retake).performClick();
        assertEquals("[retake]", host.toString());
        assertFalse(video.exists());
        assertNull(SettingsStore.getInstance().getCurrentVideoKey());
    }

    @Test
    public void playerErrorHandsTheVideoBackAndDeletesTheOriginal() throws Exception {
        SettingsStore.getInstance().setCurrentVideoKey("v1");
        AppController.getInstance().getSessionData().orgPathWithName.put("v1", video.getPath());
        // Raises an unknown player error through the view's error listener; the handling posts to
        // the main looper, so the looper is drained before the checks.
        shadowOf((VideoView) trimmer.findViewById(R.id.video_view)).getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The video goes back to the UI as an error attachment with its own name and error code
        // 9005, and both the key's path entry and the file are removed.
        JSONObject back = new JSONArray(sent("sendErrorAttachments")).getJSONObject(0);
        assertEquals(video.getName(), back.getString("fileName"));
        assertEquals(9005, back.getInt("errorCode"));
        assertFalse(AppController.getInstance().getSessionData().orgPathWithName.containsKey("v1"));
        assertFalse(video.exists());
    }

    @Test
    public void playingIsRefusedDuringACall() {
        // Three gates are tried in order: the pttCallActive flag, then the audio mode of a phone
        // call, then normal mode, where playback starts and the pause icon shows.
        GlobalSettingsAgent.pttCallActive = true;
        trimmer.onPlayImageViewClicked();
        assertEquals(app.getString(R.string.str_ptt_call_in_progress), ShadowToast.getTextOfLatestToast());
        // The flag is reset before the audio mode is changed, so the second toast can only come
        // from the call mode.
        GlobalSettingsAgent.pttCallActive = false;
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_IN_CALL);
        trimmer.onPlayImageViewClicked();
        assertEquals(app.getString(R.string.str_unable_to_play_during_gsm), ShadowToast.getTextOfLatestToast());
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setMode(AudioManager.MODE_NORMAL);
        trimmer.onPlayImageViewClicked();
        assertEquals(View.VISIBLE, trimmer.findViewById(R.id.iv_video_pause).getVisibility());
        assertTrue(((VideoView) trimmer.findViewById(R.id.video_view)).isPlaying());
    }
}
