/*
 * Plays short alert tones from WAV assets through Android's SoundPool, in one of two modes chosen
 * in the constructor. When useSoundPool is true, loadSound opens every asset descriptor and
 * preloads the tones into one shared pool, and playSound later routes audio, works out a volume
 * and plays the preloaded sample that matches the tone id. When it is false, playSound hands each
 * request to loadAndPlaySound, which discards the old pool, builds a new one, loads just the asset
 * for that id and plays it from the load-complete callback. Both paths share the descriptor fields
 * filled by openSoundFds, the audio router, toneVolume and the microphone-unmute logic. setContext
 * must run before loadSound or playSound, because both read the context.
 */
package obfuscated;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.io.IOException;

public class PlayToneManager {

    /**
     * Created on the first getInstance call and then reused; the public constructor still lets
     * callers build further instances.
     */
    public static PlayToneManager instance = null;
    private static final String LOG_TAG = "[PlayToneManager]";
    /**
     * Stays null until setContext runs; routing, volume lookup and asset opening all read it.
     */
    public Context context = null;

    // SoundPool related instances
    public SoundPool soundPool = null;
    /**
     * Each sound id holds the sample id that SoundPool.load returned in loadSound, or -1 if that
     * tone was never loaded; playSound passes these ids to play.
     */
    public int spareSoundIdB = -1;
    public int spareSoundIdC = -1;
    public int spareSoundIdD = -1;
    public int networkUpSoundId = -1;
    public int networkDownSoundId = -1;
    public int incomingCallSoundId = -1;
    public int floorAcquiredSoundId = -1;
    public int floorBusySoundId = -1;
    public int floorFreeSoundId = -1;
    public int floorFreeAltSoundId = -1;
    public int priorityCallSoundId = -1;
    public int sound25SoundId = -1;
    public int sound23SoundId = -1;
    public int sound24SoundId = -1;
    public int firstChannelSoundId = -1;
    public int midChannelSoundId = -1;
    public int lastChannelSoundId = -1;
    public int errorSoundId = -1;
    public int incomingVideoToneSoundId = -1;
    public int videoSuccessSoundId = -1;
    public int confirmPullVideoSoundId = -1;
    public int floorAcquiredAltSoundId = -1;
    public int vmPermitSoundId = -1;

    public int emergencyCallSoundId = -1;

    /**
     * Set while this object is constructed, so APIAgent must already hold a usable context when
     * the first instance is built.
     */
    public PocCallAudioRouting audioRouter = PocCallAudioRouting.getInstance(APIAgent.getInstance().getContext());

    /**
     * Filled by openSoundFds and kept open so that loadAndPlaySound can load from them on every
     * play; a descriptor stays null when a feature flag skips its asset or an earlier open fails.
     */
    public AssetFileDescriptor spareFdB = null;
    public AssetFileDescriptor spareFdC = null;
    public AssetFileDescriptor spareFdD = null;
    public AssetFileDescriptor networkUpFd = null;
    public AssetFileDescriptor networkDownFd = null;
    public AssetFileDescriptor incomingCallFd = null;
    public AssetFileDescriptor floorAcquiredFd = null;
    public AssetFileDescriptor floorBusyFd = null;
    public AssetFileDescriptor floorFreeFd = null;
    public AssetFileDescriptor floorFreeAltFd = null;
    public AssetFileDescriptor priorityCallFd = null;
    public AssetFileDescriptor sound25Fd = null;
    public AssetFileDescriptor sound23Fd = null;
    public AssetFileDescriptor sound24Fd = null;
    public AssetFileDescriptor firstChannelFd = null;
    public AssetFileDescriptor lastChannelFd = null;
    public AssetFileDescriptor midChannelFd = null;
    public AssetFileDescriptor errorFd = null;
    public AssetFileDescriptor emergencyCallFd = null;
    public AssetFileDescriptor incomingVideoToneFd=null;
    public AssetFileDescriptor videoSuccessFd=null;
    public AssetFileDescriptor confirmPullVideoFd=null;
    public AssetFileDescriptor floorAcquiredAltFd =null;
    public AssetFileDescriptor vmPermitFd =null;

