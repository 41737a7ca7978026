package obfuscated;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.accessibility.AccessibilityManager;
import com.fenmezo.mcvideo.videosource.VideoSource;
import com.fenmezo.mcvideo.videosource.VideoSourceManager;
import com.fenmezo.ui.receivers.LedDisplayReceivers;
import com.fenmezo.ui.receivers.SubLcdKeysReceivers;
import java.io.FileDescriptor;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import org.json.JSONObject;

public class APIAgent {
    public static final String TAG = "com.fenmezo.platform.APIAgent";
    public static APIAgent sInstance;
    public static MediaPlayer sToneMediaPlayer = new MediaPlayer();
    public static PlatformHelper sPlatformHelper = null;
    public Handler handler2;
    public final String logTag;
    public Context context;
    public EventNotifier eventNotifier;
    public boolean wifiLockHeld;
    public int networkType;
    public boolean airplaneModeFlag;
    public boolean muted;
    public String carrierName;
    public String lastCallState;
    public LedDisplayReceivers ledDisplayReceiverAlt;
    public String cachedLocale;
    public int pendingRetries;
    public WifiManager.WifiLock wifiLock;
    public LocationRequester audioHelper;

    // Timers / tasks
    public TimerTask geoFenceTask;
    public Timer geoFenceTimer;
    public TimerTask expiryTask;
    public Timer expiryTimer;
    public Timer alarmTimer;
    public TimerTask alarmTimerTask;
    public Timer alarmTimer3;
    public TimerTask idmTask;
    public Map<String, APIAgent.AssetDescriptor> activeRequests;
    public String lacCache;
    public Timer alarmTimer2;
    public TimerTask alarmTimerTask2;
    public MediaPlayer alertPlayer;
    public Handler audioHandler;
    public final BroadcastReceiver phoneStateReceiver;
    public BroadcastReceiver connectivityReceiver;
    public final BroadcastReceiver autoStartReceiver;
    public BroadcastReceiver screenStateReceiver;
    public Timer toneTimer;
    public TimerTask toneRepeatTask;
    public SubLcdKeysReceivers subLcdKeysReceiver;
    public BroadcastReceiver gpsDataClearReceiver;
    public Timer uiLocationTimer;
    public TimerTask stopTask;
    public final BroadcastReceiver statusReceiver;

