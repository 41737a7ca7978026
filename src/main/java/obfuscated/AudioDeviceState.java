package obfuscated;

import android.content.Context;
import android.media.AudioManager;

/**
 * Call audio device state: the user's speaker choice, the Bluetooth SCO link state, the call
 * volume level and the last volume level reported by the volume broadcasts.
 */
public class AudioDeviceState {

    private static final String TAG = "AudioDeviceState";
    private static final AudioDeviceState INSTANCE = new AudioDeviceState();

    private volatile boolean speakerphoneOn = false;
    /** Cached call volume level; -1 until known, then getVolume answers from the stream. */
    private volatile int volume = -1;
    private volatile int state = -1;

    public static AudioDeviceState getInstance() {
        return INSTANCE;
    }

    /**
     * True when the user chose the speaker for call audio.
     */
    public boolean isSpeakerphoneOn() {
        return speakerphoneOn;
    }

    public void setSpeakerphoneOn(boolean on) {
        LogHelper.logDebug(TAG, "setSpeakerphoneOn: " + on);
        speakerphoneOn = on;
    }

    /**
     * An accessory change drops the speaker choice, so audio follows the accessory.
     */
    public void resetAudioState() {
        setSpeakerphoneOn(false);
    }

    public BtAudioState getBtAudioState() {
        return BluetoothAudioState.getInstance().getState();
    }

    public boolean isBluetoothBusy() {
        return BluetoothAudioState.getInstance().isScoPending();
    }

    /**
     * True when a wired headset is plugged in.
     */
    public boolean isHeadsetConnected() {
        return AppContextHolder.getInstance().getWiredState() == WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED;
    }

    public int getVolume(AudioManager audioManager) {
        int level = volume;
        if (level < 0) {
            level = audioManager.getStreamVolume(DeviceSpecificConfiguration.getDefaultAudioStream());
        }
        return level;
    }

    public void setVolume(int level) {
        volume = level;
    }

    /**
     * Re-reads the cached call volume from the stream after routing has changed.
     */
    public void refreshAudioState() {
        Context context = AppContextHolder.getAppContext();
        if (context == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        setVolume(audioManager.getStreamVolume(DeviceSpecificConfiguration.getDefaultAudioStream()));
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
