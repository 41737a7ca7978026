package obfuscated;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;
import android.telephony.TelephonyManager;
import com.fenmezo.persondownloneworker.LoneWorkerHandler;
import com.fenmezo.ui.receivers.RockerButtonLedOptionsReceiver;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges platform events such as timers, tones, volume changes and emergency broadcasts to the
 * app runtime and UI. Most members are public and read or written directly by other classes, so
 * field changes affect callers outside this file.
 */
public class APIAgent
{

    private static final String TAG = "com.fenmezo.platform.APIAgent";

    public Context context;

    public final String clientId;
    public final String agentId;

    public BroadcastReceiver radioTechReceiver;
    public BroadcastReceiver connectivityReceiver;

    public static boolean audioRoutingBusy = false;
    public double latitude;
    public double longitude;

    public Set<Activity> activities;
    public boolean firstNetUp;
    public final int eAgentValue;
    public long lastBatteryStatus;
    public static boolean gcmTonePlaying = false;
    public boolean callAnswered;
    public Timer expiryTimer;
    public PocCallAudioRouting audioRouter;

    public boolean suspended;
    public LocationRequester initialEmergencyRequest;
    public PlatformEventListener platformListener;

    public final BroadcastReceiver phoneStateReceiver;

    public Timer cancelTimer;
    public TimerTask cancelTask;

    public ConcurrentHashMap<Long, Long> alarmTimers;

    public boolean dmFlag;

    public boolean channelToneOn;

    public TelephonyManager telephonyManager;
    public DataConnectionCallback dataConnectionCallback;
    public Thread imsiSyncThread;
    public Network currentNetwork;

    public RockerButtonLedOptionsReceiver rockerLedReceiver;
    public boolean busy;

    public boolean suspendPending;

    /**
     * Runs on the Timer's own thread, not the UI thread. Failures are logged and not rethrown, so
     * the timer thread keeps running.
     */
    public class RetryTimerTask extends TimerTask
    {
        @Override
        public void run() {
            try {
                Logger.debug(TAG, "setUILocSubRetryTimer :: expired for timerId:== 1015");
                JSONObject jObject_ = new JSONObject();
                jObject_.put("id", 1015L);
                AppRuntime.getInstance().getUiTimerNotifier().onTimerExpired(jObject_);

            } catch (Exception e) {
                Logger.debug(TAG, "TimerTask :: setUILocSubRetryTimer Exception...");
                e.printStackTrace();
            }
        }
    }

    /**
     * Fires the 1016 notification only while dmFlag is set. The finally block clears the flag, so
     * each arming notifies at most once, and clearing dmFlag before expiry silences it.
     */
    public class PreAlarmTimerTask extends TimerTask
    {
        @Override
        public void run() {
            try {
                Logger.debug(TAG, "setUIPDLWPreAlarmTimer :: expired for timerId:== 1016");
                if (dmFlag) {
                    JSONObject jObject_ = new JSONObject();
                    jObject_.put("id", 1016L);
                    AppRuntime.getInstance().getUiTimerNotifier().onTimerExpired(jObject_);
                }
            } catch (Exception e) {
                Logger.debug(TAG, "TimerTask :: setUIPDLWPreAlarmTimer Exception...");
                e.printStackTrace();
            } finally {
                dmFlag = false;
            }
        }
    }

    public class UiTimerTask extends TimerTask
    {
        @Override
        public void run() {
            try {
                Logger.debug(TAG, "UITimerTask :: expired for timerId:== 1007");
                JSONObject jObject_ = new JSONObject();
                jObject_.put("id", 1007L);
                AppRuntime.getInstance().getUiTimerNotifier().onTimerExpired(jObject_);
            } catch (Exception e) {
                Logger.debug(TAG, "CountDownTimer :: uiTimer Exceptionn...");
                e.printStackTrace();
            }
        }
    }

    public class ToneRepeatTask extends TimerTask {
        @Override
        public void run() {
            Logger.debug(TAG, "-------------On onToneRepeateTimerExpired------------");
            onToneRepeatExpired();
        }
    }

    /**
     * Each expiry counts one more alert in the global counter before the wake message is sent.
     */
    public class EmergencyAlertTask extends TimerTask {
        @Override
        public void run() {
            Logger.debug(TAG, "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
            manageWakeLock2(0);
            GlobalSettingsAgent.getInstance().alertCounter += 1L;
            sendWakeMessage();
        }
    }