    // ────────────────────────────────────── audio / wifi / volume
    public void releaseWifiWakeLock() {
        try {
            if (this.wifiLock == null) return;
            Logger.trace(Logger.LEVEL, Logger.MODULE, Logger.COMPONENT,
                    "WiFi Wake Lock Status before releasing = " + this.wifiLock.isHeld());
            if (this.wifiLockHeld) {
                if (this.wifiLock != null && this.wifiLock.isHeld()) {
                    this.wifiLock.release();
                }
                Logger.trace(Logger.LEVEL, Logger.MODULE, Logger.COMPONENT,
                        "returned releaseWiFiWakeLock() with status = " + this.wifiLock.isHeld());
                this.wifiLockHeld = false;
            } else {
                Logger.info(TAG, "----------------Lock already Released---------------");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void unmuteMicrophoneIfMuted() {
        AudioManager am = (AudioManager) this.context.getSystemService("audio");
        if (am.isMicrophoneMute() && !POCMisc.getInstance().isDeviceOnGsmCall()) {
            Logger.info(TAG, "Unmute the Microphone as it is muted while playing the Emergency tones.");
            am.setMicrophoneMute(false);
        }
    }

    // ────────────────────────────────────── Wi-Fi signal & version
    public int getWifiSignalLevel() {
        int level = 999;
        try {
            Logger.info(TAG, "----- getWifiStrengthLevel() -----");
            WifiManager wm = (WifiManager) this.context.getSystemService("wifi");
            if (wm.getWifiState() == 3) {
                WifiInfo info = wm.getConnectionInfo();
                if (info != null && info.getBSSID() != null) {
                    level = WifiManager.calculateSignalLevel(info.getRssi(), 5);
                }
            }
            Logger.info(TAG, "----- getWifiStrengthLevel() >> Wifi signal strength in level = " + level + " -----");
        } catch (Exception ex) {
            Logger.info(TAG, "----- getWifiStrengthLevel() >> unable to get wifi signal level ---");
        }
        return level;
    }

    public boolean isNetworkUp2() {
        Logger.info(TAG, "isNetworkUp start");
        try {
            if (GlobalSettingsAgent.getInstance().forcePocNetwork
                    || GlobalSettingsAgent.getInstance().forceWifiNetwork) {
                return hasValidPocNetwork();
            }
            if (POCMisc.getInstance().isNetworkOverrideEnabled()) {

                GlobalSettingsAgent gsa = GlobalSettingsAgent.getInstance();
                if (gsa.networkOverrideActive
                        && (gsa.primaryNetworkMode == 1 || gsa.secondaryNetworkMode == 1)) {
                    return hasValidPocNetwork();
                }
            }
            if (AmbientCallChecker.isPocNetworkPreferred()) return hasValidPocNetwork();
            ConnectivityManager cm =
                    (ConnectivityManager) this.context.getSystemService("connectivity");
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info == null || !info.isConnected()) {
                Logger.info(TAG, "------ isNetworkUp()  -----false");
                return false;
            }
            if (CallStateHolder2.getInstance().isEnabled()
                    && AmbientCallChecker.isCarrierCheckRequired()) {
                GlobalSettingsAgent.getInstance().refreshCarrierState();
                CarrierState offCarrier = CarrierState.ENUM_OFF_CARRIER;
            }
        } catch (Exception ex) {
            Logger.error(TAG, ex);
        }
        Logger.info(TAG, "------ isNetworkUp()  -----true");
        return true;
    }

    public String getWebViewVersion() {
        Logger.info(TAG, "getWebViewVersion: " + this.lacCache);
        if (this.lacCache == null) {
            try {
                this.lacCache = CallSettings.getInstance().getWebViewPackageVersion();
            } catch (Exception ex) {
                Logger.info(TAG, "Android System WebView is not found" + ex.getMessage());
                this.lacCache = CallSettings.getInstance().getWebViewPackageVersion();
            }
        }
        Logger.info(TAG, "getWebViewVersion: " + this.lacCache);
        return this.lacCache;
    }

    // ────────────────────────────────────── tones & resources
    // Some tones are always available; the rest are returned only when the tone is allowed.
    public final APIAgent.AssetDescriptor getToneResource(int id) {
        if (id == 4) {
            return context.getPackageName().equals("com.blink.ptt")
                    ? activeRequests.get("last.wav")
                    : activeRequests.get("Network_Up.wav");
        }
        if (id == 5) return activeRequests.get("floorbusy.wav");
        if (id == 23) return activeRequests.get("BTLE_Connected.wav");
        if (id == 24) return activeRequests.get("BTLE_Disconnected.wav");
        if (id == 41) return activeRequests.get("IncomingVideoTone.wav");
        if (id == 64) return activeRequests.get("phoneCallDialTone.wav");
        if (id == 51) return activeRequests.get("IncomingConfirmPullVideoTone.wav");
        if (id == 52) return activeRequests.get("FloorAcquired.wav");
        if (id == 55) return activeRequests.get("pvtCallRingTone.wav");
        if (id == 56) return activeRequests.get("pvtCallDialTone.wav");
        if (id == 57) return activeRequests.get("phoneCallRingTone.wav");
        if (!isToneAllowed(id)) return null;
        if (id == 9) return activeRequests.get("FloorAcquired.wav");
        if (id == 20) return activeRequests.get("IncomingCall-Pri1.wav");
        if (id == 25) return activeRequests.get("endcall.wav");
        if (id == 16 || id == 32 || id == 65) return activeRequests.get("FloorFree.wav");
        if (id == 17) return activeRequests.get("IncomingCall.wav");
        if (id == 33) return context.getPackageName().equals("com.blink.ptt")
                ? activeRequests.get("last.wav")
                : activeRequests.get("Network_Up.wav");
        if (id == 39) return activeRequests.get("emrgIncomingCall.wav");
        if (id == 40) return activeRequests.get("Video_success_tone.wav");
        return null;
    }

    public String getCdeInterfaceVersion() {
        String v = null;
        try {
            CdeInterface cdeInterface = (CdeInterface)
                    ServiceLocator.getInstance().getService(ServiceType.ENUM_CDE_INTERFACE);
            if (cdeInterface != null) {
                v = cdeInterface.getVersion();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return v;
    }

    public String getCblTag() {
        try {
            if (FeatureFlags.cblBuild && this.context != null) {
                return this.context.getResources().getString(StringResources.app_android_cbl_tag);
            }
            return null;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public class RetryTimerTask extends TimerTask {
        public RetryTimerTask() {}

        public void run() {
            try {
                Logger.info(TAG, "setUILocSubRetryTimer :: expired for timerId:== 1015");
                JSONObject json = new JSONObject();
                json.put("id", 1015L);
                AppRuntime.getInstance().getUiAgent().onTimerExpired(json);
            } catch (Exception ex) {
                Logger.info(TAG, "TimerTask :: setUILocSubRetryTimer Exception...");
                ex.printStackTrace();
            }
        }
    }

    public final void cancelIDMTimer() {
        try {
            Logger.info(TAG, "---Entering cancelIDMExpiryTimer---");
            if (FeatureFlags.useAlarmManagerTimers) {
                CdeAlarmManager.getInstance().cancelAlarm(679926L);
                AlarmIdRegistry.remove(679926L);
            } else {
                if (alarmTimer3 != null) {
                    alarmTimer3.cancel();
                    alarmTimer3 = null;
                }
                if (idmTask != null) {
                    idmTask.cancel();
                    idmTask = null;
                }
            }
        } catch (Exception ex) {
            Logger.info(TAG, "---Exception in cancelPeriodicTimer---" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    public final void cancelAlarmTimer() {
        if (alarmTimer != null) {
            alarmTimer.cancel();
            alarmTimer = null;
        }
        if (alarmTimerTask != null) {
            alarmTimerTask.cancel();
            alarmTimerTask = null;
        }
    }

    public boolean isUsing24HourFormat() {
        boolean val = false;
        try {
            val = DateFormat.is24HourFormat(this.getContext());
        } catch (Exception ex) {
            Logger.info(TAG, ex.getMessage());
        }
        Logger.info(TAG, "24 hour format : " + Boolean.toString(val));
        return val;
    }

    public void registerFrontCamera() {

        VideoSourceManager.getInstance().registerSource(
                new VideoSource("Front Camera", VideoSource.ConnectionState.CONNECTED));

    }

    public void registerNonDisplayReceivers() {
        try {
            if (ledDisplayReceiverAlt != null || context == null) return;
            Logger.info(TAG, "----Entering registerReceiversforNonDisplay---");
            ledDisplayReceiverAlt = new LedDisplayReceivers();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.mcx.intent.action.PTT_SETTINGS");
            filter.addAction("com.mcx.intent.action.EMERGENCY_EXTRA");
            filter.addAction("com.mcx.intent.action.COLLECT_PTT_LOGS");
            filter.addAction("com.mcx.intent.action.PORTAL_CONFIG_INFO");
            filter.addAction("com.mcx.intent.action.CONSOLE_LOGGING");
            if (Build.VERSION.SDK_INT <= 33) {
                context.registerReceiver(ledDisplayReceiverAlt, filter);
            } else {
                context.registerReceiver(ledDisplayReceiverAlt, filter, Context.RECEIVER_EXPORTED);
            }
            Logger.info(TAG, "-------registerReceiversforNonDisplay registered.");
        } catch (Exception ex) {
            Logger.info(TAG, "----Exception while  registerReceiversforNonDisplay()---");
        }
    }

    public void unregisterNonDisplayReceivers() {
        try {
            Logger.info(TAG, "----Entering unregisterReceiversforNonDisplay()---");
            if (ledDisplayReceiverAlt == null || context == null) return;
            Logger.info(TAG, " UnRegistering unregisterReceiversforNonDisplay.");
            context.unregisterReceiver(ledDisplayReceiverAlt);
            ledDisplayReceiverAlt = null;
            Logger.info(TAG, "----Exiting unregister unregisterReceiversforNonDisplay()---");
        } catch (Exception ex) {
            Logger.info(TAG, "----Exception while  unregisterReceiversforNonDisplay()---");
        }
    }

    public final void maximizeMusicVolume() {
        AudioManager am = (AudioManager) this.context.getSystemService("audio");
        int maxMusic = am.getStreamMaxVolume(3);
        Logger.info(TAG, "-------------- Music Volume is ------" + am.getStreamVolume(3)
                + "---Natative Max is --" + maxMusic);
        am.setStreamVolume(3, maxMusic, 0);
        Logger.info(TAG, "--------------Now the Music volume is-----" + am.getStreamVolume(3));
    }

    // ────────────────────────────────────── SMS / display
    public class ToneRepeatTask extends TimerTask {
        public void run() {
            Logger.info(TAG, "-------------On onToneRepeateTimerExpired------------");
            APIAgent.this.onToneRepeatTimerExpired();
        }
    }

    public final void notifySmsSent(long id) {
        Logger.info(TAG, "updateSMSSentEvent called");
        new Thread() {
            public void run() {
                Thread.currentThread().setName("Sms sent Success Thread");
                try {
                    Logger.info(TAG, "updateSMSSentEvent: Sms Success Start...");
                    Thread.sleep(1000L);
                    APIAgent.accessEventNotifier(APIAgent.this).notifyEvent(17, id);
                    Logger.info(TAG, "updateSMSSentEvent: Sms Success End...");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }.start();
    }

    public String getLocaleName() {
        String localeName = "NA";
        try {
            localeName = this.getAppLanguage(true);
        } catch (Exception ex) {
            Logger.info(TAG, ex.getMessage());
        }
        Logger.info(TAG, "Locale : " + localeName);
        return localeName;
    }

    public void notifyHandler() {
        if (this.handler2 != null) {
            this.handler2.sendEmptyMessage(3);
        }
    }

    public void registerAppAutoStartReceiver() {
        try {
            Logger.info(TAG, "---registerForAppAutoStart() Broadcast----");
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.fenmezo.ui.auto.start");
            if (Build.VERSION.SDK_INT <= 33) {
                this.context.registerReceiver(this.autoStartReceiver, filter);
            } else {
                this.context.registerReceiver(this.autoStartReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void sendMessageWithArgs(int what, int arg) {
        if (DeviceFeatures.getInstance().isNonDisplayDevice()
                && GlobalSettingsAgent.getInstance().isLedNotificationEnabled()
                && this.handler2 != null) {
            Message msg = new Message();
            msg.what = 7;
            msg.arg1 = what;
            msg.arg2 = arg;
            this.handler2.sendMessage(msg);
        }
    }

    public void unregisterSubLcdKeysReceiver() {
        Logger.info(TAG, "----- UnRegistering mSubLcdKeysReceivers ----");
        if (subLcdKeysReceiver == null) return;
        Logger.info(TAG, "----- UnRegistering----");
        getContext().unregisterReceiver(subLcdKeysReceiver);
    }

    public void unregisterGpsDataClearReceiver2() {
        try {
            if (gpsDataClearReceiver != null) {
                Logger.info(TAG, "unRegistering gpsDataClearReceiver");
                this.context.unregisterReceiver(gpsDataClearReceiver);
            }
            gpsDataClearReceiver = null;
        } catch (Exception ex) {
            Logger.info(TAG, "----Exception while  unregisterGpsDataClearReceiver()---" + ex.getMessage());
        }
    }

    public void checkTalkBackState() {
        new Thread(new Runnable() {
            public void run() {
                Thread.currentThread().setName("getTalkBackState Thread");
                AccessibilityManager manager = (AccessibilityManager)
                        getContext().getSystemService("accessibility");
                boolean touchExplorationEnabled = manager.isTouchExplorationEnabled();
                Logger.info(TAG, "Accessibility manager isEnabled? " + touchExplorationEnabled);
                if (touchExplorationEnabled) {
                    Logger.info(TAG, "Accessibility manager isEnabled? " + touchExplorationEnabled);
                    AppRuntime.getInstance().getUiAgent().setTalkBackEnabled(true);
                    return;
                }
                AppRuntime.getInstance().getUiAgent().setTalkBackEnabled(false);
                Logger.info(TAG, "Accessibility manager Automation CATO? " + touchExplorationEnabled);
                if (AppEngOptionManager.getInstance().getCatoCode()) {
                    AppRuntime.getInstance().getUiAgent().setTalkBackEnabled(AppEngOptionManager.getInstance().getCatoCode());
                }
            }
        }).start();
    }

    public String getVersionString() {
        return this.getStoragePath();
    }

    public void scheduleSubRetryTimer(int millis) {
        Logger.info(TAG, "setUILocSubRetryTimer() Entry for timerID:== 1015");
        this.uiLocationTimer = new Timer();
        this.stopTask = new RetryTimerTask();
        this.uiLocationTimer.schedule(this.stopTask, millis);
    }

    public void saveApplicationVersion() {
        if (this.context != null) {
            SharedPreferences prefs =
                    PrefsHelper.getPreferences(this.context, this.context.getPackageName() + "_preferences_new");
            prefs.edit().putInt("application.version.number", getVersionNumber()).apply();
        }
    }

    public String readClipboardText() {
        ClipboardManager cm = (ClipboardManager)
                AppContextHolder.getContext().getSystemService("clipboard");
        ClipData data = cm.getPrimaryClip();
        if (data != null && data.getItemCount() > 0) {
            return data.getItemAt(0).getText().toString();
        }
        Logger.info(TAG, "Clipboard is empty");
        return "";
    }

    // Converts Arabic-Indic and Extended Arabic-Indic digits to ASCII digits.
    public String toAsciiDigits(String src) {
        char[] result = new char[src.length()];
        for (int i = 0; i < src.length(); i++) {
            char c = src.charAt(i);
            if (c >= 1632 && c <= 1641) {
                result[i] = (char) (c - 1584);
            } else if (c >= 1776 && c <= 1785) {
                result[i] = (char) (c - 1728);
            } else {
                result[i] = c;
            }
        }
        return new String(result);
    }

    public class AssetDescriptor {
        public AssetFileDescriptor assetFile;
        public FileDescriptor fileDescriptor;
        public long startOffset;
        public long length;

        public AssetDescriptor(AssetFileDescriptor fd, FileDescriptor desc,
                               long start, long len) {
            this.assetFile = fd;
            this.fileDescriptor = desc;
            this.startOffset = start;
            this.length = len;
        }

        public FileDescriptor getFileDescriptor() {
            return this.fileDescriptor;
        }

        public long getLength() {
            return this.length;
        }

        public long getStartOffset() {
            return this.startOffset;
        }
    }

}
