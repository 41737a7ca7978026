package obfuscated;

import android.content.Context;
import android.media.AudioManager;

/**
 * Keeps the call stream's volume across audio device changes: while active (from call routing
 * start) a device change puts the call volume back; otherwise the cached level follows the device.
 */
public class AudioDeviceNotifier {

    private static final String TAG = "AudioDeviceNotifier";
    private static AudioDeviceNotifier instance;

    private final AudioManager audioManager;
    private volatile boolean active = false;

    private AudioDeviceNotifier(Context context) {
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public static synchronized AudioDeviceNotifier getInstance(Context context) {
        if (instance == null) {
            instance = new AudioDeviceNotifier(context);
        }
        return instance;
    }

    /**
     * The stream that call audio and its volume use.
     */
    public int getStreamType() {
        return DeviceSpecificConfiguration.getDefaultAudioStream();
    }

    public void activate() {
        LogHelper.logDebug(TAG, "activate");
        active = true;
        resetVolumeLevel();
    }

    public void deactivate() {
        LogHelper.logDebug(TAG, "deactivate");
        active = false;
    }

    public void release() {
        deactivate();
    }

    /**
     * Called on headset, Bluetooth and ringer changes.
     */
    public void notifyChanged() {
        LogHelper.logDebug(TAG, "notifyChanged active: " + active);
        if (active) {
            resetVolumeLevel();
        } else {
            AudioDeviceState.getInstance().refreshAudioState();
        }
    }

    /**
     * Puts the call stream back to the kept call volume.
     */
    public void resetVolumeLevel() {
        int level = AudioDeviceState.getInstance().getVolume(audioManager);
        if (audioManager.getStreamVolume(getStreamType()) != level) {
            audioManager.setStreamVolume(getStreamType(), level, 0);
            LogHelper.logDebug(TAG, "resetVolumeLevel: " + level);
        }
    }
}