    /**
     * Measures a tone asset in milliseconds and adds bufferTime. For example, a 1200 ms file with
     * bufferTime 300 gives 1500. If the asset cannot be opened or prepared, the result is 0 with
     * no buffer added, and that 0 is still stored for IDs 9 and 39.
     */
    public int setToneDuration(int toneID, int bufferTime, String toneFileName)
    {
        Logger.debug(TAG, "setToneDuration: toneID: " + toneID + " bufferTime: " + bufferTime + " toneFileName: " + toneFileName);
        int duration                           = 0;
        MediaPlayer mp = new MediaPlayer();
        AssetFileDescriptor filedescriptor = null;
        try
        {
            filedescriptor = context.getAssets().openFd(toneFileName);
            if(filedescriptor != null) {
                long startoffset = filedescriptor.getStartOffset();
                long length = filedescriptor.getLength();
                mp.setDataSource(filedescriptor.getFileDescriptor(), startoffset, length);
                mp.prepare();
                duration = mp.getDuration()+bufferTime;
            }
            if(filedescriptor != null)
                filedescriptor.close();
            mp.release();
        }
        catch(Exception e)
        {
            Logger.debug(TAG, "Exception: "+ e.getMessage());
        }
        // Only IDs 9 and 39 are cached in GlobalSettingsAgent. For any other ID the duration is
        // only returned.
        switch(toneID)
        {
            case 9:
                GlobalSettingsAgent.floorAcquiredToneDuration = duration;
                Logger.debug(TAG, "ID_FLOOR_AQUIRED_TONE_DURATION: "+GlobalSettingsAgent.floorAcquiredToneDuration);
                break;
            case 39:
                GlobalSettingsAgent.emrgIncomingCallToneDuration = duration;
                Logger.debug(TAG, "EMRG_INCOMING_CALL_TONE_DURATION: "+GlobalSettingsAgent.emrgIncomingCallToneDuration);
                break;
        }
        return duration;
    }

    /**
     * Also rebinds audioRouter to the new context. This must run before any method that uses
     * context or audioRouter.
     */
    public synchronized void setContext(Context context)
    {
        this.context = context;
        audioRouter = PocCallAudioRouting.getInstance(context);
    }

    /**
     * Returns ConnectivityManager's RESTRICT_BACKGROUND_STATUS_* value unchanged.
     */
    public int getDataSaverState()
    {
        ConnectivityManager connMgr = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        int state = connMgr.getRestrictBackgroundStatus();
        Logger.debug(TAG, "getDataSaverState state ="+state);
        return state;
    }

    /**
     * Does nothing when no request is pending. Clearing the field makes a second call a no-op
     * instead of removing updates twice.
     */
    public void cancelInitialEmergencyLocation()
    {
        if(initialEmergencyRequest != null)
        {
            Logger.debug(TAG, "cancel location updates for initial emergency");
            initialEmergencyRequest.removeUpdates();

            initialEmergencyRequest = null;


        }
    }

    /**
     * Acts only while the static gcmTonePlaying flag is set. It clears the tone state before
     * resetting audio routing.
     */
    public synchronized void resetPttTone()
    {
        boolean resetTone = gcmTonePlaying;
        if(resetTone) {
            Logger.debug(TAG, "Reset tone PTX tone play ");
            clearToneState();
            resetAudioRouting2();
        }
    }

    /**
     * Needs the phone-state permission at runtime, or the call throws SecurityException. The
     * platform may return null or an empty string when no number is known, and telephonyManager
     * must already be set.
     */
    @SuppressLint("MissingPermission")
    public String getPhoneNumber()
    {
        return telephonyManager.getLine1Number();
    }

    /**
     * Reports the headset as connected exactly when channelToneOn is true.
     */
    public RotaryKnobState getRotaryKnobConnState()
    {
        RotaryKnobState knobConnectionState = RotaryKnobState.ENUM_ROTARY_KNOB_HEADSET_DISCONNECTED;
        if(channelToneOn)
        {
            knobConnectionState = RotaryKnobState.ENUM_ROTARY_KNOB_HEADSET_CONNECTED;
        }
        Logger.debug(TAG, "getRotaryKnobAccessoryConnState: knobConnectionState: "+knobConnectionState);
        return knobConnectionState;
    }

