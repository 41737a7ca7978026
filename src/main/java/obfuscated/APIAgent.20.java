package obfuscated;
import android.content.BroadcastReceiver;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Network;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import com.fenmezo.persondownloneworker.LoneWorkerHandler;
import com.fenmezo.ui.receivers.RockerButtonLedOptionsReceiver;
import java.io.FileDescriptor;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import org.json.JSONObject;

public class APIAgent {

  public static APIAgent sInstance;
  public static boolean mbNetDown = false;
  public static boolean audioInUse = false;
  public static boolean audioRoutingBusy = false;
  public static boolean pttDetected = false;
  public PocCallAudioRouting audioRouter;
  public boolean audioInitialized;
  public final String clientId;
  public final String agentVersion;
  public final String apiTag;
  public final String agentName;
  public final String applicationId;
  public final String agentId;
  public EventListener callAgent;
  public TelephonyManager telephonyManager;
  public boolean busy;
  public boolean firstNetUp;
  public final int imsiTimeoutMillis;
  public CbsNetworkCallback cbsNetworkCallback;
  public Thread imsiThread;
  public long lastEventTime2;
  public boolean enabled;
  public boolean cdeTimerActive;
  public long lastEventTime;
  public double latitude;
  public double accuracy;
  public double bearing;
  public String currentState;
  public String lacCache;
  public final boolean isDualSim;
  public RockerButtonLedOptionsReceiver rockerLedReceiver;
  public String imsi;
  public PowerManager.WakeLock wakeLock2;
  public HandlerThread backgroundThread;
  public Timer drxResetTimer;
  public Map<String, AssetFileDescriptor> assetDescriptors;
  public boolean callAnswered;
  public boolean airplaneModeFlag;
  public Network activeNetwork2;
  public Handler handler;
  public PhoneStateListener serviceStateListener;
  public PhoneStateListener dataConnectionListener;
  public String cachedLocale;
  public MediaPlayer alertPlayer;
  public final CountDownTimer countDownTimer;
  public boolean serviceStarted;
  public String[] excludedTones;
  public final BroadcastReceiver phoneStateReceiver;
  public ExecutorService executor;
  public BroadcastReceiver connectivityReceiver;
  public BroadcastReceiver radioTechReceiver;
  public Timer uiTimer;
  public TimerTask emergencyAlertTask2;
  public Timer emrgToneTimer;
  public Timer dataTimer;
  public TimerTask gpsTimerTask;
  public Timer expiryTimer;
  public BroadcastReceiver gpsDataClearReceiver;
  public TimerTask stopTask;
  public CountDownTimer countDownTimer2;
  public DataConnectionStateCallback dataConnectionCallback;

  public class RetryTimerTask extends TimerTask {
    public RetryTimerTask() {
    }

    public void run() {

      // An exception escaping a java.util.Timer task ends that Timer's thread, so failures are
      // caught and logged here.
      try {
        AppLog.debug("com.fenmezo.platform.APIAgent", "setUILocSubRetryTimer :: expired for timerId:== 1015");
        JSONObject timerEvent = new JSONObject();
        timerEvent.put("id", 1015L);

        // The expiry is passed on as a JSON object holding only the timer id.
        AppRuntime.getInstance().getTimerHandler().onTimerExpired(timerEvent);
      } catch (Exception exception) {
        AppLog.debug("com.fenmezo.platform.APIAgent", "TimerTask :: setUILocSubRetryTimer Exception...");
        exception.printStackTrace();
      }

    }
  }

  /**
   * Holds a file descriptor with an offset and length, so one tone inside a larger asset file can
   * be passed to setDataSource.
   */
  public class AssetDescriptor {
    public AssetFileDescriptor assetFile;
    public FileDescriptor fileDescriptor;
    public long startOffset;
    public long length;

