/*
 * The launcher activity, which hosts the Cordova web UI and forwards each lifecycle step and
 * incoming intent to the AppController singleton. It also takes a finished trim. It writes the
 * file's path, name, size and duration into the SettingsStore video JSON and hands that JSON to
 * the web UI. Compression and video-view changes go to the UI through the runtime's callback
 * sender.
 */
package com.zalvidor.waveoncloudptt;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import org.apache.cordova.CordovaActivity;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import obfuscated.AppController;
import obfuscated.AppRuntime;
import obfuscated.LogHelper;
import obfuscated.MultimediaOperations;
import obfuscated.SettingsStore;

/** The launcher activity. */
public class StartupActivity extends CordovaActivity {
    public static String TAG = "StartupActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Restart checks, intent handling and the exception handler are set up before
        // super.onCreate builds the Cordova web view.
        AppController controller = AppController.getInstance();
        controller.checkActivityRestart();
        controller.handleStartIntent(getIntent());
        controller.handleMoveToBackgroundIntent(getIntent(), this);
        controller.initIdmValidation();
        controller.installExceptionHandler(this, this);
        super.onCreate(savedInstanceState);
        controller.onActivityCreated(getApplication(), this);
        loadUrl(launchUrl);
        // appView is set up by loadUrl, so the web view is handed to the controller only after it.
        controller.setWebView((WebView) appView.getView());
        controller.restoreWindowsAfterRestart();
        controller.applyWindowFlags(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AppController.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppController.getInstance().onResumeHandler();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppController.getInstance().onStopHandler();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so that later calls to getIntent return this newer intent.
        setIntent(intent);
        AppController.getInstance().handleStartIntent(intent);
        AppController.getInstance().handleMoveToBackgroundIntent(intent, this);
        AppController.getInstance().handleIntent(intent);
    }

    @Override
    public void onDestroy() {
        // The controller is told before the activity's own teardown runs.
        AppController.getInstance().onSwipeKill();
        super.onDestroy();
    }

    /** Hands the picked video (SettingsStore's video JSON) to the web UI as the attachment. */
    public void sendVideoDataToUi(boolean isFromCamera) {
        LogHelper.logDebug(TAG, "sendVideoDataToUi isFromCamera: " + isFromCamera);
        // Clears the processing flag before the attachment goes out; isFromCamera is only logged.
        SettingsStore.getInstance().setVideoProcessing(false);
        MultimediaOperations.getInstance().passAttachmentToUi(SettingsStore.getInstance().getVideoJSONObject(), false, false);
    }

    /** The video to send is the file at uri (trimmed, or kept as it was). */
    public void onTrimmingCompleted(Uri uri, boolean isFromCamera) {
        // The URI's path is taken as a local file path.
        File file = new File(uri.getPath());
        JSONObject video = SettingsStore.getInstance().getVideoJSONObject();
        try {
            // A new object is put in the store first, so the fields below land in the stored video
            // JSON.
            if (video == null) {
                video = new JSONObject();
                SettingsStore.getInstance().setVideoJSONObject(video);
            }
            // For /sdcard/v/clip.mp4 this gives filePath "/sdcard/v/" and fileName "clip.mp4".
            video.put("filePath", file.getParent() + File.separator);
            video.put("fileName", file.getName());
            video.put("fileSize", file.length());
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            String duration;
            try {
                retriever.setDataSource(this, Uri.fromFile(file));
                duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                // Released even when setDataSource throws; the IOException it may declare is
                // caught below.
                retriever.release();
            }
            // Duration is in milliseconds; when it is missing, any earlier duration stays in the
            // JSON.
            if (duration != null) {
                video.put("duration", Long.parseLong(duration));
            }
        } catch (JSONException | IOException | RuntimeException e) {
            // On any failure the video is still sent with whatever fields were already written.
            LogHelper.logDebug(TAG, "onTrimmingCompleted: " + e.getMessage());
        }
        SettingsStore.setTrimmingState(false);
        sendVideoDataToUi(isFromCamera);
    }

    public void hideCompressionDialog() {
        SettingsStore.getInstance().setVideoCompressing(false);
        // Tells the web UI through the runtime's callback sender, after the compressing flag is
        // cleared.
        AppRuntime.getInstance().getCallbackSender().send("hideCompressionDialog", null);
    }

    /** The video call's view is hidden while the trimmer is shown. */
    public void setVideoViewHidden(boolean hidden) {
        AppRuntime.getInstance().getCallbackSender().send("setVideoViewHidden", hidden);
    }
}