    /**
     * Has three paths. The first is hands-free over Bluetooth while audio is active. The second is
     * any other model during an active call, and the third is model R5 during an active call. The
     * extras are unboxed with casts, so a missing extra throws NullPointerException; only the
     * first path's cast runs outside a try block.
     */
    public final void updateVolumeChangeToUI(Intent intent) {
        Logger.debug(TAG, "Entering updateVolumeChangeToUI");
        if (DeviceSpecificConfiguration.isVolumeChangeActionDevice() &&
                audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT) &&
                (GlobalSettingsAgent.handsFreeActive || POCMisc.getInstance().isVideoCallActive() ||
                        GlobalSettingsAgent.isRinging() || GlobalSettingsAgent.textToSpeech.isSpeaking() || GlobalSettingsAgent.speakerAlertPending) && GlobalSettingsAgent.routingAllowed) {
            Logger.debug(TAG, "Update volume to UI for Hands Free device...");
            int currentVolumeLevel = (int) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_VALUE");
            int currentVolumeLevel2 = currentVolumeLevel;
            Logger.debug(TAG, "currentVolumeLevel is:=== " + currentVolumeLevel2);
            int streamType = (int) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_TYPE");
            Logger.debug(TAG, "Streamtype is:=== " + streamType);
            int prevVolumelevel = (int) intent.getExtras().get("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE");
            Logger.debug(TAG, "PreviousVol is:=== " + prevVolumelevel);
            updateConfigValue(currentVolumeLevel2);

            // Only changes on the app's own stream are pushed. The level sent is read back from
            // AudioManager, not taken from the extra.
            if (streamType == AudioDeviceNotifier.getInstance(context).getStreamType()) {

                AudioManager spttAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                AudioDeviceState.getInstance().setVolume(spttAudioManager.getStreamVolume(AudioDeviceNotifier.getInstance(context).getStreamType()));

                try {
                    JSONArray volumeArray = new JSONArray();
                    JSONObject jObjectData = new JSONObject();

                    jObjectData.put("minVolume", 0);
                    jObjectData.put("maxVolume", spttAudioManager.getStreamMaxVolume(AudioDeviceNotifier.getInstance(context).getStreamType()));
                    jObjectData.put("currentVolume", AudioDeviceState.getInstance().getVolume(spttAudioManager));
                    volumeArray.put(jObjectData);

                    final UIInfoClient uiInfoClient = AppRuntime.getInstance().getUiInfoClient();
                    uiInfoClient.updateVolume(volumeArray);
                } catch (Exception exception) {
                    Logger.debug(TAG, "Exception in updateVolumeChangeToUI()...");
                    exception.printStackTrace();
                }

            }
        } else {
            if( !DeviceSpecificConfiguration.getModel().equals("R5")) {

                if(POCMisc.getInstance().isActiveCall()) {
                Logger.debug(TAG, "UPDATE VOLUME CHANGE FROM BG TO UI");
                int streamType = (int) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_TYPE");
                Logger.debug(TAG, "UPDATE VOLUME CHANGE FROM BG TO UI typestream" + streamType);
                AudioManager spttAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                int currentVolumeLevel = (int) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_VALUE");
                if (GlobalSettingsAgent.getInstance().isBtAudioEnabled() && AppContextHolder.getInstance().getCurrentAudioRoute().equals(AudioAccessoryState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && !getInstance().isPocAppOnForeground2()) {
                    // This value is passed as the flags argument to adjustStreamVolume. It is 1
                    // (FLAG_SHOW_UI) only on a BlueParrot connection when updateConfigValue
                    // returns true, and 0 otherwise.
                    int currentVolumeLevel3 = DeviceSpecificConfiguration.isConnectBtBlueParrot2() ? updateConfigValue(currentVolumeLevel) ? 1 : 0 : 0;
                    try {
                        // Direction 0 is ADJUST_SAME, so the level stays as it is; the call can
                        // only show the system volume UI.
                        spttAudioManager.adjustStreamVolume(AudioDeviceNotifier.getInstance(context).getStreamType(), 0, currentVolumeLevel3);
                    } catch (Exception e) {
                        Logger.error(TAG, "updateVolumeChangeToUI exception" + e.getMessage());
                    }
                } else {
                    try {
                        // Reacts only to voice-call stream changes, and only while the app is in
                        // the background or on the listed models.
                        if (streamType == AudioManager.STREAM_VOICE_CALL && (!getInstance().isPocAppOnForeground2() || DeviceSpecificConfiguration.getModel().contains("EVOLVE") || DeviceSpecificConfiguration.getModel().contains("H78XCT6RZ") || DeviceSpecificConfiguration.getModel().contains("M78TFT6RZ"))) {
                            currentVolumeLevel = (int) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_VALUE");
                            int currentVolumeLevel2 = AudioDeviceState.getInstance().getVolume(spttAudioManager);
                            Logger.debug(TAG, "UPDATE VOLUME CHANGE FROM BG TO UI prevVolumeLevel " + currentVolumeLevel2 + " currentVolumeLevel " + currentVolumeLevel);
                            // Skips unchanged levels, so repeated broadcasts at the same volume do
                            // not flood the UI.
                            if (currentVolumeLevel2 != currentVolumeLevel && GlobalSettingsAgent.routingAllowed) {
                                AudioDeviceState.getInstance().setVolume(currentVolumeLevel);
                                JSONArray volumeArray2 = new JSONArray();
                                JSONObject jObjectData2 = new JSONObject();
                                jObjectData2.put("minVolume", 0);
                                jObjectData2.put("maxVolume", spttAudioManager.getStreamMaxVolume(AudioDeviceNotifier.getInstance(context).getStreamType()));
                                jObjectData2.put("currentVolume", currentVolumeLevel);
                                volumeArray2.put(jObjectData2);
                                final UIInfoClient uiInfoClient2 = AppRuntime.getInstance().getUiInfoClient();
                                uiInfoClient2.updateVolume(volumeArray2);
                                Logger.debug(TAG, " jsonArray:=== " + volumeArray2);
                            }
                        }
                    } catch (Exception e2) {
                        Logger.debug(TAG, " Exception:=== " + e2);
                    }
                }
            }
        }else if(DeviceSpecificConfiguration.getModel().equals("R5")
                    && POCMisc.getInstance().isActiveCall()) {
                try {
                    int currentVolumeLevel = (int) intent.getExtras().get("android.media.EXTRA_VOLUME_STREAM_VALUE");
                    Logger.debug(TAG, "MODEL_HANDSFREE_R5 currentVolumeLevel is:=== " + currentVolumeLevel);
                    AudioManager spttAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                    int currentStreamVolume = spttAudioManager.getStreamVolume(AudioDeviceNotifier.getInstance(context).getStreamType());
                    Logger.debug(TAG, "MODEL_HANDSFREE_R5 currentStreamVolume " + currentStreamVolume);
                    // On R5 a stream volume of 0 is never pushed, and neither is a level equal to
                    // the cached one.
                    if (currentStreamVolume != 0 && currentStreamVolume != AudioDeviceState.getInstance().getVolume(spttAudioManager)) {
                        AudioDeviceState.getInstance().setVolume(currentStreamVolume);
                        JSONArray volumeArray2 = new JSONArray();
                        JSONObject jObjectData2 = new JSONObject();
                        jObjectData2.put("minVolume", 0);
                        jObjectData2.put("maxVolume", spttAudioManager.getStreamMaxVolume(AudioDeviceNotifier.getInstance(context).getStreamType()));
                        jObjectData2.put("currentVolume", currentStreamVolume);
                        volumeArray2.put(jObjectData2);
                        final UIInfoClient uiInfoClient2 = AppRuntime.getInstance().getUiInfoClient();
                        uiInfoClient2.updateVolume(volumeArray2);
                        Logger.debug(TAG, "MODEL_HANDSFREE_R5 jsonArray:=== " + volumeArray2);
                    }
                } catch (Exception e2) {
                    Logger.debug(TAG, "MODEL_HANDSFREE_R5 Exception:=== " + e2);
                }
            }
        }
    }

