/*
 * Chooses and applies the audio output for voice calls and recorded alerts: speaker, Bluetooth
 * SCO, USB headset, wired headset or earpiece. It also sets the AudioManager mode and handles
 * audio focus. startVoiceCallAudioRouting copies the headset states, registers headset observers
 * and a ringer receiver, establishes the channel and calls routeAudio. The observers and the
 * receiver then update the state fields and call routeAudio again. The stop methods clear
 * mIsRoutingRequired so later routeAudio calls do nothing, then disconnect SCO, restore the mode
 * and drop focus. On UPSIDE_DOWN_CAKE and later, routes are set through setCommunicationDevice;
 * older releases use setSpeakerphoneOn and SCO connect calls, and three CountDownLatch fields let
 * Bluetooth switches wait for SCO transitions signalled from outside this class.
 */
package obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.CountDownTimer;

import com.kn.jni.KN_SUPPL_SERV_CALL_TYPE;
import com.fenmezo.persondownloneworker.LoneWorkerHandler;
import com.fenmezo.ui.receivers.BluetoothHeadsetStateReceiver;
import com.fenmezo.ui.receivers.WiredHeadsetplugReciever;

import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * One shared object is used as the Bluetooth headset observer; onBluetoothStateChanged is the
 * callback that BluetoothHeadsetStateReceiver invokes once startVoiceCallAudioRouting registers
 * the static instance.
 */
public class PocCallAudioRouting implements BluetoothHeadsetStateObserver {

  private static final String tag = "com.fenmezo.ui.util.PocCallAudioRoutingUtils";

  /**
   * Created lazily by getInstance. startVoiceCallAudioRouting registers this static reference, not
   * the receiver object, as the Bluetooth observer, so getInstance must have run first.
   */
  public static PocCallAudioRouting instance;
  /**
   * Filled once by the first getInstance call and never replaced. Methods that call it directly,
   * such as unMuteMicrophone or setAudioMode, throw NullPointerException before then;
   * getCommunicationDevice instead returns null.
   */
  public static AudioManager audioManager;
  /**
   * Holds the application context rather than the caller's context, so keeping it in a static
   * field does not hold on to an Activity.
   */
  public static Context appContext;
  /**
   * The three state fields are the headset states that routeAudio decides from. They start as
   * disconnected, are copied from AppContextHolder at call start, and are later updated by
   * onBluetoothStateChanged, the wired observer and enableUsbHeadset.
   */
  public BluetoothHeadsetState bluetoothState = BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_DISCONNECTED;
  public WiredHeadsetState wiredState = WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED;
  public UsbAudioStates usbState = UsbAudioStates.ENUM_USB_HEADSET_DISCONNECTED;
  /**
   * Gate for routeAudio: set to true by startVoiceCallAudioRouting and false by either stop
   * method. While it is false, routeAudio, reroute and every observer-triggered reroute return at
   * once.
   */
  public boolean mIsRoutingRequired = false;
  public int counter = 0;

  /**
   * Each static is filled only when still null, so a later call with a different context keeps the
   * first application context and AudioManager.
   */
  public static PocCallAudioRouting getInstance(Context context) {
    if (instance == null) {
      instance = new PocCallAudioRouting();
    }
    if (appContext == null) {
      appContext = context.getApplicationContext();
    }
    if (audioManager == null) {
      audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
    }
    return instance;
  }

