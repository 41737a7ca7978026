package obfuscated;

import android.app.Activity;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.telephony.TelephonyManager;

/** App-wide access to the application context and to device and app state. */
public class AppContextHolder {
    public static final String TAG = "AppContextHolder";

    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private volatile Activity currentActivity;
    private volatile boolean usbHeadsetEnabled;

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public static Context getAppContext() {
        return ActivityTracker.getAppContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static Context getApplicationContext() {
        return getAppContext();
    }

    /** Receives the dialing/ringing tone timer events (APIAgent.handleTimerEvent). */
    public static AppContextHolder getCallHandler() {
        return INSTANCE;
    }

    /** The call-volume keeper that in-call tones hold while they play. */
    public static AudioDeviceNotifier getAudioSession() {
        return AudioDeviceNotifier.getInstance(getAppContext());
    }

    /** A dialing/ringing tone timer fired: the tone plays again. */
    public void onCallEvent(int toneId) {
        APIAgent.getInstance().playTone(toneId, false);
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public boolean isActivityPresent() {
        return currentActivity != null;
    }

    /** Takes the application context again from the current activity. */
    public void refreshAppContext() {
        Activity activity = currentActivity;
        if (activity != null) {
            ActivityTracker.getInstance().initialize(activity);
        }
    }

    public boolean isPocAppOnForeground() {
        return ActivityTracker.getInstance().isInForeground();
    }

    public boolean isAppVisible() {
        return isPocAppOnForeground();
    }

    public boolean isAppInBackground() {
        return !isPocAppOnForeground();
    }

    public boolean isInBackground() {
        return isAppInBackground();
    }

    /** Stops the PTT session (device power-off). */
    public void shutdown() {
        Logger.log(TAG, "shutdown");
        SessionManager.getInstance().stopSession();
    }

    // Headset states. The Bluetooth state is the one APIAgent.setBluetoothHeadsetState stores.

    public BluetoothHeadsetState getBluetoothState() {
        Context context = getAppContext();
        boolean connected = PrefsHelper.getPreferences(context, context.getPackageName() + "_preferences_new")
                .getBoolean("android.bluetooth.headset.extra.STATE", false);
        return connected ? BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED
                : BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_DISCONNECTED;
    }

    public BluetoothHeadsetState getBluetoothHeadsetState() {
        return getBluetoothState();
    }

    public BluetoothHeadsetState getAudioRoute() {
        return getBluetoothState();
    }

    public BluetoothHeadsetState getCurrentAudioRoute() {
        return getBluetoothState();
    }

    public WiredHeadsetState getWiredState() {
        return hasOutput(AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES)
                ? WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED : WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED;
    }

    public WiredHeadsetState getWiredHeadsetState() {
        return getWiredState();
    }

    /** Set by PocCallAudioRouting.enableUsbHeadset; an attached USB headset output also counts. */
    public void setUsbHeadsetEnabled(boolean enabled) {
        usbHeadsetEnabled = enabled;
    }

    public UsbAudioStates getUsbState() {
        return usbHeadsetEnabled || hasOutput(AudioDeviceInfo.TYPE_USB_HEADSET)
                ? UsbAudioStates.ENUM_USB_HEADSET_CONNECTED : UsbAudioStates.ENUM_USB_HEADSET_DISCONNECTED;
    }

    public UsbAudioStates getUsbHeadsetState() {
        return getUsbState();
    }

    private static boolean hasOutput(int... types) {
        AudioManager audioManager = (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);
        for (AudioDeviceInfo device : audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
            for (int type : types) {
                if (device.getType() == type) {
                    return true;
                }
            }
        }
        return false;
    }

    // Tones.

    /** A tone asked for by the user (key press). */
    public void playTone(long toneId) {
        APIAgent.getInstance().playTone(toneId, true);
    }

    public void playToneById(long toneId) {
        APIAgent.getInstance().playTone(toneId, false);
    }

    public void playAlertTone(long toneId) {
        APIAgent.getInstance().playTone(toneId, false);
    }

    public void playAlertById(long toneId) {
        APIAgent.getInstance().playTone(toneId, false);
    }

    /** Plays the tone of the hot-mic channel that was queued while another tone played. */
    public void handleChannel(Integer channelId) {
        APIAgent.getInstance().playChannelTone2(channelId);
    }

    /** In-call tones are the floor and call tones of a PTT call. */
    public boolean isInCallTone(long toneId) {
        return APIAgent.getInstance().isFloorTone(toneId);
    }

    /** After an emergency tone the call audio routing is put back (speaker and SCO off). */
    public void restoreAudioState(long toneId) {
        Logger.log(TAG, "restoreAudioState after tone " + toneId);
        PocCallAudioRouting.getInstance(getAppContext()).resetAudioRouting3();
    }

    // Call, network and SIM state.

    public boolean isCellularCallActive() {
        return POCMisc.getInstance().isDeviceOnGsmCall();
    }

    public boolean isBusy() {
        return CallStateHolder.getInstance().isBusy();
    }

    public boolean isNativeWifiOn() {
        return APIAgent.getInstance().isWifiUp();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = cm.getNetworkCapabilities(cm.getActiveNetwork());
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    public void forceMobileDataUp() {
        APIAgent.getInstance().registerHighPriorityNetwork();
    }

    public void disableHipri() {
        APIAgent.getInstance().unregisterHighPriorityNetwork();
    }

    /** Flavour checks by number (APIAgent.isPttPackage). */
    public boolean isConfigEnabled(int id) {
        return APIAgent.getInstance().isPttPackage(id);
    }

    public boolean hasFeature(int id) {
        return isConfigEnabled(id);
    }

    public String getDeviceId() {
        return APIAgent.getInstance().getImei3();
    }

    /** Never null: "" when the SIM gives none. */
    public String getImsi() {
        String imsi = APIAgent.getInstance().getImsi();
        return imsi != null ? imsi : "";
    }

    /** TelephonyManager SIM state (0 unknown, 5 ready). */
    public int getImsiState() {
        return ((TelephonyManager) getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getSimState();
    }

    public String getMcc() {
        return APIAgent.getInstance().getCurrentMcc();
    }

    public String getMnc() {
        return APIAgent.getInstance().getCurrentMnc();
    }

    public String getSid() {
        return APIAgent.getInstance().getHomeSid();
    }

    public String getNid() {
        return APIAgent.getInstance().getHomeNid();
    }

    // Paths.

    /** The app's files directory, ending with "/" (where the configuration files are). */
    public String getFilesDirPath() {
        return ConfigPathProvider.getInstance().getConfigDirectory(getAppContext());
    }

    /** Root of the shared storage that the PTT folders and exported logs go under. */
    public String getStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public String getPttLogDirectory() {
        return getStoragePath();
    }
}