    /**
     * Broadcasts the SOS set or cancel action with isSelfChange=true. Nothing is sent while
     * context is null, and failures are only logged.
     */
    public void setDeviceEmergencyMode(boolean Mode)
    {
        try
        {
            if(context != null)
            {
                Intent intent = new Intent();
                intent.putExtra("isSelfChange", true);
                if(Mode) { 
                    if (Build.MODEL.contains("LEX"))
                    intent.setAction("com.zalvidor.intent.action.ACTION_EMERGENCY_ALERT");
                    intent.setAction("com.fenmezo.intent.action.APP_SOS");
                }else{ 
                    if (Build.MODEL.contains("LEX"))
                    intent.setAction("com.zalvidor.intent.action.ACTION_EMERGENCY_CLEAR");
                    intent.setAction("com.fenmezo.intent.action.APP_SOS_CANCEL");
                }
                context.sendBroadcast(intent);
                Logger.debug(TAG, "--------setDeviceEmergencyMode called with emergencyMode-----"+Mode);
            }
        }catch(Exception e){
            Logger.debug(TAG, "------Exception while setDeviceEmergencyMode-----"+e.getMessage());
        }
    }

    public boolean isSuspendedFlag()
    {
        return suspended;
    }

    /**
     * The delay must not be negative, or Timer.schedule throws IllegalArgumentException. dmFlag is
     * set only after scheduling, and PreAlarmTimerTask checks it when it fires.
     */
    public void setUIPDLWPreAlarmTimer(int value_in_ms)
    {
        Logger.debug(TAG, "setUIPDLWPreAlarmTimer() Entry for timerID:== 1016");
        cancelTimer = new Timer();
        cancelTask = new PreAlarmTimerTask();
        cancelTimer.schedule(cancelTask, value_in_ms);
        dmFlag = true;

    }

