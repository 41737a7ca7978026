package obfuscated;

import java.io.File;

/**
 * The PTX voice message: the AAC file in the app's cache that the recording goes to and that
 * MultimediaOperations sends to the UI when the recording stops.
 */
public class AudioPlayer {
    private static final String TAG = "AudioPlayer";
    public static final String FILE_NAME = "ptx_voice_message.aac";

    private static AudioPlayer instance;

    public static synchronized AudioPlayer getInstance() {
        if (instance == null) {
            instance = new AudioPlayer();
        }
        return instance;
    }

    public String getFilePath() {
        return new File(ActivityTracker.getAppContext().getCacheDir(), FILE_NAME).getAbsolutePath();
    }

    /** Ends the PTX recording state and drops a message that was not sent. */
    public void release() {
        POCMisc.getInstance().setPtxRecording(false);
        File file = new File(getFilePath());
        if (file.exists() && file.delete()) {
            LogHelper.logDebug(TAG, "released, deleted " + file);
        }
    }
}
