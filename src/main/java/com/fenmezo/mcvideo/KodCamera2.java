package com.fenmezo.mcvideo;

import java.io.File;
import java.util.HashMap;

import obfuscated.AppController;
import obfuscated.CallState;
import obfuscated.CallUiRegistry;
import obfuscated.LogHelper;
import obfuscated.MultimediaOperations;
import obfuscated.SettingsStore;
import obfuscated.StorageUtils;

/**
 * The in-app video camera as the platform code sees it: the PTX recording that the call UI runs,
 * the capture waiting to be trimmed or sent, and the call widget clicked over its preview.
 */
public class KodCamera2 {
    private static final String TAG = "KodCamera2";

    private static KodCamera2 instance;

    private volatile boolean callWidgetClicked;

    public static synchronized KodCamera2 getInstance() {
        if (instance == null) {
            instance = new KodCamera2();
        }
        return instance;
    }

    /** Drops the camera; the next getInstance() starts afresh. */
    public void setInstanceToNull() {
        synchronized (KodCamera2.class) {
            instance = null;
        }
    }

    /** Stops the PTX video recording the call UI is running, if any. */
    public void stopRecordingVideo() {
        if (CallState.videoRecordingActive) {
            LogHelper.logDebug(TAG, "stopRecordingVideo");
            CallUiRegistry.Companion.getInstance().getCallUi().stopVideoRecording(0);
        }
    }

    /** Closes the camera: a recording stops; with release the camera instance is dropped as well. */
    public void closeCamera(boolean release) {
        stopRecordingVideo();
        if (release) {
            setInstanceToNull();
        }
    }

    public void setCallWidgetClicked(boolean clicked) {
        callWidgetClicked = clicked;
        LogHelper.logDebug(TAG, "callWidgetClicked " + clicked);
    }

    /**
     * Drops a cancelled or retaken capture: its recording is deleted when it lies in the app's
     * video directory, and its request is forgotten.
     */
    public void resetCapture() {
        callWidgetClicked = false;
        String key = SettingsStore.getInstance().getCurrentVideoKey();
        HashMap<String, String> paths = AppController.getInstance().getSessionData().orgPathWithName;
        String path = key != null ? paths.remove(key) : null;
        if (path != null) {
            File recording = new File(path);
            if (recording.getAbsolutePath().contains(StorageUtils.getVideoDirectory()) && recording.delete()) {
                LogHelper.logDebug(TAG, "resetCapture deleted " + recording);
            }
        }
        SettingsStore.getInstance().setCurrentVideoKey(null);
        SettingsStore.getInstance().clearVideoRequest();
    }

    /** Drops the video that was being prepared for sending: its compression and compressed copy. */
    public void clearPendingVideo() {
        MultimediaOperations operations = MultimediaOperations.getInstance();
        operations.stopVideoCompression();
        File compressed = operations.outputFile;
        if (compressed != null && compressed.exists() && compressed.delete()) {
            LogHelper.logDebug(TAG, "clearPendingVideo deleted " + compressed);
        }
        operations.outputFile = null;
    }
}