    public void cancelLocationUpdateAlarm()
    {
        Logger.debug(TAG, "----- cancelLocationUpdateAlarm called ----");
        cancelUiLocationTimers();
    }

    /**
     * Returns the string "1" when Wi-Fi use is enabled and "0" otherwise, not a boolean.
     */
    public String getNetworkBindFlag()
    {
        String flag = "0";
        if(GlobalSettingsAgent.getInstance().isUseWifiEnabled()) {
            flag = "1";
        }
        return flag;
    }

    /**
     * Resets DRX while it is active. When DRX is inactive, this expiry releases the wake lock
     * instead.
     */
    public void onResetDrxTimerElapsed()
    {
        Logger.debug(TAG, "onResetDrxTimerElapsed called");
        if(DeviceFeatures.getInstance().isDrxActive())
        {
            DeviceFeatures.getInstance().resetDrx();
        }
        else
        {
            releaseWakeLockOnTasksDone();
        }
    }

    /**
     * Both listeners release the player, so the caller must not reuse or release it after playback
     * ends.
     */
    public final void setPlayerListeners(final MediaPlayer mediaPlayer)
    {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {
            // This route is captured when the listeners are attached, not when playback completes.
            // The Bluetooth restore below therefore follows the route at the start of the tone.
            public final AudioAccessoryState initialAudioRoute = AppContextHolder.getInstance().getCurrentAudioRoute();

            @Override
            public void onCompletion(MediaPlayer mp)
            {
                Logger.debug(TAG, "---PlayChannelTonethread :: onCompletion()---");
                if (mediaPlayer != null)
                {
                    // An earpiece route in announcement mode 0 turns off speaker routing for the
                    // alert.
                    if(audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE) &&
                        GlobalSettingsAgent.getInstance().getChannelAnnouncementMode() == 0)
                    {
                        audioRouter.routeAlertToSpeaker(false);
                    }

                    try
                    {
                        // Holds the callback thread 100 ms before release, or 200 ms on a wired
                        // accessory.
                        Thread.sleep(100);
                        if(audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_WIRED_ACCESSORY))
                        {
                            Thread.sleep(100);
                        }
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    mediaPlayer.release();
                    LoneWorkerHandler loneWorkerInstance = LoneWorkerHandler.getInstance();
                    // While the siren plays, routing is left untouched so the siren keeps its
                    // output.
                    if (loneWorkerInstance.isSirenPlaying() == false)  // if siren is not playing
                    {
                        if (initialAudioRoute.equals(AudioAccessoryState.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                                && GlobalSettingsAgent.getInstance().isBtAudioEnabled()
                                && !GlobalSettingsAgent.getInstance().muteActive
                                && !GlobalSettingsAgent.getInstance().textToSpeech.isSpeaking()
                                && GlobalSettingsAgent.getInstance().getChannelAnnouncementMode() == 0)
                        {
                            if(DeviceSpecificConfiguration.isCoronaBtAccessory() || DeviceSpecificConfiguration.isSonicBtAccessory())
                            {
                                audioRouter.disableSpeakerForP();
                            }
                            else if(!DeviceSpecificConfiguration.isAlwaysBtRoutingRequired())
                            {
                                Logger.debug(TAG, "---PlayChannelTonethread :: onCompletion()---Turn OFF BT.");
                                audioRouter.stopBtRouting();
                                audioRouter.resetAudioRouting3();
                            }
                        }
                    }
                }
            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
        {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra)
            {
                Logger.debug(TAG, "---PlayChannelTonethread :: OnErrorListener()---");
                if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT)
                {
                    Logger.debug(TAG, "---PlayChannelTonethread :: OnErrorListener() -- MEDIA_ERROR_TIMED_OUT-----");
                }
                else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
                {
                    Logger.debug(TAG, "-----PlayChannelTonethread :: OnErrorListener() -- MEDIA_ERROR_SERVER_DIED-----");
                }
                else
                {
                    Logger.debug(TAG, "---PlayChannelTonethread :: OnErrorListener()---" + what);
                }

                if (mediaPlayer != null)
                {
                    mediaPlayer.release();
                }
                // Returning true marks the error as handled, so the completion listener is not
                // also called. This keeps the player from being released twice.
                return true;
            }
        });
    }
}