    /**
     * Selects the mode: true plays from the pool that loadSound preloaded, false builds a fresh
     * pool and loads the tone on each call through loadAndPlaySound.
     */
    public boolean useSoundPool = false;
    /**
     * Recomputed before every play from getToneVolumeLevel, then overridden to 0.1 on fixed-volume
     * devices or to 1.0 when the stream level is zero.
     */
    public float toneVolume = 1.0f;
    /**
     * Rate argument for SoundPool.play in playSound; it is reset to 1 on each call, so a
     * device-specific 0.9 never carries over to a later tone.
     */
    public float playbackRate = 1.0f;
    /**
     * Set by setContext and read in the load-complete callback to check whether the microphone is
     * muted.
     */
    public AudioManager audioManager = null;
    /**
     * Sample id of the one tone loaded by loadAndPlaySound; the load-complete callback plays this
     * id.
     */
    public int currentSoundId = -1;

    public static PlayToneManager getInstance() {
        if(instance == null)
            instance = new PlayToneManager();
        return instance;
    }

    public PlayToneManager() {
        // When the voice feature is enabled, the preloaded-pool path is used; otherwise every tone
        // is loaded when it is played.
        if(DeviceSpecificConfiguration.isVoiceFeatureEnabled()) {
            useSoundPool = true;
        }
    }