  /**
   * Only logs focus changes. No case mutes, pauses or reroutes, so losing focus to another app
   * leaves this routing as it is. The same object is passed to requestAudioFocus and abandonFocus,
   * so the request and the abandon refer to one listener.
   */
  public final AudioManager.OnAudioFocusChangeListener audioFocusListener =
      new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {

          Logger.info(tag, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> Audio Focus change: " + focusChange);

          switch (focusChange) {

            case AudioManager.AUDIOFOCUS_LOSS:
              Logger.info(tag, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_LOSS");
              break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
              Logger.info(tag, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_LOSS_TRANSIENT");

              break;

            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
              Logger.info(tag, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK");
              break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
              Logger.info(tag, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
              break;

            case AudioManager.AUDIOFOCUS_REQUEST_FAILED:
              Logger.info(tag, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_REQUEST_FAILED");
              break;

            case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
              Logger.info(tag, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_GAIN_TRANSIENT");
              break;

            case AudioManager.AUDIOFOCUS_GAIN:
              Logger.info(tag, "----- OnAudioFocusChangeListener:onAudioFocusChange() >> AUDIOFOCUS_GAIN");
              break;

            default:
              break;
          }
        }
      };


  /**
   * Picks one output by a fixed priority, and is synchronized because it is called from the
   * caller's thread, the delayed start thread, Bluetooth state threads, the ringer receiver and
   * the wired observer. The order is: speaker choice, then Bluetooth when the device config
   * prioritizes it, then USB, wired and Bluetooth, and finally the earpiece. For example, with the
   * speaker off, no Bluetooth priority, and both USB and wired connected, USB wins.
   */
  public final synchronized void routeAudio() {

    Logger.info(tag, "----- setRouteAudio() -----" + "mIsRoutingRequired---" + mIsRoutingRequired);
    if (!mIsRoutingRequired) {
      return;
    }

    // While the siren is playing, its handler does the routing itself and the whole priority chain
    // below is skipped.
    final LoneWorkerHandler handler = LoneWorkerHandler.SingletonHolder.getInstance();

    if (handler.isSirenPlaying()) {
      handler.routeAudioOutput();
      return;
    }
    final BluetoothHeadsetState btHeadset = BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED;
    final WiredHeadsetState wiredHeadset = WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED;
    final UsbAudioStates usbHeadset = UsbAudioStates.ENUM_USB_HEADSET_CONNECTED;

    // Reads the stored speaker choice from AudioDeviceState, not the device's actual output, so a
    // user's speaker choice outranks every connected headset.
    final boolean isSpeakerEnabled = AudioDeviceState.getInstance().isSpeakerphoneOn();

    Logger.info(tag, "-----setRouteAudio() >> Bluetooth headset state : " + bluetoothState + "Wired Headset state: " + wiredState + " USB Headset state: " + usbState + " isSpeakerEnabled: " + isSpeakerEnabled);
    if (isSpeakerEnabled) {
      // With a USB headset attached, the speaker path first switches to MODE_IN_COMMUNICATION;
      // without USB the mode is left to routeAudioToSpeaker.
      if ((usbState.equals(usbHeadset))) {
        setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
      }
      routeAudioToSpeaker(true);
    } else if (DeviceSpecificConfiguration.isBtRoutingToBePrioritized() && bluetoothState.equals(btHeadset) && GlobalSettingsAgent.getInstance().isBluetoothEnabled()) {
      routeAudioToBluetoothHeadset();
    } else if ((usbState.equals(usbHeadset))) {
      // The USB route is taken in MODE_NORMAL, the opposite of the speaker-with-USB case above.
      setAudioMode(AudioManager.MODE_NORMAL);
      routeAudioToUsbHeadset();
    } else if (wiredState.equals(wiredHeadset)) {
      routeAudioToWiredHeadset();
    } else if (bluetoothState.equals(btHeadset) && GlobalSettingsAgent.getInstance().isBluetoothEnabled()) {
      routeAudioToBluetoothHeadset();
    } else if (!APIAgent.isEmergencyTonePlaying) {
      routeAudioToSpeaker(false);
    }
  }

  /**
   * The result is only logged; callers go on with routing whether focus was granted or not.
   * Transient gain is requested on the configured stream through the manager passed in, not the
   * static one.
   */
  public final void requestAudioFocus(AudioManager audioManager) {

    int audioFocusResult = audioManager.requestAudioFocus(audioFocusListener, DeviceSpecificConfiguration.getAudioStream(),
        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    Logger.info(tag, "establishedAudioChannel() >> Audio Focus request result = " + audioFocusResult);
  }

  public void enableWiredHeadSetState() {

    Logger.info(tag, "entry enableWiredHeadSetState ");
    // setCommunicationDevicePath runs inside this string concatenation, so the routing is a side
    // effect of building the log message; removing or changing the log line removes the switch to
    // the wired headset. The same holds for the other enable methods below.
    Logger.info(tag, "exit enableWiredHeadSetState isBluetoothScoStateStarted " + setCommunicationDevicePath(AudioRoute.ENUM_ROUTE_TO_WIRED_ACCESSORY) + " current communication type " + getCommunicationDeviceType());
  }

  public boolean isWiredHeadSetStateOn() {

    Logger.info(tag, "entry isWiredHeadSetStateOn");
    boolean isWiredHeadSetStateOn;
    // getCommunicationDeviceType returns -1 when no communication device is set, so the result is
    // false in that case as well.
    if (getCommunicationDeviceType() == AudioDeviceInfo.TYPE_WIRED_HEADSET) {
      isWiredHeadSetStateOn = true;
    } else {
      isWiredHeadSetStateOn = false;
    }
    Logger.info(tag, "exit isWiredHeadSetStateOn as : " + isWiredHeadSetStateOn + " and Current CommunicationDeviceType : " + getCommunicationDeviceType());

    return isWiredHeadSetStateOn;

  }

  public void enableUsbHeadSetState() {

    Logger.info(tag, "entry enableUsbHeadSetState ");
    // As with the wired method, the switch to the USB headset happens only because
    // setCommunicationDevicePath is evaluated inside the log message.
    Logger.info(tag, "exit enableUsbHeadSetState isBluetoothScoStateStarted " + setCommunicationDevicePath(AudioRoute.ENUM_ROUTE_TO_USB_HEADSET) + " current communication type " + getCommunicationDeviceType());
  }

  public boolean isUsbHeadSetStateOn() {

    Logger.info(tag, "entry isUsbHeadSetStateOn");
    boolean isUsbHeadStateOnStateOn;
    if (getCommunicationDeviceType() == AudioDeviceInfo.TYPE_USB_HEADSET) {
      isUsbHeadStateOnStateOn = true;
    } else {
      isUsbHeadStateOnStateOn = false;
    }
    Logger.info(tag, "exit isUsbHeadSetStateOn as : " + isUsbHeadStateOnStateOn + " and Current CommunicationDeviceType : " + getCommunicationDeviceType());

    return isUsbHeadStateOnStateOn;

  }

  public void enableBluetoothScoState() {

    Logger.info(tag, "entry enableBluetoothScoState ");
    // The SCO communication device is requested inside the log message; the "started" value logged
    // is the boolean result of setCommunicationDevicePath.
    Logger.info(tag, "exit enableBluetoothScoState isBluetoothScoStateStarted " + setCommunicationDevicePath(AudioRoute.ENUM_ROUTE_TO_BT) + " current communication type " + getCommunicationDeviceType());
  }

  public void disableBluetoothScoState() {

    Logger.info(tag, "entry disableBluetoothScoState ");
    // clearCommunicationDevice drops whatever communication device is set, not only a Bluetooth
    // one, returning the platform to its default route.
    clearCommunicationDevice();
    Logger.info(tag, "exit disableBluetoothScoState after clear communication current communication type " + getCommunicationDeviceType());
  }

  public boolean isBluetoothScoStateOn() {
    Logger.info(tag, "entry isBluetoothScoStateOn");
    boolean isBluetoothScoStateOn;
    // From UPSIDE_DOWN_CAKE on, SCO counts as on only when it is the current communication device;
    // before that, AudioManager.isBluetoothScoOn is used.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      if (getCommunicationDeviceType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
        isBluetoothScoStateOn = true;
      } else {
        isBluetoothScoStateOn = false;
      }
      Logger.info(tag, "isBluetoothScoStateOn as : " + isBluetoothScoStateOn + " and Current CommunicationDeviceType : " + getCommunicationDeviceType());

    } else {
      isBluetoothScoStateOn = audioManager.isBluetoothScoOn();
      Logger.info(tag, "isBluetoothScoStateOn as : " + isBluetoothScoStateOn);

    }
    Logger.info(tag, "exit isBluetoothScoStateOn : " + isBluetoothScoStateOn);
    return isBluetoothScoStateOn;

  }

  public boolean isBluetoothA2dpStateOn() {
    Logger.info(tag, "entry isBluetoothA2DPStateOn");
    boolean isBluetoothA2DPStateOn;
    // Uses the same split as the SCO check: a communication device type comparison from
    // UPSIDE_DOWN_CAKE on, and AudioManager.isBluetoothA2dpOn before.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      if (getCommunicationDeviceType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP) {
        isBluetoothA2DPStateOn = true;
      } else {
        isBluetoothA2DPStateOn = false;
      }
      Logger.info(tag, "isBluetoothA2DPStateOn as : " + isBluetoothA2DPStateOn + " and Current CommunicationDeviceType : " + getCommunicationDeviceType());

    } else {
      isBluetoothA2DPStateOn = audioManager.isBluetoothA2dpOn();
      Logger.info(tag, "isBluetoothA2DPStateOn as : " + isBluetoothA2DPStateOn);


    }
    Logger.info(tag, "exit isBluetoothA2DPStateOn : " + isBluetoothA2DPStateOn);
    return isBluetoothA2DPStateOn;

  }

  public void enableSpeakerPhoneState() {

    Logger.info(tag, "entry enableSpeakerPhoneState ");
    // Selects the built-in speaker as the communication device as a side effect of the log line;
    // enableSpeakerPhone calls this only from UPSIDE_DOWN_CAKE on.
    Logger.info(tag, "exit enableSpeakerPhoneState isSpeakerPhoneStateStarted " + setCommunicationDevicePath(AudioRoute.ENUM_ROUTE_TO_SPEAKER) + " current communication type " + getCommunicationDeviceType());
  }

  public boolean isSpeakerPhoneStateOn() {

    Logger.info(tag, "entry isSpeakerPhoneStateOn");
    boolean isSpeakerPhoneStateOn;
    // The speaker is on when the built-in speaker is the communication device from
    // UPSIDE_DOWN_CAKE on; older releases use the AudioManager speakerphone flag.
    // enableSpeakerPhone and disableSpeakerPhoneState both use this to skip redundant switches.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      if (getCommunicationDeviceType() == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER) {
        isSpeakerPhoneStateOn = true;
      } else {
        isSpeakerPhoneStateOn = false;
      }
      Logger.info(tag, "isSpeakerPhoneStateOn as : " + isSpeakerPhoneStateOn + " and Current CommunicationDeviceType : " + getCommunicationDeviceType());

    } else {
      isSpeakerPhoneStateOn = audioManager.isSpeakerphoneOn();
      Logger.info(tag, "isSpeakerPhoneStateOn as : " + isSpeakerPhoneStateOn);

    }
    Logger.info(tag, "exit isSpeakerPhoneStateOn : " + isSpeakerPhoneStateOn);
    return isSpeakerPhoneStateOn;

  }

  /**
   * Asks the AudioManager twice, once for the null check and once for the type. The -1 returned
   * when nothing is set matches no AudioDeviceInfo type constant, so every type comparison against
   * it is false.
   */
  public int getCommunicationDeviceType() {

    if (getCommunicationDevice() != null) {
      int communicationDeviceType = getCommunicationDevice().getType();
      Logger.info(tag, "entry communicationDeviceType " + communicationDeviceType);
      return communicationDeviceType;

    } else {
      Logger.info(tag, "entry getCommunicationDevice is null so returning -1");
      return -1;
    }

  }

  public void clearCommunicationDevice() {

    Logger.info(tag, "entry clearCommunicationDevice ");
    audioManager.clearCommunicationDevice();
    Logger.info(tag, "exit clearCommunicationDevice getCommunicationDeviceType type >> " + getCommunicationDeviceType());

  }

  /**
   * Maps the route to an AudioDeviceInfo type, then selects the first available communication
   * device of that type. For example, ENUM_ROUTE_TO_BT maps to TYPE_BLUETOOTH_SCO. If SCO is
   * already the current device, it returns true without any call; if no SCO device is listed, it
   * returns false and the route stays unchanged.
   */
  public boolean setCommunicationDevicePath(AudioRoute desiredAudioRoutingDeviceName) {

    int desiredAudioRoutingDeviceType = AudioDeviceInfo.TYPE_WIRED_HEADSET;
    switch (desiredAudioRoutingDeviceName) {
      case ENUM_ROUTE_TO_EARPICE:
        desiredAudioRoutingDeviceType = AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
        break;
      case ENUM_ROUTE_TO_SPEAKER:
        desiredAudioRoutingDeviceType = AudioDeviceInfo.TYPE_BUILTIN_SPEAKER;
        break;
      case ENUM_ROUTE_TO_BT:
        desiredAudioRoutingDeviceType = AudioDeviceInfo.TYPE_BLUETOOTH_SCO;
        break;
      case ENUM_ROUTE_TO_WIRED_ACCESSORY:
        desiredAudioRoutingDeviceType = AudioDeviceInfo.TYPE_WIRED_HEADSET;
        break;
      case ENUM_ROUTE_TO_USB_HEADSET:
        desiredAudioRoutingDeviceType = AudioDeviceInfo.TYPE_USB_HEADSET;
        break;
      default:
        desiredAudioRoutingDeviceType = AudioDeviceInfo.TYPE_BUILTIN_EARPIECE;
    }
    Logger.info(tag, "entry setCommunicationDevicePath :> desiredAudioRoutingDeviceName : " + desiredAudioRoutingDeviceName.name() + " desiredAudioRoutingDeviceType : " + desiredAudioRoutingDeviceType);
    int currentCommunicationDeviceType = getCommunicationDeviceType();
    Logger.info(tag, "setCommunicationDevicePath :> currentAudioRoutingDeviceType : " + currentCommunicationDeviceType);

    // Returning early avoids calling setCommunicationDevice again for a device that is already
    // active, and reports that case as success.
    if (desiredAudioRoutingDeviceType == currentCommunicationDeviceType) {
      Logger.info(tag, "setCommunicationDevicePath :> both desiredAudioRoutingDeviceType and currentCommunicationDevice are same so exit from setCommunicationDevicePath....");

      return true;
    }
    List<AudioDeviceInfo> availableCommunicationDevices = audioManager.getAvailableCommunicationDevices();

    availableCommunicationDevices.forEach(audioDeviceInfo -> Logger.info(tag, "setCommunicationDevicePath :> availableCommunicationDevices type: : " + audioDeviceInfo.getType()));

    AudioDeviceInfo desiredDevice = null;
    // The search stops at the first device of the wanted type in the platform's list order, so
    // when two devices share a type, such as two USB headsets, the first one listed is used.
    for (AudioDeviceInfo audioDeviceInfo : availableCommunicationDevices) {

      Logger.info(tag, "setCommunicationDevicePath :>  checking audioDeviceInfo type : " + audioDeviceInfo.getType() + " with desiredAudioRoutingDeviceType : " + desiredAudioRoutingDeviceType);
      if (audioDeviceInfo.getType() == desiredAudioRoutingDeviceType) {
        Logger.info(tag, "setCommunicationDevicePath :>  setAudioDeviceInfo type: " + audioDeviceInfo.getType() + " desiredAudioRoutingDeviceType " + desiredAudioRoutingDeviceType);

        desiredDevice = audioDeviceInfo;
        break;
      }
    }

    boolean isSetCommunicationDeviceSucceeded;
    if (desiredDevice != null) {
      Logger.info(tag, "setCommunicationDevicePath :>  desiredDevice : " + desiredDevice.getType());
      isSetCommunicationDeviceSucceeded = audioManager.setCommunicationDevice(desiredDevice);
      Logger.info(tag, "setCommunicationDevicePath :>  isSetCommunicationDeviceSucceeded : " + isSetCommunicationDeviceSucceeded);

    } else {
      // No device of the wanted type is available, for instance the wired route with nothing
      // plugged in, so no call is made and false is returned.
      isSetCommunicationDeviceSucceeded = false;
      Logger.info(tag, "Can't find the desired communication device isSetCommunicationDeviceSucceeded : " + isSetCommunicationDeviceSucceeded);
    }

    if (getCommunicationDevice() != null) {
      Logger.info(tag, "exit setCommunicationDevicePath isSetCommunicationDeviceSucceeded : " + isSetCommunicationDeviceSucceeded + " CommunicationDevice type: " + getCommunicationDeviceType());
    }

    return isSetCommunicationDeviceSucceeded;
  }

  /**
   * Null-safe wrapper: it returns null when getInstance has not yet set audioManager, instead of
   * throwing.
   */
  public AudioDeviceInfo getCommunicationDevice() {

    AudioDeviceInfo audioDeviceInfo = null;
    if (audioManager != null) {
      audioDeviceInfo = audioManager.getCommunicationDevice();
    }

    return audioDeviceInfo;
  }

  /**
   * provides current Audio route state
   */
  public AudioRoute getActiveRoutingDevice() {

    // Reports the route that routeAudio's priority would choose, but it reads the states from
    // AppContextHolder and the Bluetooth switch from CallSettings, while routeAudio uses this
    // object's fields and GlobalSettingsAgent. There is no USB result, so with only a USB headset
    // it reports the earpiece. setAudioMode, establishAudioChannel and both call-lifecycle paths
    // rely on this value.
    AudioRoute routingState = null;

    if (AudioDeviceState.getInstance().isSpeakerphoneOn()) {
      routingState = AudioRoute.ENUM_ROUTE_TO_SPEAKER;
    } else if (DeviceSpecificConfiguration.isBtRoutingToBePrioritized() && AppContextHolder.getInstance().getBluetoothState().equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && CallSettings.getInstance().isBluetoothCallEnabled()) {
      routingState = AudioRoute.ENUM_ROUTE_TO_BT;
    } else if (AppContextHolder.getInstance().getWiredState().equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
      routingState = AudioRoute.ENUM_ROUTE_TO_WIRED_ACCESSORY;
    } else if (AppContextHolder.getInstance().getBluetoothState().equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && CallSettings.getInstance().isBluetoothCallEnabled()) {
      routingState = AudioRoute.ENUM_ROUTE_TO_BT;
    } else if (!AudioDeviceState.getInstance().isSpeakerphoneOn()) {
      routingState = AudioRoute.ENUM_ROUTE_TO_EARPICE;
    } else {
      routingState = AudioRoute.ENUM_ROUTE_TO_SPEAKER;
    }
    Logger.info(tag, "getActiveRoutingDevice:=== " + routingState);

    return routingState;
  }

  /**
   * routeAudioToBluetoothHeadset
   */
  public void routeAudioToBluetoothHeadset() {
    try {
      Logger.info(tag, "----- routeAudioToBluetoothHeadset() -----");
      // The speaker is cleared before SCO starts only when none of these hold: the config-specific
      // device check, always-on Bluetooth routing, SCO already started, or SCO already requested.
      if (!DeviceSpecificConfiguration.isLexL11Device() && !DeviceSpecificConfiguration.isAlwaysBtRoutingRequired() && !BluetoothAdapterProvider.scoStarted && !GlobalSettingsAgent.getInstance().isBtScoCalled()) {
        disableSpeakerPhoneState(false);
      }
      // setBluetoothScoOn can block this thread on the GSM or disconnect latch before connecting.
      // Any exception from it is logged and swallowed, and the UI is then not updated.
      setBluetoothScoOn(true);
      informSpeakerStateToUi();
    } catch (Exception e) {
      Logger.error(tag, e);
    }
  }


  /**
   * routeAudioToWiredHeadset
   */
  public final void routeAudioToWiredHeadset() {

    Logger.info(tag, "----- routeAudioToWiredHeadset() -----");
    // Clears any microphone mute first, so the headset route starts with the microphone active.
    unMuteMicrophone();
    // From UPSIDE_DOWN_CAKE on, the wired headset is selected as the communication device unless
    // it already is. Before that, SCO and the speaker are both turned off so the platform's own
    // routing takes over.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      if (!isWiredHeadSetStateOn()) {
        enableWiredHeadSetState();
      } else {
        Logger.info(tag, "routeAudioToUsbHeadset() already UsbHeadSetState is enabled CommunicationDeviceType " + getCommunicationDeviceType());
      }
    } else {
      setBluetoothScoOn(false);
      disableSpeakerPhoneState(false);
    }
    informSpeakerStateToUi();
  }

  /**
   * routeAudioToUsbHeadset
   */
  public final void routeAudioToUsbHeadset() {

    Logger.info(tag, "----- routeAudioToUsbHeadset() -----");
    // Same structure as the wired route: unmute, then either set the USB communication device or
    // turn SCO and the speaker off, then notify the UI.
    unMuteMicrophone();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      if (!isUsbHeadSetStateOn()) {
        enableUsbHeadSetState();
      } else {
        Logger.info(tag, "routeAudioToUsbHeadset() already UsbHeadSetState is enabled CommunicationDeviceType " + getCommunicationDeviceType());
      }
    } else {
      setBluetoothScoOn(false);
      disableSpeakerPhoneState(false);
    }
    informSpeakerStateToUi();
  }

  /**
   * routeAudioToSpeaker
   *
   * @param isEnabled to enable or disable the feature
   */
  public void routeAudioToSpeaker(final boolean isEnabled) {

    try {
      Logger.info(tag, "----- routeAudioToSpeaker() >> Is speaker enabled = " + isEnabled);

      // Disabling goes to the earpiece path: SCO off, then the speaker off. The true argument is
      // only logged inside disableSpeakerPhoneState.
      if (!isEnabled) {
        setBluetoothScoOn(false);
        disableSpeakerPhoneState(true);
        informSpeakerStateToUi();
      } else {
        final boolean isBTHeadsetConnected = (AppContextHolder.getInstance().getBluetoothState() == BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED);
        if (isBTHeadsetConnected) {
          // The switch runs on a separate thread because it may wait on the disconnect latch, and
          // that await has no timeout. The thread resumes only after resetBtDisconnectedLatch
          // counts the latch down, or after an interrupt, which is printed and ignored.
          new Thread(new Runnable() {

            @Override
            public void run() {

              Thread.currentThread().setName("BTHeadsetThread");
              setBluetoothScoOn(false);
              // Wait until the SCO link is released before switching to the speaker
              if (AudioDeviceState.getInstance().getBtAudioState() != BtAudioState.ENUM_BT_AUDIO_DISCONNECTED) {
                try {
                  getBtDisconnectedLatch().await();
                } catch (InterruptedException e) {
                  e.printStackTrace();
                }
              }

              enableSpeakerPhone();
              informSpeakerStateToUi();
            }
          }).start();

        } else {
          enableSpeakerPhone();
          informSpeakerStateToUi();
        }

        // This runs as soon as the thread is started, without waiting for it, so in the Bluetooth
        // case isSpeakerPhoneStateOn may still report the state from before the speaker is
        // enabled. A result of -2 means the mode is left unchanged.
        int acquiredMode = DeviceSpecificConfiguration.getInCallModeChange(isSpeakerPhoneStateOn());
        if (acquiredMode != -2) {
          setAudioMode(acquiredMode);
        }
      }
    } catch (Exception e) {
      Logger.info(tag, e.toString());
      e.printStackTrace();
    }
  }

  /**
   * setBluetoothScoOn
   *
   * @param isScoStarted
   */
  public final void setBluetoothScoOn(boolean isScoStarted) {

    // Connecting first waits for any pending GSM disconnect latch. Then, depending on the config,
    // it either calls connectSco directly or waits for a pending disconnect latch and calls
    // connectScoAfterDisconnect. These waits block the calling thread. Disconnecting picks
    // disconnectSco or disconnectScoLegacy by the same config flag.
    Logger.info(tag, "-----setBluetoothScoOn connect a state " + isScoStarted);
    if (isScoStarted) {

      // A count of 1 means setGsmLatch created the latch and resetGsmLatch has not released it
      // yet. A null latch or a count of 0 skips the wait.
      if (getBtDisconnectedGsmLatch() != null && getBtDisconnectedGsmLatch().getCount() >= 1) {
        try {
          getBtDisconnectedGsmLatch().await();
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      if (DeviceSpecificConfiguration.isBtScoRoutingRequired()) {
        BluetoothAdapterProvider.getInstance(appContext).connectSco();
      } else {

        if (isBtDisconnectPending()) {
          Logger.info(tag, "Inside disconnect wait...");
          try {
            getBtDisconnectedLatch().await();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }

        BluetoothAdapterProvider.getInstance(appContext).connectScoAfterDisconnect();
      }
    } else {

      if (DeviceSpecificConfiguration.isBtScoRoutingRequired()) {
        BluetoothAdapterProvider.getInstance(appContext).disconnectSco();
      } else {
        BluetoothAdapterProvider.getInstance(appContext).disconnectScoLegacy();
      }
    }
  }

  /**
   * unMuteMicrophone
   */
  public final void unMuteMicrophone() {

    // The mute flag is written only when it is actually set, so an unmuted microphone leads to no
    // call.
    if (audioManager.isMicrophoneMute()) {
      audioManager.setMicrophoneMute(false);
      Logger.info(tag, "----- unMuteMicrophone() >> Microphone unmuted -----");
    }
  }

  /**
   * Set the audio routing mode type asked by the caller
   */
  public void setAudioMode(int modeType) {

    // Devices whose config says no mode change is needed never change the AudioManager mode
    // through this method.
    if (!DeviceSpecificConfiguration.isSetModeRequired()) {
      Logger.info(tag, "Comanche no set mode");
      return;
    }

    // The mode is left untouched while an ambient call is active, text-to-speech is speaking and
    // the active route is the speaker; all three must hold.
    if (POCMisc.getInstance().isAmbientCallActive() && GlobalSettingsAgent.getInstance().textToSpeech.isSpeaking() && getActiveRoutingDevice().equals(AudioRoute.ENUM_ROUTE_TO_SPEAKER)) {
      Logger.info(tag, "returning from setMode in case of CATO speaking");
      return;
    }
    switch (modeType) {
      case AudioManager.MODE_IN_CALL:
        Logger.info(tag, "----- setMode() >> Setting mode to MODE_IN_CALL");
        // Each case compares with the current mode first, so asking for the mode already in effect
        // issues no setMode call.
        if (audioManager.getMode() != AudioManager.MODE_IN_CALL) {
          audioManager.setMode(AudioManager.MODE_IN_CALL);
        }
        break;

      case AudioManager.MODE_IN_COMMUNICATION:
        Logger.info(tag, "----- setMode() >> mAudioManager.getMode()  " + audioManager.getMode());
        if (audioManager.getMode() != AudioManager.MODE_IN_COMMUNICATION) {
          audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
          Logger.info(tag, "----- setMode() >> Setting mode to MODE_IN_COMMUNICATION");

        }

        break;

      case AudioManager.MODE_NORMAL:
        Logger.info(tag, "----- setMode() >> Setting mode to MODE_NORMAL");
        if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
          audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        break;

      // Any other value is only logged. This includes a value from getAudioStream that is not one
      // of these three mode constants.
      default:
        Logger.info(tag, "----- setMode() >> Invalid Argument!");
        break;
    }
  }

  /**
   * establishedAudioChannel: Establishing audio channel
   *
   * @param audioManager
   */
  public void establishAudioChannel(AudioManager audioManager, boolean isGsmCall) {

    // Sets the call's mode and requests focus in an order chosen by the device config. The mode is
    // picked as follows. With both wired and USB connected, it is MODE_IN_COMMUNICATION when the
    // speaker is chosen and the model check fails, otherwise MODE_NORMAL. Without that pair, it is
    // MODE_NORMAL only on the checked model when the route is not Bluetooth, nothing when
    // Bluetooth is routed without always-on Bluetooth, and otherwise the getAudioStream value.
    if (audioManager == null) {
      Logger.info(tag, "establishedAudioChannel() >> Aborting! Audio manager instance is null.");
      return;
    }

    // 1001 requests focus before the mode, 1002 sets the mode before focus and adds two extra
    // exits, and any other value sets the mode before focus.
    int audioEstablishedType = DeviceSpecificConfiguration.getAudioChannelApiCallSequence();

    final boolean speakerState = AudioDeviceState.getInstance().isSpeakerphoneOn();
    final UsbAudioStates usbHeadset = UsbAudioStates.ENUM_USB_HEADSET_CONNECTED;
    // The wired state comes from AppContextHolder, but the USB comparison below uses this object's
    // usbState field, so the two can come from different updates.
    final WiredHeadsetState wiredHeadset = AppContextHolder.getInstance().getWiredState();

    switch (audioEstablishedType) {
      case 1001:
        // Request audio focus before setting the mode
        requestAudioFocus(audioManager);
        if ((wiredHeadset.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) && (usbState.equals(usbHeadset))) {
          if (speakerState && !DeviceSpecificConfiguration.getModel().equals("TC57X")) {
            Logger.info(tag, "establishedAudioChannel() Set mode for USBC Accessory: MODE_IN_COMMUNICATION Speaker state: " + speakerState);
            setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
          } else {
            Logger.info(tag, "establishedAudioChannel() Set mode for USBC Accessory: MODE_NORMAL");
            setAudioMode(AudioManager.MODE_NORMAL);
          }
        } else {
          // Inside this branch the mode changes only on the checked model with a non-Bluetooth
          // route. A Bluetooth route without always-on Bluetooth routing leaves the mode as it is.
          if ((getActiveRoutingDevice().equals(AudioRoute.ENUM_ROUTE_TO_BT) && !DeviceSpecificConfiguration.isAlwaysBtRoutingRequired()) || DeviceSpecificConfiguration.getModel().equals("TC57X")) {
            if (!getActiveRoutingDevice().equals(AudioRoute.ENUM_ROUTE_TO_BT)) {
              if (DeviceSpecificConfiguration.getModel().equals("TC57X")) {
                setAudioMode(AudioManager.MODE_NORMAL);
              }
            }
          } else {
            setAudioMode(DeviceSpecificConfiguration.getAudioStream());
          }
        }
        break;

      case 1002:
        // Set the mode before requesting audio focus
        if (DeviceSpecificConfiguration.isRg760OrNote9(isGsmCall)) {
          Logger.info(tag, "Ignoring SetMode");
        } else if ((wiredHeadset.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) && (usbState.equals(usbHeadset))) {
          if (speakerState && !DeviceSpecificConfiguration.getModel().equals("TC57X")) {
            Logger.info(tag, "establishedAudioChannel() Set mode for USBC Accessory: MODE_IN_COMMUNICATION Speaker state: " + speakerState);
            setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
          } else {
            Logger.info(tag, "establishedAudioChannel() Set mode for USBC Accessory: MODE_NORMAL");
            setAudioMode(AudioManager.MODE_NORMAL);
          }
        } else {
          // Unlike 1001 and the default case, hot mic also keeps the call out of the Bluetooth
          // skip, so with hot mic on a Bluetooth route gets the getAudioStream mode.
          if ((getActiveRoutingDevice().equals(AudioRoute.ENUM_ROUTE_TO_BT) && !DeviceSpecificConfiguration.isAlwaysBtRoutingRequired() && !GlobalSettingsAgent.getInstance().isHotMic()) || DeviceSpecificConfiguration.getModel().equals("TC57X")) {
            if (!getActiveRoutingDevice().equals(AudioRoute.ENUM_ROUTE_TO_BT)) {
              if (DeviceSpecificConfiguration.getModel().equals("TC57X")) {
                setAudioMode(AudioManager.MODE_NORMAL);
              }
            }
          } else {
            setAudioMode(DeviceSpecificConfiguration.getAudioStream());
          }
        }
        requestAudioFocus(audioManager);

        break;
      default:
        if ((wiredHeadset.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) && (usbState.equals(usbHeadset))) {
          if (speakerState && !DeviceSpecificConfiguration.getModel().equals("TC57X")) {
            Logger.info(tag, "establishedAudioChannel() Set mode for USBC Accessory: MODE_IN_COMMUNICATION Speaker state: " + speakerState);
            setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
          } else {
            Logger.info(tag, "establishedAudioChannel() Set mode for USBC Accessory: MODE_NORMAL");
            setAudioMode(AudioManager.MODE_NORMAL);
          }
        } else {
          if ((getActiveRoutingDevice().equals(AudioRoute.ENUM_ROUTE_TO_BT) && !DeviceSpecificConfiguration.isAlwaysBtRoutingRequired()) || DeviceSpecificConfiguration.getModel().equals("TC57X")) {
            if (!getActiveRoutingDevice().equals(AudioRoute.ENUM_ROUTE_TO_BT)) {
              if (DeviceSpecificConfiguration.getModel().equals("TC57X")) {
                setAudioMode(AudioManager.MODE_NORMAL);
              }
            }
          } else {
            setAudioMode(DeviceSpecificConfiguration.getAudioStream());
          }
        }
        requestAudioFocus(audioManager);
        break;
    }
  }

  /**
   * startVoiceCallAudioRouting: Starting Voice Call Audio Routing
   *
   * @param delay
   */
  public void startVoiceCallAudioRouting(boolean delay, int callType) {

    Logger.info(tag, "----- startVoiceCallAudioRouting() -----");
    // The native call type is used only for the remote ambient check in the non-delayed path.
    KN_SUPPL_SERV_CALL_TYPE supplServCallType = KN_SUPPL_SERV_CALL_TYPE.swigToEnum(callType);
    Logger.info(tag, "call type: " + supplServCallType);
    try {
      // -100 is AudioManager.ADJUST_MUTE and flag 0 shows no volume UI, so the system stream is
      // muted for the call; both stop methods pass 100, ADJUST_UNMUTE. A SecurityException from
      // the platform is printed and the setup goes on.
      if (DeviceSpecificConfiguration.isAdjustStreamVolume()) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, -100, 0);
      }
    } catch (SecurityException e) {
      e.printStackTrace();
    }

    // Set before the observers are registered, so a headset change that arrives during setup
    // already reroutes.
    mIsRoutingRequired = true;

    final AppContextHolder holder = AppContextHolder.getInstance();
    // Copies the current states so routeAudio and the checks below see the headsets as they are at
    // call start, not the disconnected defaults.
    bluetoothState = holder.getBluetoothState();
    wiredState = holder.getWiredState();
    usbState = holder.getUsbState();

    BluetoothHeadsetStateReceiver.registerObserver(instance);

    WiredHeadsetplugReciever.getInstance().registerObserver(iEarPieceSateObserver);
    final GlobalSettingsAgent settings = GlobalSettingsAgent.getInstance();
    try {
      // The delayed path returns to the caller at once and does all its work on a new thread; the
      // ringer receiver is not registered on this path.
      if (delay) {
        new Thread(new Runnable() {

          @Override
          public void run() {

            try {
              // MODE_NORMAL is applied first. The sleep happens only when the delay is positive
              // and at least one holds: the routing-delay flag is off, the route check is not
              // required, or a remote ambient call is active. For example, with the flag on, the
              // check required and no remote ambient call, no sleep occurs.
              setAudioMode(AudioManager.MODE_NORMAL);
              Logger.info(tag, "----- startVoiceCallAudioRouting() >> Waiting for 2 sec before setting MODE... ");
              Thread.currentThread().setName("startVoiceCallAudioRoutingThread");
              if ((!FeatureFlags.routingDelayEnabled || !DeviceSpecificConfiguration.isVoiceCallAudioRouteCheckRequired() || POCMisc.getInstance().isRemoteAmbientCallActive())
                  && DeviceSpecificConfiguration.getVoiceCallAudioRouteThreadDelay() > 0) {
                Thread.sleep(DeviceSpecificConfiguration.getVoiceCallAudioRouteThreadDelay());
              }
            } catch (InterruptedException e) {
              e.printStackTrace();
            }

            final BluetoothHeadsetState btHeadset = BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED;
            // With the Bluetooth optimisation, an active SCO link is dropped before the channel is
            // set up again.
            if (DeviceSpecificConfiguration.isBtOptimisationNeeded() && bluetoothState.equals(btHeadset) && settings.isBluetoothEnabled()) {
              setBluetoothScoOn(false);
            }
            // Checked after the sleep, so a call that ended or moved to GSM in the meantime gets
            // no channel or routing. The true passed here is the isGsmCall flag that only the 1002
            // sequence reads.
            if ((GlobalSettingsAgent.pttCallActive || POCMisc.getInstance().isVideoCallActive()) && !POCMisc.getInstance().isDeviceOnGsmCall()) {
              establishAudioChannel(audioManager, true);
              // This device gets an extra 2000 ms pause between setting up the channel and
              // routing, per the log line below.
              if (DeviceSpecificConfiguration.isFzX1Device()) {
                try {
                  Thread.sleep(2000);
                } catch (InterruptedException e) {
                  e.printStackTrace();
                }
                Logger.info(tag, "Delay Required Before Enabling Speaker...");
              }
              routeAudio();
              // When the route ends up on Bluetooth, the configured getAudioStream value is passed
              // to setAudioMode once more after routing.
              if (getActiveRoutingDevice() == AudioRoute.ENUM_ROUTE_TO_BT) {
                setAudioMode(DeviceSpecificConfiguration.getAudioStream());
              }
            }
          }
        }).
            start();

      } else {

        // Bluetooth-only case: no wired headset, Bluetooth headset connected, and Bluetooth
        // enabled in settings.
        if (wiredState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_DISCONNECTED) && bluetoothState.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && settings.isBluetoothEnabled()) {
          // The channel is skipped only when hot mic is on, DND is off and the emergency tone is
          // playing; routeAudio runs in every case.
          if (settings.isHotMic()) {
            if (settings.isDndMode() || !APIAgent.isEmergencyTonePlaying) {
              establishAudioChannel(audioManager, false);
            }
          } else {
            establishAudioChannel(audioManager, false);
          }
          routeAudio();
        } else {
          if (DeviceSpecificConfiguration.isFzX1Device()) {
            disableSpeakerPhoneState(false);
          }

          if (settings.isHotMic()) {
            if (settings.isDndMode() || !APIAgent.isEmergencyTonePlaying) {
              establishAudioChannel(audioManager, false);
            }
          } else {
            establishAudioChannel(audioManager, false);
          }
          // For remote ambient call types on this device, the channel is still set up but
          // routeAudio is not called.
          if ((supplServCallType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT_REJOIN ||
              supplServCallType == KN_SUPPL_SERV_CALL_TYPE.KN_SUPPL_SERV_CALL_TYPE_REMOTE_AMBIENT) && DeviceSpecificConfiguration.isSmG889fDevice()) {
            Logger.info(tag, "No need to call setRouteAudio for Remote AL..");
          } else {
            routeAudio();
          }
        }
      }
      // Registered only on the non-delayed path and only once while the flag stays set. The
      // optional wait blocks the calling thread before registering.
      if (!delay && !ringerReceiverRegistered) {

        long delayTime = DeviceSpecificConfiguration.getRingerModeReceiverDelay();
        Logger.info(tag, "----- startVoiceCallAudioRouting() >> Registering mRingerModeReceiver Delay time is: " + delayTime);
        if (delayTime > 0) {
          try {
            Thread.sleep(delayTime);
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // The action matches the one ringerModeReceiver checks; stopVoiceCallAudioRouting2
        // unregisters it and clears the flag.
        BroadcastHelper.registerReceiver(appContext, ringerModeReceiver, new IntentFilter(
            "com.fenmezo.ui.action.ringer.mode.change"));
        ringerReceiverRegistered = true;
      }

    } catch (Exception e) {
      Logger.error(tag, e);
    }

  }

  /**
   * stopVoiceCallAudioRouting
   */
  public void stopVoiceCallAudioRouting(boolean isGsmCallActive) {

    Logger.info(tag, "----- stopVoiceCallAudioRouting(isGSMCallActive) ------");
    // Cleared first, so reroutes triggered while the stop is in progress return early. This
    // variant leaves the ringer receiver registered; only stopVoiceCallAudioRouting2 removes it.
    mIsRoutingRequired = false;
    try {
      if (DeviceSpecificConfiguration.isAdjustStreamVolume()) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, 100, 0);
      }
    } catch (SecurityException e) {
      e.printStackTrace();
    }

    try {

      final LoneWorkerHandler handler = LoneWorkerHandler.SingletonHolder.getInstance();
      // While the siren plays, the observers stay registered; they keep updating the state fields,
      // but their routeAudio calls return early because the gate is now false.
      if (!handler.isSirenPlaying()) {
        BluetoothHeadsetStateReceiver.unregisterObserver();
        WiredHeadsetplugReciever.getInstance().unregisterObserver();
      }

      // SCO and the speaker are released only when isCatoCalled is false, text-to-speech is silent
      // and no siren plays. The speaker is kept during a GSM call.
      if (!POCMisc.getInstance().isCatoCalled()) {
        if (!GlobalSettingsAgent.getInstance().textToSpeech.isSpeaking() && !handler.isSirenPlaying()) {
          setBluetoothScoOn(false);
          if (!POCMisc.getInstance().isDeviceOnGsmCall()) {
            disableSpeakerPhoneState(false);
          }
        }
      }

      if (!handler.isSirenPlaying()) {
        abandonFocus();
      }

      // With always-on Bluetooth routing and a connected headset, SCO is started again after the
      // call. routeAudioToBluetoothHeadset does not check mIsRoutingRequired, so this works even
      // though the gate is now cleared.
      if (DeviceSpecificConfiguration.isAlwaysBtRoutingRequired() && !POCMisc.getInstance().isDeviceOnGsmCall() && CallSettings.getInstance().isBluetoothCallEnabled() && !AudioDeviceState.getInstance().isSpeakerphoneOn() && APIAgent.getInstance().isBluetoothHeadsetConnected()) {
        Logger.info(tag, "After GSM Call Bluetooth is connected, So do not stop the SCO on call end...");
        routeAudioToBluetoothHeadset();
      }

    } catch (Exception e) {
      Logger.error(tag, e);
    }
  }

  /**
   * stopVoiceCallAudioRouting
   */
  public void stopVoiceCallAudioRouting2(int callType) {

    Logger.info(tag, "----- stopVoiceCallAudioRouting() -----");
    // This stop variant also unregisters the ringer receiver, resets the mode to MODE_NORMAL,
    // abandons focus a second time and refreshes the stored audio state.
    mIsRoutingRequired = false;
    try {
      if (DeviceSpecificConfiguration.isAdjustStreamVolume()) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, 100, 0);
      }
    } catch (SecurityException e) {
      e.printStackTrace();
    }

    try {

      final LoneWorkerHandler handler = LoneWorkerHandler.SingletonHolder.getInstance();
      if (!handler.isSirenPlaying()) {
        BluetoothHeadsetStateReceiver.unregisterObserver();
        WiredHeadsetplugReciever.getInstance().unregisterObserver();
      }

      try {
        if (ringerReceiverRegistered) {
          Logger.info(tag, "----- stopVoiceCallAudioRouting() >> Unregistering mRingerModeReceiver ");
          BroadcastHelper.unregisterReceiver(appContext, ringerModeReceiver);
          ringerReceiverRegistered = false;
        }
      } catch (Exception e) {
        e.printStackTrace();
      }

      if (!POCMisc.getInstance().isCatoCalled() && !GlobalSettingsAgent.getInstance().textToSpeech.isSpeaking()) {
        if (!APIAgent.isEmergencyTonePlaying && !handler.isSirenPlaying()) {

          // A 200 ms pause comes before the SCO teardown when the active route is Bluetooth.
          if (getActiveRoutingDevice().equals(AudioRoute.ENUM_ROUTE_TO_BT)) {
            try {
              Thread.sleep(200);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          // SCO is released only when the tone was played and routing is not busy, and at least
          // one holds: always-on Bluetooth, GSM routing not skipped, or an ambient or remote
          // ambient call is active.
          if ((DeviceSpecificConfiguration.isAlwaysBtRoutingRequired() || !GlobalSettingsAgent.gsmRoutingSkipped || POCMisc.getInstance().isRemoteAmbientCallActive()
              || POCMisc.getInstance().isAmbientCallActive()) && POCMisc.getInstance().isTonePlayed() && !APIAgent.audioRoutingBusy) {
            setBluetoothScoOn(false);
          }
          if (!POCMisc.getInstance().isDeviceOnGsmCall()) {
            disableSpeakerPhoneState(false);
          }
        }
      }

      if (!POCMisc.getInstance().isDeviceOnGsmCall()) {
        if (!handler.isSirenPlaying()) {
          setAudioMode(AudioManager.MODE_NORMAL);
        }
      }
      if (!handler.isSirenPlaying()) {
        abandonFocus();
      }

      // This second abandon passes a null listener, unlike abandonFocus, which passes
      // audioFocusListener. It is skipped when the feature flag is set or the model string
      // matches.
      if ((!FeatureFlags.abandonFocusDisabled && !Build.MODEL.contains("MSLB-MKZ")) && !handler.isSirenPlaying()) {
        audioManager.abandonAudioFocus(null);
      }

      // The stored audio state is refreshed after every call type except ambient calls.
      if (!POCMisc.getInstance().isAmbientCallType(callType)) {
        AudioDeviceState.getInstance().refreshAudioState();
      }

      if (DeviceSpecificConfiguration.isAlwaysBtRoutingRequired() && CallSettings.getInstance().isBluetoothCallEnabled() && !AudioDeviceState.getInstance().isSpeakerphoneOn() && APIAgent.getInstance().isBluetoothHeadsetConnected()) {
        Logger.info(tag, "Bluetooth is connected, So do not stop the SCO on call end...");
        routeAudioToBluetoothHeadset();
      }

    } catch (Exception e) {
      Logger.error(tag, e);
    }
  }

  /**
   * During a GSM call the request is ignored and the current stored choice is returned, so callers
   * can tell the change was refused. Otherwise the choice is stored and routeAudio applies it if a
   * call is being routed.
   */
  public boolean setSpeakerphoneEnabled(boolean isEnabled) {

    Logger.info(tag, "-----setSpeakerphoneEnabled() >> isEnabled " + isEnabled + "-----");
    if (!POCMisc.getInstance().isDeviceOnGsmCall()) {
      AudioDeviceState.getInstance().setSpeakerphoneOn(isEnabled);
      routeAudio();
    } else {
      isEnabled = AudioDeviceState.getInstance().isSpeakerphoneOn();
    }
    return isEnabled;
  }

  /** Puts the audio on or off the speaker without storing it as the user's speaker choice. */
  public void setSpeakerOn(boolean isOn) {

    // Unlike setSpeakerphoneEnabled, this does not touch AudioDeviceState, so routeAudio and the
    // UI still follow the stored choice.
    if (isOn) {
      enableSpeakerPhone();
    } else {
      disableSpeakerPhoneState(false);
    }
  }

  /**
   * enableSpeakerPhone
   */
  public void enableSpeakerPhone() {

    // Does nothing when the speaker is already on. From UPSIDE_DOWN_CAKE on it selects the speaker
    // as the communication device, and before that it sets the speakerphone flag.
    if (!isSpeakerPhoneStateOn()) {
      Logger.info(tag, "----- enableSpeakerPhone() >> Enabling speakerphone...");
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        enableSpeakerPhoneState();
      } else {

        audioManager.setSpeakerphoneOn(true);
      }
    } else {
      Logger.info(tag, "----- enableSpeakerPhone() >> Speaker is already enable ");
    }
  }

  /**
   * disableSpeakerPhone
   */
  public void disableSpeakerPhoneState(boolean isFromButtonPress) {

    // Acts only when the speaker is on. From UPSIDE_DOWN_CAKE on it clears the communication
    // device, which returns the platform to its default route. isFromButtonPress is only logged.
    if (isSpeakerPhoneStateOn()) {
      Logger.info(tag, "----- disableSpeakerPhone() >> Disabling speakerphone " + isFromButtonPress);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        clearCommunicationDevice();
      } else {
        audioManager.setSpeakerphoneOn(false);
      }
    } else {
      Logger.info(tag, "----- disableSpeakerPhone() >> Speaker is already disabled ");
    }
  }

  /**
   * Getting Bluetooth State.
   */
  @Override
  public void onBluetoothStateChanged(BluetoothHeadsetState bluetoothHeadsetState) {

    Logger.info(tag, "----- IBluetoothHeadsetStateObserver:onReceive() >>  BT state = " + bluetoothHeadsetState);

    // A null state is ignored. The new state is stored before the settings check, so routing
    // started later sees it even if Bluetooth is disabled in settings now.
    if (bluetoothHeadsetState != null) {
      bluetoothState = bluetoothHeadsetState;
      if (!GlobalSettingsAgent.getInstance().isBluetoothEnabled()) {
        Logger.info(tag, "----- onReceive() >> Bluetooth not enabled: Ignoring audio routing -----");
        return;
      }

      if (bluetoothHeadsetState.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED)) {
        // Waits 1 s on a new thread before rerouting, giving the headset time to settle.
        // routeAudio is synchronized, so this cannot interleave with other reroutes.
        new Thread(new Runnable() {

          @Override
          public void run() {

            Thread.currentThread().setName("BTHeadsetConnectedThread");
            try {
              Thread.sleep(1000);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            if (DeviceSpecificConfiguration.isAttSamsungDevice()) {
              // The device-change notice on connect is sent only on devices selected by this
              // config check, while a disconnect always sends it.
              AudioDeviceNotifier.getInstance(getContext()).notifyChanged();//Bt connected
            }
            routeAudio();
          }
        }).start();


      } else if (bluetoothHeadsetState.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_DISCONNECTED)) {

        // A disconnect also waits 1 s and then reroutes. States other than connected or
        // disconnected are stored but trigger no reroute.
        new Thread(new Runnable() {

          @Override
          public void run() {

            try {
              Thread.sleep(1000);
            } catch (InterruptedException e) {

              Logger.error(tag, e);
            }
            Thread.currentThread().setName("BTHeadSetDisconnectedThread");
            AudioDeviceNotifier.getInstance(getContext()).notifyChanged();//Bt disconnect
            routeAudio();
          }
        }).

            start();
      }
    }

  }

  /**
   * This is the receiver for the Ringer mode change
   */
  public boolean ringerReceiverRegistered = false;
  /**
   * Reroutes when the app's ringer-mode action arrives. Intents without an action are ignored, and
   * the action is compared ignoring case.
   */
  public final BroadcastReceiver ringerModeReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {

      String action = intent.getAction();
      if (action == null) {
        return;
      }
      if (action.equalsIgnoreCase("com.fenmezo.ui.action.ringer.mode.change")) {
        Logger.info(tag, "----- mRingerModeReceiver:onReceive() >>  Ringer mode changed");
        AudioDeviceNotifier.getInstance(getContext()).notifyChanged();//ringer mode change
        routeAudio();
      }
    }
  };

  /**
   * Method returns the context of application
   *
   * @return
   */
  public static Context getContext() {

    // Returns null until getInstance has run, so AudioDeviceNotifier and BroadcastHelper calls
    // made before then get a null context.
    return appContext;
  }

  /**
   * abandonFocus
   *
   * @return true if the audio focus was abandoned
   */
  public boolean abandonFocus() {

    Logger.info(tag, "----- abandonFocus() -----");
    // 1 is AudioManager.AUDIOFOCUS_REQUEST_GRANTED, so any other result, such as a failed request,
    // returns false.
    return ((1 == audioManager.abandonAudioFocus(audioFocusListener)) ? true : false);
  }

  /**
   * This method is used to check if Bluetooth headset disconnect is pending.
   *
   * @return True or false
   */
  public boolean isBtDisconnectPending() {

    boolean isPending;

    // Latches are created with a count of 1, so a count of 1 means setBtDisconnectedLatch ran and
    // resetBtDisconnectedLatch has not released it yet.
    if (btDisconnectedLatch != null && btDisconnectedLatch.getCount() >= 1) {
      isPending = true;
    } else {
      isPending = false;
    }

    return isPending;
  }

  /**
   * reRoute
   */
  public void reroute() {

    // Still gated by mIsRoutingRequired, so it does nothing outside a call.
    routeAudio();
  }

  /**
   * Each latch is null until its set method runs. The set method replaces the stored object, and
   * the reset method counts down only the latch currently stored.
   */
  public CountDownLatch btDisconnectedLatch = null;
  public CountDownLatch btConnectedLatch = null;
  public CountDownLatch btDisconnectedGsmLatch = null;

  /**
   * informSpeakerStateToUI
   */
  public void informSpeakerStateToUi() {

    try {
      boolean isSpeakerEnable = false;
      // Reports the stored speaker choice from AudioDeviceState, not the actual output device.
      // Notifier failures are logged and swallowed.
      if (AudioDeviceState.getInstance().isSpeakerphoneOn()) {
        Logger.info(tag, "----- informSpeakerStateToUI() >> Speakerphone ON ");
        isSpeakerEnable = true;
      } else {
        Logger.info(tag, "----- informSpeakerStateToUI() >> Speakerphone OFF ");
        isSpeakerEnable = false;
      }
      CallManager.getInstance().getSpeakerNotifier().notifySpeaker(isSpeakerEnable);
    } catch (Exception e) {
      Logger.info(tag, e.toString());
      e.printStackTrace();
    }
  }

  /**
   * setModeNormal
   */
  public void setModeNormal() {

    // Still passes through setAudioMode's config and ambient-call checks, so MODE_NORMAL may not
    // be applied.
    setAudioMode(AudioManager.MODE_NORMAL);
  }

  /**
   * setBTAudioStateConnectedLatch: Setting bt audio state
   */
  public void setBtConnectedLatch(String from) {

    Logger.info(tag, "setBTAudioStateConnectedLatch() entry..." + from);

    APIAgent agent = APIAgent.getInstance();
    // A latch is created, and the connect timer started, only when APIAgent has an SCO receiver;
    // otherwise the old latch, possibly null, stays in place.
    if (agent.scoReceiver != null) {
      btConnectedLatch = new CountDownLatch(1);
      CountDownTimer timer = agent.btConnectedTimer;
      if (timer != null) {
        timer.start();
      }
    } else {
      Logger.info(tag, "BT set Latch failed Since scoReceiver is null");
    }

  }

  /**
   * resetBTAudioStateConnectedLatch: Resetting bt audio state
   */
  public void resetBtConnectedLatch(String from) {

    if (btConnectedLatch != null) {
      Logger.info(tag, "btAudioStateConnectedLatchCount Latch reset by: " + from + " btAudioStateConnectedLatch.getCount() " + btConnectedLatch.getCount());

      CountDownTimer timer = APIAgent.getInstance().btConnectedTimer;
      if (timer != null) {
        timer.cancel();
      }
      // Counting down until zero releases every waiting thread even if the count was raised, and
      // cancelling the timer first stops it from firing for a latch that is already released.
      while (btConnectedLatch.getCount() > 0) {
        btConnectedLatch.countDown();
      }
    }
  }

  /**
   * Get bt audio state connected latch
   *
   * @return CountDownLatch btAudioStateConnectedLatch
   */
  public CountDownLatch getBtConnectedLatch() {

    Logger.info(tag, "getBTAudioStateConnectedLatch " + btConnectedLatch);

    // May return null before setBtConnectedLatch has created a latch.
    return btConnectedLatch;
  }

  /**
   * setBTAudioStateDisconnectedLatch: Setting bt audio state
   */
  public void setBtDisconnectedLatch(String from) {

    Logger.info(tag, "setBTAudioStateDisconnectedLatch() entry..." + from);

    APIAgent agent = APIAgent.getInstance();
    if (agent.scoReceiver != null) {
      // Same pattern as the connected latch, but it starts APIAgent's activationCountDown timer,
      // which resetBtDisconnectedLatch cancels.
      btDisconnectedLatch = new CountDownLatch(1);
      CountDownTimer timer = agent.activationCountDown;
      if (timer != null) {
        timer.start();
      }
    } else {
      Logger.info(tag, "BT set Latch failed Since scoReceiver is null");
    }

  }

  /**
   * resetBTAudioStateDisconnectedLatch: Resetting bt audio disconnected state
   */
  public void resetBtDisconnectedLatch(String from) {

    if (btDisconnectedLatch != null) {
      Logger.info(tag, "btAudioStateDisconnectedLatchCount Latch reset by: " + from + " btAudioStateDisconnectedLatch.getCount() " + btDisconnectedLatch.getCount());

      CountDownTimer timer = APIAgent.getInstance().activationCountDown;
      if (timer != null) {
        timer.cancel();
      }
      // Releases the threads waiting in setBluetoothScoOn and in routeAudioToSpeaker's background
      // thread.
      while (btDisconnectedLatch.getCount() > 0) {
        btDisconnectedLatch.countDown();
      }
    }
  }

  /**
   * Get bt audio disconnected latch
   *
   * @return CountDownLatch btAudioStateDisconnectedLatch
   */
  public CountDownLatch getBtDisconnectedLatch() {

    Logger.info(tag, "getBTAudioStateDisconnectedLatch " + btDisconnectedLatch);

    // Returns null until setBtDisconnectedLatch has created a latch, so callers that await it must
    // check for null first.
    return btDisconnectedLatch;
  }

  /**
   * setBTAudioStateDisconnectedLatchForGsm
   */
  public void setGsmLatch(String from) {

    Logger.info(tag, "setBTAudioStateDisconnectedLatchForGsm() entry..." + from);

    APIAgent agent = APIAgent.getInstance();
    if (agent.scoReceiver != null) {
      // The GSM latch has no timer, so only resetGsmLatch releases the threads that
      // setBluetoothScoOn holds on it.
      btDisconnectedGsmLatch = new CountDownLatch(1);
    } else {
      Logger.info(tag, "BT set Latch failed Since scoReceiver is null");

    }
  }

  public void resetGsmLatch(String from) {
    if (btDisconnectedGsmLatch != null) {
      Logger.info(tag, "btAudioStateDisconnectedLatchForGsm Latch reset by: " + from);
      // There is no timer to cancel here; the loop only releases the waiters.
      while (btDisconnectedGsmLatch.getCount() > 0) {
        btDisconnectedGsmLatch.countDown();
      }
    }
  }

  /**
   * Get bt audio disconnected latch for GSM
   *
   * @return CountDownLatch btAudioStateDisconnectedLatchForGsm
   */
  public CountDownLatch getBtDisconnectedGsmLatch() {

    Logger.info(tag, "getBTAudioStateDisconnectedLatchForGsm " + btDisconnectedGsmLatch);

    // setBluetoothScoOn null-checks this value before waiting on it.
    return btDisconnectedGsmLatch;
  }

  /**
   * Wired headset callback registered at call start: it ignores null, stores the state, notifies
   * listeners, reroutes, and then broadcasts the new state as its enum name.
   */
  public final IEarPieceSateObserver iEarPieceSateObserver = new IEarPieceSateObserver() {

    @Override
    public void onReceive(WiredHeadsetState state) {

      Logger.info(tag, "----- IEarPieceSateObserver:onReceive() >>  state: " + state);
      if (state != null) {
        wiredState = state;
        AudioDeviceNotifier.getInstance(getContext()).notifyChanged();//headset plug or unplug

        routeAudio();

        // The broadcast is sent after routeAudio returns, so receivers see it only once the
        // reroute has run or been skipped.
        final Intent intent = new Intent("com.fenmezo.ui.action.wired_accessary_state_changed");
        intent.putExtra("com.fenmezo.ui.extra.wired_accessary_state_key", state.toString());
        BroadcastHelper.sendBroadcast(getContext(), intent);

      }
    }

  };

  public void enableUsbHeadset(boolean flag) {

    Logger.info(tag, "-----enableUSBHeadset() >> Is USB enabled " + flag + "-----");

    // Updates both AppContextHolder and this object's usbState, because getActiveRoutingDevice and
    // routeAudio read USB state from different places.
    AppContextHolder.getInstance().setUsbHeadsetEnabled(flag);

    if (flag) {
      usbState = UsbAudioStates.ENUM_USB_HEADSET_CONNECTED;
    } else {
      usbState = UsbAudioStates.ENUM_USB_HEADSET_DISCONNECTED;
    }

    // The audio state is reset before the UI update, so informSpeakerStateToUi reports the speaker
    // choice after the reset.
    AudioDeviceState.getInstance().resetAudioState();

    informSpeakerStateToUi();

    AudioDeviceNotifier.getInstance(getContext()).notifyChanged();
    routeAudio();
  }

  /**
   * Turns the speaker off when the audio routing is reset.
   */
  public void disableSpeaker() {

    // Turns the speaker off whenever called, with none of the call or GSM checks that
    // resetAudioRouting3 makes.
    DeviceSpecificConfiguration.isResetAudioRouteDisableSpeaker();
    Logger.info(tag, "Disabled Speaker for Android P devices...");
    disableSpeakerPhoneState(false);
  }

  /**
   * Stops the Bluetooth routing for channel change CATO messages.
   */
  public void stopBtRoutingForChannelChange() {

    Logger.info(tag, "---- stopBTRouting for Channel change CATO messsages -----");
    // Only drops SCO; the speaker, the mode and focus are left as they are.
    setBluetoothScoOn(false);
  }

  /**
   * Resets the speaker and Bluetooth routing when no call, ringing or video call is active.
   */
  public void resetAudioRouting3() {

    Logger.info(tag, "-----resetAudioRouting() -----");
    // The reset is skipped entirely while any of these holds: PTT call, ringing, video call,
    // speaker muted, or Bluetooth routing busy.
    if (!(GlobalSettingsAgent.pttCallActive || GlobalSettingsAgent.isRinging() ||
        POCMisc.getInstance().isVideoCallActive() || GlobalSettingsAgent.speakerMuted || GlobalSettingsAgent.bluetoothRoutingBusy)) {
      DeviceSpecificConfiguration.isResetAudioRouteDisableSpeaker();
      Logger.info(tag, "Disabled Speaker for Android P devices...");
      if (!POCMisc.getInstance().isDeviceOnGsmCall()) {
        disableSpeakerPhoneState(false);
      }

      // SCO is dropped only when, in addition, isCatoCalled is false and text-to-speech is silent.
      if (!POCMisc.getInstance().isDeviceOnGsmCall() && !POCMisc.getInstance().isCatoCalled() && !GlobalSettingsAgent.getInstance().textToSpeech.isSpeaking()) {
        setBluetoothScoOn(false);
      }
    }
  }

  /**
   * Routes for PTX recording only and does nothing when it has not started. The priority mostly
   * follows routeAudio, but it reads states from AppContextHolder and sleeps on the calling thread
   * after some routes so the switch settles before recording.
   */
  public void audioRoutingForRecord() {

    final boolean isPtxAudioRecordingStarted = POCMisc.getInstance().isPtxAudioRecordingStarted();
    Logger.info(tag, "audioRoutingForRecord isPtxAudioRecordingStarted " + isPtxAudioRecordingStarted);
    if (!isPtxAudioRecordingStarted) {
      Logger.info(tag, "audioRoutingForRecord PtxAudioRecording is not Started ");
      return;
    }
    final BluetoothHeadsetState bluetoothHeadsetState = AppContextHolder.getInstance().getBluetoothState();
    final WiredHeadsetState earPieceState = AppContextHolder.getInstance().getWiredState();
    final UsbAudioStates usbPieceState = AppContextHolder.getInstance().getUsbState();
    // The ringer mode is read fresh from a new AudioManager lookup; it is used only for the
    // ambient-call speaker case.
    final int ringerMode = ((AudioManager) AppContextHolder.getAppContext().getSystemService(Context.AUDIO_SERVICE)).getRingerMode();

    Logger.info(tag, "bluetoothHeadsetState " + bluetoothHeadsetState + " earPieceState " + earPieceState + " usbPieceState " + usbPieceState);
    if (AudioDeviceState.getInstance().isSpeakerphoneOn()) {//Routing to Speaker
      // Unlike routeAudio, a stored speaker choice yields to a connected Bluetooth headset when
      // Bluetooth calls are enabled.
      if ((CallSettings.getInstance().isBluetoothCallEnabled() && bluetoothHeadsetState.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED))) {
        Logger.info(tag, "audioRoutingForRecord routeAlertAudioToBtHeadset");
        routeAlertToBtHeadset();
      } else {
        Logger.info(tag, "audioRoutingForRecord routeAlertAudioToSpeaker true");
        routeAlertToSpeaker(true);
      }
    } else if (DeviceSpecificConfiguration.isBtRoutingToBePrioritized() && bluetoothHeadsetState.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && GlobalSettingsAgent.getInstance().isBluetoothEnabled()) {
      Logger.info(tag, "audioRoutingForRecord routeAlertAudioToBtHeadset");
      routeAlertToBtHeadset();
      try {
        // Sleeps one configured duration, and a second one only with the optimisation on and
        // Bluetooth audio still not connected, so the wait is at most twice getSleepDuration.
        Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
        if (DeviceSpecificConfiguration.isBtOptimisationNeeded() && AudioDeviceState.getInstance().getBtAudioState() != BtAudioState.ENUM_BT_AUDIO_CONNECTED) {
          Logger.info(tag, "SCO_CONNECTED not recevied in 700ms ,again waiting for 700ms");
          Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
          Logger.info(tag, "Extra waiting for SCO_CONNECT Completed ");
        }
      } catch (InterruptedException e) {
        Logger.error(tag, e);
      }
    } else if (usbPieceState.equals(UsbAudioStates.ENUM_USB_HEADSET_CONNECTED)) {
      Logger.info(tag, "Inside USB connected state");
      // Mirrors routeAudio's USB case with MODE_NORMAL before routing, then waits 100 ms.
      setAudioMode(AudioManager.MODE_NORMAL);
      Logger.info(tag, "audioRoutingForRecord routeAlertAudioToUsbHeadset");
      routeAlertToUsbHeadset();
      try {
        Thread.sleep(100);
      } catch (InterruptedException e) {
        Logger.error(tag, e);
      }
    } else if (earPieceState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)) {
      Logger.info(tag, "audioRoutingForRecord routeAlertAudioToWiredHeadset");
      routeAlertToWiredHeadset();
      try {
        // The wired route gets a fixed 300 ms settling wait.
        Thread.sleep(300);
      } catch (InterruptedException e) {
        Logger.error(tag, e);
      }
    } else if (bluetoothHeadsetState.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && GlobalSettingsAgent.getInstance().isBluetoothEnabled()) { //Routing to Bluetooth Headset
      Logger.info(tag, "audioRoutingForRecord routeAlertAudioToBtHeadset");
      routeAlertToBtHeadset();
      try {
        Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
        if (DeviceSpecificConfiguration.isBtOptimisationNeeded() && AudioDeviceState.getInstance().getBtAudioState() != BtAudioState.ENUM_BT_AUDIO_CONNECTED) {
          Logger.info(tag, "SCO_CONNECTED not recevied in 700ms ,again waiting for 700ms");
          Thread.sleep(DeviceSpecificConfiguration.getSleepDuration());
          Logger.info(tag, "Extra waiting for SCO_CONNECT Completed ");
        }
      } catch (InterruptedException e) {
        Logger.error(tag, e);
      }
    } else if ((POCMisc.getInstance().isAmbientCallActive() && ringerMode == AudioManager.RINGER_MODE_NORMAL)) {
      Logger.info(tag, "audioRoutingForRecord routeAlertAudioToSpeaker");
      routeAlertToSpeaker(true);
    } else if (!APIAgent.isEmergencyTonePlaying) {
      Logger.info(tag, "audioRoutingForRecord routeAudioToSpeaker(false)");
      routeAudioToSpeaker(false);
    } else {
      Logger.info(tag, "audioRoutingForRecord routeAlertAudioToSpeaker");
      routeAlertToSpeaker(true);
    }
  }

  public void routeAlertToSpeaker(boolean isRecording) {

    Logger.info(tag, "----- routeAlertAudioToSpeaker() -----");
    final LoneWorkerHandler handler = LoneWorkerHandler.SingletonHolder.getInstance();
    // Does nothing during a GSM call. When not recording, it also stays out of the way while the
    // siren plays. Recording enables the speaker, and any other call disables it; SCO is dropped
    // first in both cases.
    if (!POCMisc.getInstance().isDeviceOnGsmCall() && (isRecording || !handler.isSirenPlaying())) {
      setBluetoothScoOn(false);
      if (isRecording) {
        enableSpeakerPhone();
      } else {
        disableSpeakerPhoneState(true);
      }

      // On models whose Build.MODEL contains this string, the mode is also switched to
      // MODE_IN_COMMUNICATION.
      if (Build.MODEL.contains("MSLB-MKZ")) {
        setAudioMode(AudioManager.MODE_IN_COMMUNICATION);
      }
      return;
    }
    Logger.info(tag, "routeAlertAudioToSpeaker() :- Device in GSM call. So return without speaker enable/disable");

  }

  public void routeAlertToWiredHeadset() {

    Logger.info(tag, "----- routeAlertAudioToWiredHeadset() -----");
    // Unlike routeAudioToWiredHeadset, it neither unmutes the microphone nor notifies the UI, and
    // on older releases it turns the speaker off before SCO.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      if (!isWiredHeadSetStateOn()) {
        enableWiredHeadSetState();
      } else {
        Logger.info(tag, "routeAudioToUsbHeadset() already UsbHeadSetState is enabled CommunicationDeviceType " + getCommunicationDeviceType());
      }
    } else {
      disableSpeakerPhoneState(false);
      setBluetoothScoOn(false);
    }
  }

  public void routeAlertToUsbHeadset() {

    Logger.info(tag, "----- routeAlertAudioToUsbHeadset() -----");
    // The USB counterpart of routeAlertToWiredHeadset, with the same order and no microphone or UI
    // steps.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      if (!isUsbHeadSetStateOn()) {
        enableUsbHeadSetState();
      } else {
        Logger.info(tag, "routeAudioToUsbHeadset() already UsbHeadSetState is enabled CommunicationDeviceType " + getCommunicationDeviceType());
      }
    } else {
      disableSpeakerPhoneState(false);
      setBluetoothScoOn(false);
    }
  }

  public void routeAlertToBtHeadset() {

    Logger.info(tag, "----- routeAlertAudioToBtHeadset() -----");
    // The speaker is cleared first only when DeviceCapabilities reports no Bluetooth headset
    // support. setBluetoothScoOn may then block on the GSM or disconnect latch.
    if (!DeviceCapabilities.getInstance().isBluetoothHeadsetSupported()) {
      disableSpeakerPhoneState(false);
    }
    setBluetoothScoOn(true);
  }

  /**
   * Routes reported by getActiveRoutingDevice and mapped by setCommunicationDevicePath to
   * AudioDeviceInfo types; getActiveRoutingDevice never returns ENUM_ROUTE_TO_USB_HEADSET.
   */
  public enum AudioRoute {
    ENUM_ROUTE_TO_EARPICE,
    ENUM_ROUTE_TO_SPEAKER,
    ENUM_ROUTE_TO_BT,
    ENUM_ROUTE_TO_WIRED_ACCESSORY,
    ENUM_ROUTE_TO_USB_HEADSET,
  }
}