    public AssetDescriptor(AssetFileDescriptor assetFile, FileDescriptor fileDescriptor, long startOffset, long length) {
      this.assetFile = assetFile;
      this.fileDescriptor = fileDescriptor;
      this.startOffset = startOffset;
      this.length = length;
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

  public class PreAlarmTimerTask extends TimerTask {
    public PreAlarmTimerTask() {
    }

    public void run() {

      // Caught for the same reason as the other timer tasks: an escaping exception would end the
      // Timer thread.
      try {
        AppLog.debug("com.fenmezo.platform.APIAgent", "setUIPDLWPreAlarmTimer :: expired for timerId:== 1016");
        // The expiry is forwarded only while dmFlag is set. The finally clears it whether the
        // event fired, was skipped or failed, so each arming sends at most one event.
        if (dmFlag) {
          JSONObject timerEvent = new JSONObject();
          timerEvent.put("id", 1016L);

          AppRuntime.getInstance().getTimerHandler().onTimerExpired(timerEvent);
        }
      } catch (Exception exception) {
        AppLog.debug("com.fenmezo.platform.APIAgent", "TimerTask :: setUIPDLWPreAlarmTimer Exception...");
        exception.printStackTrace();
        return;
      } finally {
        dmFlag = false;
      }

    }
  }

  public class UiTimerTask extends TimerTask {
    public UiTimerTask() {
    }

    public void run() {
      try {
        AppLog.debug("com.fenmezo.platform.APIAgent", "UITimerTask :: expired for timerId:== 1007");
        JSONObject timerEvent = new JSONObject();
        timerEvent.put("id", 1007L);

        AppRuntime.getInstance().getTimerHandler().onTimerExpired(timerEvent);
      } catch (Exception exception) {
        AppLog.debug("com.fenmezo.platform.APIAgent", "CountDownTimer :: uiTimer Exceptionn...");
        exception.printStackTrace();
      }

    }
  }

  public class ResetDrxTask extends TimerTask {
    public ResetDrxTask() {
    }

    public void run() {
      AppLog.debug("com.fenmezo.platform.APIAgent", "--- On ResetDrxTask Expired calling unRegisterLocationListner() ---");
      // manageWakeLock2 is called with 0 before the work, and each expiry adds one to wakeUpCount.
      APIAgent.this.manageWakeLock2( 0);
      ++GlobalSettingsAgent.getInstance().wakeUpCount;
      APIAgent.this.unregisterLocationListener();
    }
  }

  public class EmergencyAlertTask extends TimerTask {
    public EmergencyAlertTask() {
    }

    public void run() {
      AppLog.debug("com.fenmezo.platform.APIAgent", "--- On EmergenceyAlertTimerTask Expired calling onEmergencyAlertTimerElapsed() ---");
      // Same order as ResetDrxTask: manageWakeLock2 with 0 first, then the count, then the wake
      // message.
      APIAgent.this.manageWakeLock2( 0);
      ++GlobalSettingsAgent.getInstance().wakeUpCount;
      APIAgent.this.sendWakeMessage();
    }
  }

  public class PlayInCallToneThread extends Thread {
    public int streamType;
    public AudioManager audioManager = null;
    public AssetFileDescriptor assetFile = null;

    /**
     * Must run after every new MediaPlayer, or that player plays with no completion or error
     * handling.
     */
    public final void configureListeners() {

      APIAgent.this.alertPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
          AppLog.debug("com.fenmezo.platform.APIAgent", "-----PlayInCallTonethread onCompletion -----");
          AppLog.write(AppLog.DEFAULT_MODULE, "com.fenmezo.platform.APIAgent", AppLog.DEFAULT_LEVEL, "----PlayInCallTonethread onCompletion ----- id = " + APIAgent.this.lastEventTime2);
          // Id 39 reports its end here with true as the second flag. The error listener sends
          // false for the same id.
          if (APIAgent.this.lastEventTime2 == 39L) {
            CdeLifecycleManager.getInstance().sendEmrgTonePlayOnCompletion(false, true);
          }

          PocCallAudioRouting router = APIAgent.this.audioRouter;
          // With BT audio mode on a BT route, there is a 150 ms pause before the audio profile
          // mode is restored. The error path restores it without the pause.
          if (GlobalSettingsAgent.btAudioModeEnabled && router.getActiveRoutingDevice() == PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT) {
            try {
              Thread.sleep(150L);
            } catch (InterruptedException interrupted) {
              interrupted.printStackTrace();
            }

            router.setAudioMode(DeviceSpecificConfiguration.getAudioProfileStream());
          }

          // Set before each play in run and cleared on completion, error and exception, so it
          // stays set only while a tone is playing.
          APIAgent.pttDetected = false;
          long toneId = APIAgent.this.lastEventTime2;
          // Ids 4 and 33 restart location updates once their tone ends.
          if (toneId == 4L || toneId == 33L) {
            AppLog.debug("com.fenmezo.platform.APIAgent", "-----Set alarm aftert N/w down and connectot ----");
            APIAgent.this.resetLocationUpdates();
          }

          // When one of the tones 55, 56, 57 or 64 is handled here, the pending tone id is not replayed
          alarmCheck:
          {
            if (GlobalSettingsAgent.getInstance().isOutgoingCallPending() || GlobalSettingsAgent.getInstance().isIncomingCallPending() || GlobalSettingsAgent.getInstance().isCallSetupPending()) {
              long currentToneId = APIAgent.this.lastEventTime2;
              if ((currentToneId == 55L || currentToneId == 56L || currentToneId == 57L || currentToneId == 64L) && GlobalSettingsAgent.isRinging()) {
                long alarmId = AlarmScheduler.getInstance().getScheduledAlarmId();
                if (alarmId != -1L) {
                  AppLog.debug("com.fenmezo.platform.APIAgent", "-----Set alarm for Dialing or Ringing tone ----" + alarmId);
                  APIAgent.this.playToneById(APIAgent.this.lastEventTime2);
                }

                break alarmCheck;
              }
            }

            if (APIAgent.getPendingToneId(APIAgent.this) != 0L && GlobalSettingsAgent.isRinging()) {
              long alarmId = AlarmScheduler.getInstance().getScheduledAlarmId();
              if (alarmId != -1L) {
                AppLog.debug("com.fenmezo.platform.APIAgent", "-----Set alarm for Dialing or Ringing tone ----" + alarmId);
                APIAgent.this.playToneById(APIAgent.getPendingToneId(APIAgent.this));
              }
            }
          }

          // Id 41 is replayed only with the feature flag on, while a call is in progress but not
          // yet active.
          if (FeatureFlags.toneReplayEnabled && APIAgent.this.lastEventTime2 == 41L && GlobalSettingsAgent.callInProgress && !CallStateHolder2.getInstance().isCallActive()) {
            APIAgent.this.playToneById(APIAgent.this.lastEventTime2);
          }

          // The pending id is cleared after every completion, so a pending tone is replayed at
          // most once per completion.
          APIAgent.setPendingToneId(APIAgent.this, 0L);
          UsbAudioStates usbState = AppContextHolder.getInstance().getUsbHeadsetState();
          AppLog.debug("com.fenmezo.platform.APIAgent", "usb state" + usbState);
          // During an ambient call, ids 41, 51 and 52 always set mode 3. Ids 55 and 57 set it only
          // without a USB headset, and every other id leaves the mode alone.
          resetMode:
          if (POCMisc.getInstance().isAmbientCallActive2()) {
            long currentToneId = APIAgent.this.lastEventTime2;
            if (currentToneId != 41L && currentToneId != 51L && currentToneId != 52L) {
              if (usbState.equals(UsbAudioStates.ENUM_USB_HEADSET_CONNECTED)) {
                break resetMode;
              }

              long latestToneId = APIAgent.this.lastEventTime2;
              if (latestToneId != 57L && latestToneId != 55L) {
                break resetMode;
              }
            }

            AppLog.debug("reseting the mode", "" + APIAgent.this.lastEventTime2);
            APIAgent.this.audioRouter.setAudioMode(3);
          }

          // This undoes the speaker switch that run makes for an emergency alert heard on the
          // earpiece. It acts only while the route is still the earpiece.
          if (POCMisc.getInstance().isAmbientCallActive2() && APIAgent.this.isEmergencyAlertCode(APIAgent.this.lastEventTime2)
              && APIAgent.isEarpieceAlertActive(APIAgent.this)) {
            if (APIAgent.this.isEmergencyAlertCode(APIAgent.this.lastEventTime2) && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
              APIAgent.this.audioRouter.routeAlertToSpeaker(false);
              APIAgent.setEarpieceRouting(APIAgent.this, false);
            }
          }

          // This is the matching undo for the known-timer earpiece case set in run. The error
          // listener repeats it, so both end paths restore the route.
          if (APIAgent.isSecondaryEarpieceActive(APIAgent.this) && APIAgent.this.isKnownTimerId(APIAgent.this.lastEventTime2)
              && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
            APIAgent.this.audioRouter.routeAlertToSpeaker(false);
            APIAgent.setSecondaryEarpieceActive(APIAgent.this, false);
          }

          // BT SCO is turned off only for id 25 with the named headset and package, and only when
          // neither speech nor the siren is playing. Any of these still active keeps SCO on.
          if (!GlobalSettingsAgent.btAudioModeEnabled && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT)) {
            GlobalSettingsAgent.getInstance();
            if (!GlobalSettingsAgent.textToSpeech.isSpeaking() && APIAgent.this.lastEventTime2 == 25L
                && GlobalSettingsAgent.headsetName.equals("OCW_HEADSET_FENMEZO")
                && APIAgent.getAppContext(APIAgent.this).getPackageName().equals("com.blink.ptt")
                && !LoneWorkerHandler.SingletonHolder.getInstance().isSirenPlaying()) {
              AppLog.debug("com.fenmezo.platform.APIAgent", "---PlayInCallTonethread :: onCompletion()---Turn OFF BT SCO.");
              APIAgent.this.audioRouter.stopBtRouting();
              APIAgent.this.audioRouter.resetAudioRouting3();
            }
          }

          // The tone is finished before the id 5 teardown below, so that step sees the finished
          // state.
          PlayInCallToneThread.finishTone(PlayInCallToneThread.this);
          // Id 5 ends the tone thread: setting -1 stops the loop in run, and clearing enabled
          // keeps anything from starting first. The timers are cancelled and the volume reset runs
          // on its own thread, off the listener's thread.
          if (!GlobalSettingsAgent.btAudioModeEnabled && APIAgent.this.lastEventTime2 == 5L) {
            APIAgent.this.lastEventTime2 = -1L;
            APIAgent.this.enabled = false;
            AppLog.debug("com.fenmezo.platform.APIAgent", "on Completion :: Entering playInCallTones. Interrupting thread:");
            Timer timer = APIAgent.this.dataTimer;
            if (timer != null) {
              timer.cancel();
            }

            TimerTask task = APIAgent.this.gpsTimerTask;
            if (task != null) {
              task.cancel();
            }

            Thread resetThread = new Thread(new Runnable() {
              public void run() {
                Thread.currentThread().setName("resetVolumeLevel Thread");
                AudioDeviceNotifier.getInstance(APIAgent.getInstance().getContext2()).resetVolumeLevel();
              }
            });
            resetThread.start();
            APIAgent.this.imsiThread.interrupt();
            APIAgent.this.imsiThread = null;
          }

        }
      });
      APIAgent.this.alertPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        public boolean onError(MediaPlayer mp, int what, int extra) {
          AppLog.debug("com.fenmezo.platform.APIAgent", "-----Error: setOnErrorListener----- Error occured while playing the tone");
          if (APIAgent.this.lastEventTime2 == 39L) {
            CdeLifecycleManager.getInstance().sendEmrgTonePlayOnCompletion(false, false);
          }

          PocCallAudioRouting router = APIAgent.this.audioRouter;
          if (GlobalSettingsAgent.btAudioModeEnabled && router.getActiveRoutingDevice() == PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT) {
            router.setAudioMode(DeviceSpecificConfiguration.getAudioProfileStream());
          }

          // extra is checked before what, so a timeout is logged as such whatever what holds.
          if (extra == -110) {
            AppLog.debug("com.fenmezo.platform.APIAgent", "-----Error: MEDIA_ERROR_TIMED_OUT-----");
          } else if (what == 100) {
            AppLog.debug("com.fenmezo.platform.APIAgent", "-----Error: MEDIA_ERROR_SERVER_DIED-----");
          } else {
            AppLog.debug("com.fenmezo.platform.APIAgent", "-----mMediaPlayer.setOnErrorListener-----" + what);
          }

          APIAgent.pttDetected = false;
          if (POCMisc.getInstance().isAmbientCallActive2() && APIAgent.this.isEmergencyAlertCode(APIAgent.this.lastEventTime2) && APIAgent.isEarpieceAlertActive(APIAgent.this)) {
            if (APIAgent.this.isEmergencyAlertCode(APIAgent.this.lastEventTime2) && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
              APIAgent.this.audioRouter.routeAlertToSpeaker(false);
              APIAgent.setEarpieceRouting(APIAgent.this, false);
            }
          }

          if (APIAgent.isSecondaryEarpieceActive(APIAgent.this) && APIAgent.this.isKnownTimerId(APIAgent.this.lastEventTime2) && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
            APIAgent.this.audioRouter.routeAlertToSpeaker(false);
            APIAgent.setSecondaryEarpieceActive(APIAgent.this, false);
          }

          PlayInCallToneThread.finishTone(PlayInCallToneThread.this);
          // Release happens under the APIAgent lock, and the null tells run to rebuild the player
          // before the next tone.
          if (APIAgent.this.alertPlayer != null) {
            synchronized (APIAgent.this) {
              APIAgent.this.alertPlayer.release();
              APIAgent.this.alertPlayer = null;
            }
          }

          // Returning true marks the error as handled, so MediaPlayer does not also call the
          // completion listener for this failure.
          return true;
        }
      });
    }

    public void run() {
      AppLog.debug("com.fenmezo.platform.APIAgent", "Entering PlayInCallTonethread");
      Thread.currentThread().setName("PlayInCallToneThread");
      this.audioManager = (AudioManager) APIAgent.getAppContext(APIAgent.this).getSystemService("audio");
      int ringerMode = this.audioManager.getRingerMode();
      APIAgent.this.alertPlayer = new MediaPlayer();
      this.configureListeners();

      // The thread lives until lastEventTime2 is -1, which only the id 5 path in onCompletion sets
      // here. While enabled is false it polls every 50 ms, so a new tone starts by setting the id
      // and then enabled.
      while (APIAgent.this.lastEventTime2 != -1L) {
        if (!APIAgent.this.enabled) {
          try {
            Thread.sleep(50L);
          } catch (InterruptedException interrupted) {
            AppLog.debug("com.fenmezo.platform.APIAgent", "Thread got interrupted" + interrupted.getMessage());
            interrupted.printStackTrace();
          }
        } else {
          // Each play attempt is caught on its own, so one failure does not end the tone loop.
          try {
            // The error listener releases and nulls the player, so it is rebuilt here. Listeners
            // belong to one player instance and must be attached to each new one.
            if (APIAgent.this.alertPlayer == null) {
              APIAgent.this.alertPlayer = new MediaPlayer();
              this.configureListeners();
            }

            AppLog.debug("com.fenmezo.platform.APIAgent", "---Playing Tone PlayInCallToneThread-------" + APIAgent.this.lastEventTime2);
            this.streamType = DeviceSpecificConfiguration.getStreamTypeForTone(APIAgent.this.lastEventTime2);
            AppLog.debug("com.fenmezo.platform.APIAgent", "----- lStreamType -----" + this.streamType);
            MediaPlayer player = APIAgent.this.alertPlayer;
            if (player != null) {
              player.reset();
              // While a call is pending, ids 55, 56, 57 and 64 are remembered as pending.
              // onCompletion can then replay them while ringing, and clears the pending id
              // afterwards.
              if (GlobalSettingsAgent.getInstance().isOutgoingCallPending() || GlobalSettingsAgent.getInstance().isIncomingCallPending() || GlobalSettingsAgent.getInstance().isCallSetupPending()) {
                long toneId = APIAgent.this.lastEventTime2;
                if (toneId == 55L || toneId == 56L || toneId == 57L || toneId == 64L) {
                  APIAgent.setPendingToneId(APIAgent.this, toneId);
                }
              }

              APIAgent.pttDetected = true;
              AppLog.debug("com.fenmezo.platform.APIAgent", " PlayInCallTonethread mMediaPlayer.reset()");
              if (!APIAgent.this.audioInitialized) {
                APIAgent.this.initAudio();
              }

              // The tone id is narrowed to int to look up its asset. A null descriptor skips
              // playback for this pass.
              AssetDescriptor descriptor = APIAgent.getAssetDescriptor(APIAgent.this, (int) APIAgent.this.lastEventTime2);
              if (descriptor != null) {
                APIAgent.this.alertPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                float toneVolume = GlobalSettingsAgent.getInstance().getToneVolumeLevel();
                AppLog.debug("com.fenmezo.platform.APIAgent", "----- toneVolumeLevel From FW-----" + toneVolume);
                // The device fix forces 0.1 over any setting. Otherwise a stored level of 0 is
                // taken as full volume 1.0, so a zero setting never silences tones.
                if (DeviceSpecificConfiguration.isFixTnVolRequired()) {
                  AppLog.debug("com.fenmezo.platform.APIAgent", "----- toneVolumeLevel reduced to 0.1f-----");
                  toneVolume = 0.1F;
                } else if (toneVolume == 0.0 || toneVolume == 0.0F) {
                  toneVolume = 1.0F;
                }

                BluetoothHeadsetState bluetoothState = AppContextHolder.getInstance().getBluetoothHeadsetState();
                WiredHeadsetState wiredState = AppContextHolder.getInstance().getWiredHeadsetState();
                UsbAudioStates usbState = AppContextHolder.getInstance().getUsbHeadsetState();
                // Usage 1 is USAGE_MEDIA and content type 2 is CONTENT_TYPE_MUSIC. The stream type
                // still comes from the tone id through the legacy stream setting.
                APIAgent.this.alertPlayer.setAudioAttributes((new AudioAttributes.Builder()).setUsage(1).setLegacyStreamType(this.streamType).setContentType(2).build());
                if (FeatureFlags.streamAudioFocusEnabled && Build.MODEL.contains("MSLB-MKZ")) {
                  APIAgent.requestFocusWithStream(APIAgent.this, this.audioManager, this.streamType, 3);
                } else {
                  // Focus gain 3 is AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK, which lets other audio
                  // keep playing quieter under the tone.
                  this.audioManager.requestAudioFocus(new AudioFocusRequest.Builder(3).build());
                }

                AppLog.debug("com.fenmezo.platform.APIAgent", "APIAgent isBluetoothScoOn() =" + this.audioManager.isBluetoothScoOn());
                // In speaker mode, an optional per-tone delay comes first. The speaker route is
                // forced only for ids 17, 20 and 5, or while ringing or in a call.
                if (AudioDeviceState.getInstance().isSpeakerModeActive()) {
                  long playDelay = DeviceSpecificConfiguration.getPlayToneDelay(APIAgent.this.lastEventTime2);
                  if (playDelay != 0L) {
                    try {
                      Thread.sleep(playDelay);
                    } catch (InterruptedException interrupted) {
                      AppLog.error("com.fenmezo.platform.APIAgent", interrupted);
                    }
                  }

                  CallHistoryService callsService = (CallHistoryService) ServiceLocator.getInstance().getService(ServiceType.ENUM_CALLS_INTERFACE);
                  long toneId = APIAgent.this.lastEventTime2;
                  if (toneId == 17L || toneId == 20L || toneId == 5L || GlobalSettingsAgent.isRinging() || callsService.isCallActive() || GlobalSettingsAgent.callInProgress) {
                    APIAgent.this.audioRouter.routeAlertToSpeaker(true);
                  }
                } else {
                  // Routing picks the first match: prioritized BT, then USB, wired, BT, the two
                  // earpiece cases, and the speaker as the last choice. Reordering changes which
                  // output wins when several are connected.
                  if (DeviceSpecificConfiguration.isBtRoutingPrioritized() && bluetoothState.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && GlobalSettingsAgent.getInstance().isBluetoothHeadsetEnabled()) {
                    if (!APIAgent.this.audioRouter.isBluetoothScoStateOn()) {
                      APIAgent.this.audioRouter.routeAlertToBtHeadset();
                    }
                  } else if (usbState.equals(UsbAudioStates.ENUM_USB_HEADSET_CONNECTED)) {
                    AppLog.debug("com.fenmezo.platform.APIAgent", "Inside USB connected state");
                    // The USB route sets mode 0 first and then waits 100 ms before playback
                    // starts.
                    APIAgent.this.audioRouter.setAudioMode(0);
                    APIAgent.this.audioRouter.routeAlertToUsbHeadset();

                    try {
                      Thread.sleep(100L);
                    } catch (InterruptedException interrupted) {
                      AppLog.error("com.fenmezo.platform.APIAgent", interrupted);
                    }
                  } else if (wiredState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
                    APIAgent.this.audioRouter.routeAlertToWiredHeadset();

                    try {
                      // Wired headsets wait 2000 ms on the listed device, or 300 ms when the
                      // device is not R5; other devices start at once.
                      if (DeviceSpecificConfiguration.isXp7700DelayDevice(APIAgent.this.lastEventTime2)) {
                        Thread.sleep(2000L);
                        GlobalSettingsAgent.wiredHeadsetDelayPending = false;
                      } else if (DeviceSpecificConfiguration.isNotR5Device()) {
                        AppLog.debug("com.fenmezo.platform.APIAgent", "Device is not R5");
                        Thread.sleep(300L);
                      }
                    } catch (InterruptedException interrupted) {
                      AppLog.error("com.fenmezo.platform.APIAgent", interrupted);
                    }
                  } else if (bluetoothState.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && GlobalSettingsAgent.getInstance().isBluetoothHeadsetEnabled()) {
                    if (!APIAgent.this.audioRouter.isBluetoothScoStateOn()) {
                      APIAgent.this.audioRouter.routeAlertToBtHeadset();
                    }
                  } else if (POCMisc.getInstance().isAmbientCallActive2() && ringerMode == 2 && APIAgent.this.isEmergencyAlertCode(APIAgent.this.lastEventTime2) && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
                    // The flag records that this alert was moved off the earpiece, so the
                    // completion and error listeners know to move it back. Ringer mode 2 is
                    // RINGER_MODE_NORMAL.
                    APIAgent.setEarpieceRouting(APIAgent.this, true);
                    APIAgent.this.audioRouter.routeAlertToSpeaker(true);
                  } else if (APIAgent.this.isKnownTimerId(APIAgent.this.lastEventTime2) && ringerMode == 2 && APIAgent.this.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
                    // This is a separate flag for known timer ids, so its undo is tracked apart
                    // from the emergency case.
                    APIAgent.setSecondaryEarpieceActive(APIAgent.this, true);
                    APIAgent.this.audioRouter.routeAlertToSpeaker(true);
                  } else if (!APIAgent.this.audioRouter.isBluetoothScoStateOn()) {
                    APIAgent.this.audioRouter.routeAlertToSpeaker(false);
                    if (DeviceSpecificConfiguration.isRg310OrRg500()) {
                      AppLog.debug(this.getClass().getName(), "---playToneTask 2-------" + APIAgent.this.lastEventTime2);

                      try {
                        if (!DeviceSpecificConfiguration.isAlwaysBtRoutingRequired()) {
                          long toneDelay = DeviceSpecificConfiguration.getToneDelayForRg220(APIAgent.this.lastEventTime2);
                          if (toneDelay != 0L) {
                            Thread.sleep(toneDelay);
                          }
                        }
                      } catch (InterruptedException interrupted) {
                        AppLog.error("com.fenmezo.platform.APIAgent", interrupted);
                      }
                    }
                  }
                }

                // Ids 9 and 40 mute the microphone unless it is already muted or the model is
                // XP9900. Nothing in this thread unmutes it.
                if (APIAgent.this.lastEventTime2 == 9L || APIAgent.this.lastEventTime2 == 40L) {
                  if (!this.audioManager.isMicrophoneMute() && !DeviceSpecificConfiguration.getModel().contains("XP9900")) {
                    this.audioManager.setMicrophoneMute(true);
                    AppLog.debug("com.fenmezo.platform.APIAgent", "----- MuteMicrophone() >> Microphone muted -----");
                    AppLog.write(AppLog.DEFAULT_MODULE, "com.fenmezo.platform.APIAgent", AppLog.DEFAULT_LEVEL, "----- MuteMicrophone() >> Microphone muted -----");
                  }
                }

                AppLog.debug("com.fenmezo.platform.APIAgent", "-----PlayInCallTonethread toneVolumeLevel-----" + toneVolume);
                APIAgent.this.alertPlayer.setVolume(toneVolume, toneVolume);
                AppLog.debug("com.fenmezo.platform.APIAgent", "--- Before mInCallMediaPlayer.prepare()-------");
                APIAgent.this.alertPlayer.prepare();
                AppLog.debug("com.fenmezo.platform.APIAgent", "--- After mInCallMediaPlayer.prepare()-------");
                if (!DeviceSpecificConfiguration.isAlwaysBtRoutingRequired() && APIAgent.this.audioRouter.getActiveRoutingDevice() == PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT) {
                  try {
                    if (AudioDeviceState.getInstance().getBtAudioState() != BtAudioState.ENUM_BT_AUDIO_CONNECTED) {
                      // When audio is routed to BT, playback waits until BT audio reports
                      // connected. await has no timeout, so this thread blocks until the latch
                      // opens.
                      APIAgent.this.audioRouter.getBtConnectedLatch().await();
                    }
                  } catch (InterruptedException interrupted) {
                    AppLog.error("com.fenmezo.platform.APIAgent", interrupted);
                  }
                }

                if (APIAgent.this.lastEventTime2 == 39L) {
                  // getDuration is only valid after prepare, so this must stay below prepare().
                  // The timer gets 200 ms beyond the tone, e.g. a 3000 ms tone arms it for 3200
                  // ms.
                  APIAgent.this.setEmergencyToneTimer(APIAgent.this.alertPlayer.getDuration() + 200);
                }

                if (!GlobalSettingsAgent.btAudioModeEnabled && APIAgent.this.lastEventTime2 == 5L) {
                  // Same rule as id 39: the length is known only after prepare. It is stored with
                  // the 200 ms margin, e.g. 1500 ms becomes 1700.
                  APIAgent.setBusyToneDuration(APIAgent.this, APIAgent.this.alertPlayer.getDuration() + 200);
                }

                APIAgent.this.alertPlayer.start();
                // Clearing enabled right after start makes each enable play exactly once. The lock
                // is the one the error listener holds while it releases the player.
                synchronized (APIAgent.this) {
                  APIAgent.this.enabled = false;
                }

                AppLog.debug("com.fenmezo.platform.APIAgent", "--- PlayInCallTonethread Played Tone-------" + APIAgent.this.lastEventTime2);
                AppLog.write(AppLog.DEFAULT_MODULE, "com.fenmezo.platform.APIAgent", AppLog.DEFAULT_LEVEL, "--- PlayInCallTonethread Played Tone------- id = " + APIAgent.this.lastEventTime2);
                AppLog.debug("com.fenmezo.platform.APIAgent", "Tone Length is: " + APIAgent.this.alertPlayer.getDuration());
                if (this.assetFile != null) {
                  this.assetFile.close();
                }
              }
            }
          } catch (Exception exception) {
            exception.printStackTrace();
            AppLog.debug("com.fenmezo.platform.APIAgent", "Exception PlayInCallTonethread: " + exception.getMessage());
            APIAgent.this.enabled = false;
            APIAgent.pttDetected = false;
            if (APIAgent.this.alertPlayer != null) {
              APIAgent.this.alertPlayer.release();
            }

            APIAgent.this.alertPlayer = null;
            APIAgent.this.alertPlayer = new MediaPlayer();
            this.configureListeners();
            PocCallAudioRouting router = APIAgent.this.audioRouter;
            if (GlobalSettingsAgent.btAudioModeEnabled && router.getActiveRoutingDevice() == PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT) {
              router.setAudioMode(DeviceSpecificConfiguration.getAudioProfileStream());
            }
          }
        }
      }

      // When the thread exits, the player is reset, released and nulled, so a later thread starts
      // from a new player.
      if (APIAgent.this.alertPlayer != null) {
        APIAgent.this.alertPlayer.reset();
        APIAgent.this.alertPlayer.release();
      }

      APIAgent.this.alertPlayer = null;
    }
  }

  public class ToneRepeatTask extends TimerTask {
    public void run() {
      AppLog.debug("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
      APIAgent.this.repeatTone();
    }
  }
}