    /**
     * This functions routes audio to right device based on runtime configurations.
     */
    public void routeAudioForSoundPool(int idPlayTone) {
        // Picks the output in strict priority order. Speakerphone wins first, then a wired
        // headset, then a Bluetooth headset if Bluetooth calling is enabled. Next, an emergency
        // alert during an ambient call, or a timer id or id 21, is moved from earpiece to speaker
        // when the ringer mode is normal. Anything else is routed away from the speaker. Any
        // exception is logged and swallowed, so a routing failure never stops the tone from
        // playing.
        try {
            AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            Logger.log(LOG_TAG, "audioRoutingForSoundPool Entering...");
            WiredHeadsetState wiredHSState = AppContextHolder.getInstance().getWiredState();
            BluetoothHeadsetState routeDevice = AppContextHolder.getInstance().getBluetoothState();

            if(AudioDeviceState.getInstance().isSpeakerphoneOn()) {
                Logger.log(LOG_TAG, "audioRoutingForSoundPool Route to Speaker");
                audioRouter.routeAlertToSpeaker(true);
            } else if(wiredHSState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
                Logger.log(LOG_TAG, "audioRoutingForSoundPool Route to Headset");
                audioRouter.routeAlertToWiredHeadset();
            } else if(routeDevice.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) &&
                    (CallSettings.getInstance().isBluetoothCallEnabled())) {
                Logger.log(LOG_TAG, "isBluetoothScoStateOn is :" +audioRouter.isBluetoothScoStateOn());
                // Routing only happens when SCO is not already on. If Bluetooth audio has not
                // reported connected yet, the calling thread blocks on the router's latch until it
                // does. An interruption is only printed, and the method then goes on.
                if (!audioRouter.isBluetoothScoStateOn()) {
                    audioRouter.routeAlertToBtHeadset();
                    if(AudioDeviceState.getInstance().getBtAudioState() != BtAudioState.ENUM_BT_AUDIO_CONNECTED) {
                        try {
                            audioRouter.getBtConnectedLatch().await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

            } else if (POCMisc.getInstance().isAmbientCallActive() && audioMgr.getRingerMode() == AudioManager.RINGER_MODE_NORMAL &&
                    APIAgent.getInstance().isEmergencyAlertCode(idPlayTone)
                    &&  audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
                audioRouter.routeAlertToSpeaker(true);
            }  else if ((APIAgent.getInstance().isKnownTimerId(idPlayTone) || idPlayTone == 21)
                    && audioMgr.getRingerMode() == AudioManager.RINGER_MODE_NORMAL
                    && audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
                        audioRouter.routeAlertToSpeaker(true);
            } else {
                // Both branches route away from the speaker; the SCO state only decides whether
                // the earpiece message is logged.
                if (!audioRouter.isBluetoothScoStateOn()) {
                    audioRouter.routeAlertToSpeaker(false);
                } else {
                    Logger.log(LOG_TAG, "audioRoutingForSoundPool Route to earpice");
                    audioRouter.routeAlertToSpeaker(false);
                }
            }
            Logger.log(LOG_TAG, "audioRoutingForSoundPool Exit...");
        } catch (Exception e) {
            Logger.log(LOG_TAG, "Excpetion in audioRoutingForSoundPool");
            e.printStackTrace();
        }
    }

    public void setContext(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public final void unmuteMicrophoneAfterDelay(AudioManager audioMgr, int idPlayTone) {
        // Acts only for id 9 with a positive floorAcquiredUnmuteDelay, and callers invoke it only
        // when the microphone is already muted. For example, a delay of 200 blocks the calling
        // thread for 200 ms and then unmutes. An exception during the sleep is logged and the
        // unmute still happens, while a delay of zero or less leaves the microphone muted.
        if(idPlayTone == 9) {
            if(GlobalSettingsAgent.floorAcquiredUnmuteDelay > 0) {
                try {
                    Thread.sleep(GlobalSettingsAgent.floorAcquiredUnmuteDelay);
                } catch(Exception e) {
                    Logger.log(LOG_TAG, "Exception:" +e.getMessage());
                }
                audioMgr.setMicrophoneMute(false);

                Logger.log(LOG_TAG,"UnMicrophoneMute-----soundPoolAudioMgr------ MuteMicrophone() >> Microphone Unmuted -----");

            }
        }
    }

    /**
     * Returns the Volume level of the tone played. This value is from 0.0 to 1.
     */
    public synchronized float getToneVolumeLevel() {
        // Returns current volume divided by max volume for the stream the tone will use. For
        // example, a current level of 5 with a maximum of 15 gives 0.333. Any exception, such as a
        // null context, falls back to 0.5. It is synchronized because playSound and the
        // load-complete callback both call it.
        AudioManager audioMgr;
        float toneVolumeLevel;
        try {
            audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            int audioStream;
            // The SCO stream is used only when the active route is Bluetooth and Bluetooth calling
            // is enabled; every other route reads the device's default stream.
            if(audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_BT) &&
                    (CallSettings.getInstance().isBluetoothCallEnabled())) {
                // Bluetooth SCO stream
                audioStream = 6;
            }else {
                audioStream = DeviceSpecificConfiguration.getDefaultAudioStream();
            }
            int maxCurrentRingerVolume = audioMgr.getStreamMaxVolume(audioStream);
            int currentVolume = audioMgr.getStreamVolume(audioStream);
            toneVolumeLevel = (float) currentVolume / maxCurrentRingerVolume;
        } catch (Exception e) {
            Logger.log(LOG_TAG, "----- getToneVolumeLevel() >> Error! " + e.getMessage());
            e.printStackTrace();
            toneVolumeLevel = 0.5f;
        }

        Logger.log(LOG_TAG, "----- getToneVolumeLevel() >> Alert tone volume = "
                + toneVolumeLevel + "-----");

        return toneVolumeLevel;
    }

    public void loadAndPlaySound(final int idPlayTone){
        Logger.log(LOG_TAG,"Entering loadAndPlaySound");
        // Id -1 returns before anything is released, so an existing pool is left untouched.
        if (idPlayTone == -1) {
            Logger.log(LOG_TAG, "Do not route Audio in this case..");
            return;
        }

        // Cleared before the old pool is released, so an id with no matching case or a failed load
        // leaves no stale sample id for the callback.
        currentSoundId = -1;
        releaseSoundResources();
        SoundPool.Builder builder = new SoundPool.Builder();
        AudioAttributes audioattr = null;
        audioattr = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build();
        builder.setAudioAttributes(audioattr);
        // A new pool is built on every call with voice-communication attributes, whatever
        // device-specific attributes loadSound would have chosen.
        soundPool = builder.build();
        Logger.log(LOG_TAG, "mSoundPool created using builder for API 21 and above");

        // Routing runs before the load starts, so the output is already set when the callback
        // plays the tone.
        routeAudioForSoundPool(idPlayTone);
        try {
            // Maps each tone id to the descriptor opened by openSoundFds. Ids 16 and 32 both load
            // floorFreeFd, and any other id loads nothing, so currentSoundId stays -1.
            switch (idPlayTone) {
                case 5:
                    currentSoundId = soundPool.load(floorBusyFd, 1);
                    break;
                case 4:
                    currentSoundId = soundPool.load(networkDownFd, 1);
                    break;
                case 17:
                    currentSoundId = soundPool.load(incomingCallFd, 1);
                    break;
                case 20:
                    currentSoundId = soundPool.load(priorityCallFd, 1);
                    break;
                case 16:
                    currentSoundId = soundPool.load(floorFreeFd, 1);
                    break;
                case 33:
                    currentSoundId = soundPool.load(networkUpFd, 1);
                    break;
                case 25:
                    currentSoundId = soundPool.load(sound25Fd, 1);
                    break;
                case 23:
                    currentSoundId = soundPool.load(sound23Fd, 1);
                    break;
                case 24:
                    currentSoundId = soundPool.load(sound24Fd, 1);
                    break;
                case 9:
                    currentSoundId = soundPool.load(floorAcquiredFd, 1);
                    break;
                case 65:
                    currentSoundId = soundPool.load(floorFreeAltFd, 1);
                    break;
                case 32:
                    currentSoundId = soundPool.load(floorFreeFd, 1);
                    break;
                case 34:
                    currentSoundId = soundPool.load (firstChannelFd, 1);
                    break;
                case 36:
                    currentSoundId = soundPool.load (lastChannelFd, 1);
                    break;
                case 35:
                    currentSoundId = soundPool.load (midChannelFd, 1);
                    break;
                case 37:
                    currentSoundId = soundPool.load (errorFd, 1);
                    break;
                case 39:
                    currentSoundId = soundPool.load (emergencyCallFd, 1);
                    break;
                case 40:
                    currentSoundId = soundPool.load (videoSuccessFd, 1);
                    break;
                case 41:
                    currentSoundId = soundPool.load (incomingVideoToneFd, 1);
                    break;
                case 51:
                    currentSoundId = soundPool.load  (confirmPullVideoFd, 1);
                    break;
                case 52:
                    currentSoundId = soundPool.load  (floorAcquiredAltFd, 1);
                    break;
                case 21:
                    currentSoundId = soundPool.load  (vmPermitFd, 1);
                    break;
                default:
                    break;
            }


        } catch (Exception e1) {
            Logger.log(LOG_TAG, "Exception in loading Sound from Assets fd" + e1.toString());
        }
        // Runs once the sample has loaded. It reads the volume at that moment, applies the same
        // overrides as playSound and starts the emergency tone timer for id 39. It then plays the
        // tone once, resets the audio mode and clears any microphone mute through the
        // delayed-unmute helper.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Logger.log(LOG_TAG, "onLoadComplete sampleId :: " +sampleId +" status :" +status);
                toneVolume = getToneVolumeLevel();
                Logger.log(LOG_TAG, "-----loadAndPlaySound toneVolumeLevel From FW-----" + toneVolume);
                if (DeviceSpecificConfiguration.isFixedToneVolumeRequired()) {
                    Logger.log(LOG_TAG, "-----loadAndPlaySound toneVolumeLevel reduced to 0.1f-----");
                    // On fixed-volume devices the level is forced to 0.1. Otherwise a zero level
                    // (for example 0 of 15) becomes 1.0, so the tone is still heard at full
                    // volume.
                    toneVolume = 0.1f;
                } else if(toneVolume ==0.0){
                    toneVolume =1.0f;
                }   else if (toneVolume == 0) {
                    toneVolume = 1.0f;
                }
                if(idPlayTone == 39) {
                APIAgent.getInstance().setEmergencyToneTimer(GlobalSettingsAgent.emergencyToneTimer);
                }
                Logger.log(LOG_TAG, "ID_FLOOR_AQUIRED_TONE: Before SoundPool Tone Play...");
                // The callback's soundPool parameter hides the field, so the static accessor reads
                // the outer instance's pool. The arguments are left and right volume, priority 1,
                // loop 0 (play once) and rate 1.
                getSoundPool(PlayToneManager.this).play(currentSoundId, toneVolume,
                        toneVolume, 1, 0, 1);

                Logger.log(LOG_TAG, "ID_FLOOR_AQUIRED_TONE: After SoundPool Tone Play...");
                getAudioRouter(PlayToneManager.this).setAudioMode(DeviceSpecificConfiguration.getDefaultAudioMode());
                Logger.log(LOG_TAG, "setMode() End...");
                // Only id 9 actually unmutes through this helper; for any other id the microphone
                // stays muted.
                if (audioManager.isMicrophoneMute()) {
                    unmuteMicrophoneFor(PlayToneManager.this, audioManager, idPlayTone);
                }
            }
        });
        Logger.log(LOG_TAG,"Exiting loadReconnectSound");
    }

    public void loadSound() {
        Logger.log(LOG_TAG, "Entering loadSound");
        // In the per-play mode this only opens the descriptors that loadAndPlaySound will load
        // later; no pool is built here.
        if (!useSoundPool) {
            openSoundFds();
            return;
        }
        SoundPool.Builder builder = new SoundPool.Builder();

        String modelName = android.os.Build.MODEL;
        // Device models matched by Build.MODEL get notification and sonification attributes with
        // two concurrent streams; all others get voice-communication and speech attributes.
        if (modelName.contains("sq80x") || modelName.contains("VanGogh")) {
            Logger.log(LOG_TAG, "Soundpool builder specific to taurus");
            AudioAttributes audioattr = null;
            audioattr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            builder.setAudioAttributes(audioattr);
            builder.setMaxStreams(2);
        } else {
            AudioAttributes audioattr;
            audioattr = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();
            builder.setAudioAttributes(audioattr);
        }

        soundPool = builder.build();
        Logger.log(LOG_TAG, "mSoundPool created using builder for API 21 and above");

        // Descriptors must be opened before the loads below, which read them.
        openSoundFds();

        // The feature-flag checks here match those in openSoundFds, so each load uses a descriptor
        // opened there. Tones skipped by the flags keep the sound id -1.
        incomingCallSoundId = soundPool.load(incomingCallFd, 1);
        floorAcquiredSoundId = soundPool.load(floorAcquiredFd, 1);
        floorBusySoundId = soundPool.load(floorBusyFd, 1);
        floorFreeSoundId = soundPool.load(floorFreeFd, 1);

        if(FeatureFlags.emergencyToneEnabled) {
            emergencyCallSoundId = soundPool.load(emergencyCallFd, 1);
        }
        priorityCallSoundId = soundPool.load(priorityCallFd, 1);
        if (!FeatureFlags.reducedToneSet) {
            networkUpSoundId = soundPool.load(networkUpFd, 1);
            networkDownSoundId = soundPool.load(networkDownFd, 1);
            floorFreeAltSoundId = soundPool.load(floorFreeAltFd, 1);
            incomingVideoToneSoundId = soundPool.load(incomingVideoToneFd,1);
            confirmPullVideoSoundId = soundPool.load(confirmPullVideoFd,1);
            floorAcquiredAltSoundId = soundPool.load(floorAcquiredAltFd, 1);
            videoSuccessSoundId = soundPool.load(videoSuccessFd, 1);
            vmPermitSoundId = soundPool.load(vmPermitFd, 1);
            if (DeviceSpecificConfiguration.isPttRockerIntentSupportedDevice()) {
                firstChannelSoundId = soundPool.load(firstChannelFd, 1);
                lastChannelSoundId = soundPool.load(lastChannelFd, 1);
                midChannelSoundId = soundPool.load(midChannelFd, 1);
                errorSoundId = soundPool.load(errorFd, 1);
            }
        }

        // Only logs; the preloaded samples are played later by playSound, using the ids stored
        // above.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                Logger.log(LOG_TAG, "onLoadComplete sampleId :: " +sampleId +" status :" +status);
            }
        });
        Logger.log(LOG_TAG,"Exiting loadSound");
    }

    public void playSound(int idPlayTone) {
        // The guards run in this order: alerts disabled, then the alert-tone user setting, then
        // the mode switch, then id -1, then a missing pool.
        if(FeatureFlags.alertsDisabled) {
            return;
        }

            Logger.log(LOG_TAG, "playSound=" + idPlayTone);
            if (FeatureFlags.checkAlertToneSetting && !(CallSettings.getInstance().isAlertToneEnabled())) {
                return;
            }

            // The context is read here before the mode check, so setContext is needed even on the
            // per-play path.
            AudioManager audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            if (!useSoundPool) {
                // The per-play path makes its own id -1 check and skips the null-pool check,
                // because it builds its own pool.
                loadAndPlaySound(idPlayTone);
                return;
            }
            if (idPlayTone == -1) {
                Logger.log(LOG_TAG, "Do not route Audio in this case..");
                return;
            }
            // The pool is null when loadSound has not run in this mode or releaseSoundResources
            // has cleared it.
            if (soundPool == null) {
                return;
            }
            routeAudioForSoundPool(idPlayTone);
            Logger.log(LOG_TAG, "Entering playSound with id = " + idPlayTone);
            toneVolume = getToneVolumeLevel();
            Logger.log(LOG_TAG, "----- toneVolumeLevel From FW-----" + toneVolume);

            if (DeviceSpecificConfiguration.isFixedToneVolumeRequired()) {
                Logger.log(LOG_TAG, "----- toneVolumeLevel reduced to 0.1f-----");
                toneVolume = 0.1f;

            } else if(toneVolume ==0.0){
                toneVolume =1.0f;
            } else if (toneVolume == 0) {
                toneVolume = 1.0f;
            }

            // SoundPool treats 1 as normal speed; one device model plays at 0.9, slightly slower
            // and lower in pitch.
            playbackRate = 1;
            if (Build.MODEL.equals("LEX F10")) {
                playbackRate = 0.9f;
            }

            try {
                switch (idPlayTone) {
                    case 5:
                        soundPool.play(floorBusySoundId, toneVolume,toneVolume, 1, 0, playbackRate);
                        break;
                    case 4:
                        soundPool.play(networkDownSoundId, toneVolume, toneVolume, 1, 0, playbackRate);
                        break;
                    case 20:
                        Logger.log(LOG_TAG, "Playing the ID_PLAY_TONE_PRIORITY tone:.");
                        soundPool.play(priorityCallSoundId, toneVolume, toneVolume, 1, 0, playbackRate);
                        break;
                    case 9:
                        // On devices that need a delay for this id, the microphone is muted before
                        // the tone starts; the block after the switch unmutes it.
                        if (DeviceSpecificConfiguration.isDelayReqdForSoundPoolTonePlay(idPlayTone)) {
                            if (!audioMgr.isMicrophoneMute()) {
                                audioMgr.setMicrophoneMute(true);
                                Logger.log(LOG_TAG, "-----soundPoolAudioMgr------ MuteMicrophone() >> Microphone muted -----");
                            }
                        }
                        Logger.log(LOG_TAG, "ID_FLOOR_AQUIRED_TONE: Before SoundPool Tone Play...");
                        soundPool.play(floorAcquiredSoundId, toneVolume, toneVolume, 1, 0, playbackRate);
                        Logger.log(LOG_TAG, "ID_FLOOR_AQUIRED_TONE: After SoundPool Tone Play...");
                        // After the floor-acquired and incoming-call tones, the audio mode is
                        // reset to the device default; the other tones leave the mode unchanged.
                        audioRouter.setAudioMode(DeviceSpecificConfiguration.getDefaultAudioMode());
                        Logger.log(LOG_TAG, "setMode() End...");
                        break;
                    case 17:
                        Logger.log(LOG_TAG, "ID_FLOOR_AQUIRED_TONE: Before SoundPool Tone Play...");
                        soundPool.play(incomingCallSoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        Logger.log(LOG_TAG, "ID_FLOOR_AQUIRED_TONE: After SoundPool Tone Play...");
                        audioRouter.setAudioMode(DeviceSpecificConfiguration.getDefaultAudioMode());
                        Logger.log(LOG_TAG, "setMode() End...");
                        break;
                    case 16:
                        soundPool.play(floorFreeSoundId, toneVolume, toneVolume, 1, 0, playbackRate);
                        break;
                    case 33:
                        soundPool.play(networkUpSoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        break;
                    // Nothing in loadSound assigns sound25SoundId, sound23SoundId or
                    // sound24SoundId, so these cases pass their starting value of -1 to play.
                    case 25:
                        soundPool.play(sound25SoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        break;
                    case 23:
                        soundPool.play(sound23SoundId, toneVolume, toneVolume, 1, 0, playbackRate);
                        break;
                    case 24:
                        soundPool.play(sound24SoundId, toneVolume, toneVolume, 1, 0, playbackRate);
                        break;
                    case 52:
                        soundPool.play(floorAcquiredAltSoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        break;
                    case 65:
                        soundPool.play(floorFreeAltSoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        break;
                    case 32:
                        soundPool.play(floorFreeSoundId, toneVolume, toneVolume, 1, 0, playbackRate);
                        break;
                    case 34:
                        soundPool.play(firstChannelSoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        break;
                    case 36:
                        soundPool.play(lastChannelSoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        break;
                    case 35:
                        soundPool.play(midChannelSoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        break;
                    case 37:
                        soundPool.play(errorSoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        break;
                    case 39:
                        // The emergency tone timer is started before the tone plays, with the
                        // configured duration.
                        APIAgent.getInstance().setEmergencyToneTimer( GlobalSettingsAgent.emergencyToneTimer);
                        soundPool.play(emergencyCallSoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        break;
                    case 40:
                        soundPool.play(videoSuccessSoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        break;
                    case 41:
                        soundPool.play(incomingVideoToneSoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        break;
                    case 51 :
                        soundPool.play(confirmPullVideoSoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        break;
                    case 21:
                        soundPool.play(vmPermitSoundId, toneVolume,
                                toneVolume, 1, 0, playbackRate);
                        break;
                    default:
                        break;
                }

                // SoundPool.play returns without waiting for the tone to finish, so the sleep here
                // gives the tone time to play before the microphone is unmuted. For example, if
                // the device requires a delay for id 9 and reports 300, the microphone is muted,
                // the tone starts, the thread sleeps 300 ms and the microphone is unmuted. Any
                // mute found at this point is cleared, not only one set in case 9.
                if(DeviceSpecificConfiguration.isDelayReqdForSoundPoolTonePlay(idPlayTone)) {
                    if(audioMgr.isMicrophoneMute()) {
                        if(DeviceSpecificConfiguration.getUnMuteMicDelay(idPlayTone) > 0)
                            Thread.sleep(DeviceSpecificConfiguration.getUnMuteMicDelay(idPlayTone));
                        audioMgr.setMicrophoneMute(false);
                        Logger.log(LOG_TAG,"-----soundPoolAudioMgr------ MuteMicrophone() >> Microphone Unmuted -----");
                    }
                } else {
                    // On devices with no delay requirement, this falls back to the
                    // floorAcquiredUnmuteDelay rule, which only acts for id 9.
                    if(audioMgr.isMicrophoneMute())
                        unmuteMicrophoneAfterDelay(audioMgr, idPlayTone);
                }

            } catch (Exception e) {
                Logger.log(LOG_TAG, "Exception in playSound=" + e.getMessage());
            }
            Logger.log(LOG_TAG, "Exiting playSound");
    }

    public void openSoundFds() {
        Logger.log(LOG_TAG, "------ openSoundFds called ------");
        // One IOException stops all remaining opens. Descriptors opened before it stay set and the
        // rest stay null, which the later loads then meet.
        try {
            incomingCallFd = context.getAssets().openFd("IncomingCall.wav");
            floorAcquiredFd = context.getAssets().openFd("FloorAcquired.wav");
            // Tells APIAgent the duration for tone 9 with its asset name; tone 39 is registered
            // the same way when emergency tones are enabled.
            APIAgent.getInstance().setToneDuration(9, 50, "FloorAcquired.wav");
            floorBusyFd = context.getAssets().openFd("floorbusy.wav");
            floorFreeFd = context.getAssets().openFd("FloorFree.wav");

            if(FeatureFlags.emergencyToneEnabled) {
                emergencyCallFd = context.getAssets().openFd("emrgIncomingCall.wav");
                APIAgent.getInstance().setToneDuration(39,
                        50, "emrgIncomingCall.wav");
            }
            priorityCallFd = context.getAssets().openFd("IncomingCall-Pri1.wav");
            // With the reduced tone set, only the incoming, floor, emergency and priority
            // descriptors are opened; loadSound skips the matching loads under the same flag.
            if (FeatureFlags.reducedToneSet) {
                return;
            }
            networkUpFd = context.getAssets().openFd("Network_Up.wav");
            networkDownFd = context.getAssets().openFd("Network_Down.wav");
            // The alternate floor-free and floor-acquired descriptors open the same files as the
            // main ones, so ids 65 and 52 play the same audio as 16 and 9.
            floorFreeAltFd = context.getAssets().openFd("FloorFree.wav");
            incomingVideoToneFd = context.getAssets().openFd("IncomingVideoTone.wav");
            videoSuccessFd = context.getAssets().openFd("Video_success_tone.wav");
            confirmPullVideoFd = context.getAssets().openFd("IncomingConfirmPullVideoTone.wav");
            floorAcquiredAltFd = context.getAssets().openFd("FloorAcquired.wav");
            vmPermitFd = context.getAssets().openFd("vm_permit.wav");
            if (DeviceSpecificConfiguration.isPttRockerIntentSupportedDevice()) {
                firstChannelFd = context.getAssets().openFd("first_channel.wav");
                lastChannelFd = context.getAssets().openFd("last_channel.wav");
                midChannelFd = context.getAssets().openFd("mid_channel.wav");
                errorFd = context.getAssets().openFd("error.wav");
            }

        } catch(IOException e) {
            Logger.log(LOG_TAG, "Exception in loading Sound from Assets" +e.toString());
        }
    }

    public void releaseSoundResources()	{
        Logger.log(LOG_TAG, "Entering releaseSoundResources");

        // The null check makes repeated calls harmless. Setting the field to null afterwards makes
        // playSound's null-pool check skip playback until a pool is rebuilt.
        if(soundPool == null) {
            return;
        }
        soundPool.release();
        soundPool = null;
        Logger.log(LOG_TAG, "Exiting releaseSoundResources");
    }

    public static SoundPool getSoundPool(PlayToneManager manager) {
        // Used from the anonymous load-complete callback, where a parameter named soundPool hides
        // this field.
        return manager.soundPool;
    }

    public static void unmuteMicrophoneFor(PlayToneManager manager, AudioManager audioMgr, int idPlayTone)
    {
        // Lets the load-complete callback reach the instance method of the outer object that owns
        // the callback.
        manager.unmuteMicrophoneAfterDelay(audioMgr, idPlayTone);
    }

    /**
     * Gets the PocCallAudioRouting instance of the given manager.
     */
    public static PocCallAudioRouting getAudioRouter(PlayToneManager manager) {
        // The load-complete callback uses this router to reset the audio mode after playing.
        return manager.audioRouter;
    }
}
