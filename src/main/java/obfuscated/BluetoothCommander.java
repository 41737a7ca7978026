package obfuscated;

import android.content.Context;
import android.media.AudioManager;

/**
 * Commands to the Bluetooth headset link. Command 2 is the SCO audio link: value 0 takes it down,
 * 1 brings it up (sent as a pair to reset the link).
 */
public class BluetoothCommander {
    private static final String TAG = "BluetoothCommander";
    public static final int CMD_SCO_LINK = 2;
    private static BluetoothCommander instance;

    public static synchronized BluetoothCommander getInstance() {
        if (instance == null) {
            instance = new BluetoothCommander();
        }
        return instance;
    }

    /**
     * @param command the command id
     * @param data the command's payload; the SCO command takes none
     * @param value the command's value
     */
    public void sendCommand(int command, String data, int value) {
        Context context = AppContextHolder.getAppContext();
        AudioManager audioManager = context == null ? null : (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (command != CMD_SCO_LINK || audioManager == null) {
            LogHelper.logDebug(TAG, "sendCommand: command " + command + " not sent");
            return;
        }
        if (value == 0) {
            audioManager.stopBluetoothSco();
            audioManager.setBluetoothScoOn(false);
        } else {
            audioManager.startBluetoothSco();
            audioManager.setBluetoothScoOn(true);
        }
        LogHelper.logDebug(TAG, "sendCommand: SCO link " + (value == 0 ? "down" : "up"));
    }
}
