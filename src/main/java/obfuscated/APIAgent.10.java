package obfuscated;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Network;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.Vibrator;
import android.telephony.TelephonyManager;
import com.fenmezo.ui.receivers.WiredHeadsetplugReciever;
import com.fenmezo.ui.util.logger.AutoLogPublisherIntentService;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

public class APIAgent {

	public long elapsedTime;
	
	/**
	 * These flags are static, so every instance shares the same tone-in-progress state.
	 */
	public static boolean isEmergencyTonePlaying = false; 
	public static boolean gcmTonePlaying = false;
	public static Activity activity = null;
	public LocationRequester locationRequest;
	public EventListener callAgent;
	public Timer toneTimer;
	public Timer glrTimer;
	public Timer exitEmrgTimer;
	public Timer emrgToneTimer;
	public TimerTask glrTimerTask;
	public BroadcastReceiver radioTechReceiver;
	public BroadcastReceiver phoneEventReceiver;
	public double latitude2;
	public double altitude;
	public double accuracy;
	public static boolean audioInUse = false;
	public TelephonyManager telephonyManager;
	public boolean enabled2;
	public Context context;
	public ExecutorService executor;

	public final BroadcastReceiver phoneStateReceiver;
	public AudioRouter audioRouter;
	public boolean channelToneOn;

	public BroadcastReceiver wifiConnectivityReceiver;

	public Network activeNetwork;
	public Object imsiLock;

	public final BroadcastReceiver mobileInitialReceiver;

	public final BroadcastReceiver displayReceiver;

	public Set<Activity> activities;

	public LocationRequester initialEmergencyRequest;
	
	/**
	 * This runs on the owning Timer's thread, not the main thread.
	 */
	public class ToneRepeatTask extends TimerTask {
		@Override
		public void run() {
			Logger.debug("com.fenmezo.platform.APIAgent", "-------------On onToneRepeateTimerExpired------------");
			handleToneRepeat();
		}
	}

	public final void playChannelTone(long tone) {  

		if (FeatureFlags.ProtocolSupportEventTest) 
			return;    

		// Only the error tone (37) vibrates here. A vibration failure is swallowed so the tone
		// still plays.
		if(tone == 37 && CallState.getInstance().isVibrateEnabled() && !CallManager.getInstance().isDeviceOnCall()){
			// playing vibration for 1000 milli secs
			try {
				vibrateDevice(1000); 
			}catch(Exception e){
				e.printStackTrace();
			}
		}

		// This stores the tone id, not a time.
		elapsedTime = tone;

		try {
			final String TAG_METHOD_NAME = "playChannelToneTask";
			AssetFileDescriptor afd = null;  


			Logger.debug("com.fenmezo.platform.APIAgent", "---"+TAG_METHOD_NAME+" :: ThreadID:---" + Thread.currentThread().getId());

			AudioManager am =(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int currentMode = am.getRingerMode();
			int lStreamType = AmbientCallChecker.getStreamTypeForTone(tone);
			Logger.debug("com.fenmezo.platform.APIAgent", "--- "+TAG_METHOD_NAME+" ::lStreamType ---" + lStreamType);
			MediaPlayer player = new MediaPlayer();
			configurePlayer(player);

			player.reset();
			// Only ids 34 to 37 map to an asset. Any other id leaves afd null, the offset read
			// below throws, and the outer catch only logs it, so nothing plays.
			if (tone == 35) 	// mid Channel Tone
				afd = context.getAssets().openFd("mid_channel.wav");
			else if (tone == 36) 	// last channel tone
				afd = context.getAssets().openFd("last_channel.wav");
			else if (tone == 34)   // first channel tone
				afd = context.getAssets().openFd("first_channel.wav");
			else if (tone == 37)  { // Error tone
				afd = context.getAssets().openFd("error.wav");			
			}

			// Assets are stored inside the package, so the descriptor covers a slice of a larger
			// file. The offset and length limit playback to that slice.
			long start = afd.getStartOffset();
			long end = afd.getLength();

			player.setDataSource(afd.getFileDescriptor(), start, end);

			float streamVol = CallState.getInstance().getToneVolumeLevel3();
			Logger.debug("com.fenmezo.platform.APIAgent", "-----"+TAG_METHOD_NAME+"::toneVolumeLevel-----"+streamVol);
			// A stored volume of 0 is treated as full volume, so channel tones are never silent
			// because of this setting.
			if (streamVol == 0f || streamVol == 0.0) {
				streamVol = 1.0f;
			}  

		 	AudioRoute audioRoute = AppContextHolder.getInstance().getAudioRoute(); 
		 	WiredHeadsetState wiredHeadsetState = AppContextHolder.getInstance().getWiredHeadsetState();
			if (currentMode == AudioManager.RINGER_MODE_NORMAL) {
				player.setAudioStreamType(lStreamType);

			} else {
				// Outside normal ringer mode, tones for which isFloorTone is true keep the
				// player's default stream type.
				if (!isFloorTone(tone)) {
					player.setAudioStreamType(lStreamType);
				}
			}


			// Focus is requested before routing and playback, so other audio ducks instead of
			// stopping.
			requestAudioFocus(am, lStreamType, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
			if(AudioDeviceState.getInstance().isSpeakerMode() == true){
				if(CallManager.getInstance().isDeviceOnCall()){
					Logger.debug("com.fenmezo.platform.APIAgent", "-----"+TAG_METHOD_NAME+"::isDeviceOnCall-- retrun from here---"+CallManager.getInstance().isDeviceOnCall());
					// On a call in speaker mode the method returns before the speaker is switched
					// on, so no tone plays.
					return;
				}
				audioRouter.setSpeakerOn(true);
			}else if(AmbientCallChecker.isBluetoothScoWaitEnabled() && audioRoute.equals(AudioRoute.ENUM_BLUETOOTH_HEADSET_CONNECTED) && CallState.getInstance().isBluetoothToneEnabled()){
				boolean isBluetoothEnabled = audioRouter.isBluetoothScoOn();
				if(isBluetoothEnabled == false){  
					audioRouter.startBluetoothSco();
					try {
						if (!AmbientCallChecker.skipBluetoothWait()  && AudioDeviceState.getInstance().getBtAudioState() != BtAudioState.ENUM_BT_AUDIO_CONNECTED) { 
							CountDownLatch receiverLatch = audioRouter.getScoConnectLatch();
							// This await has no timeout, so the calling thread blocks until the
							// router counts the latch down.
							receiverLatch.await();
						}
					}catch (InterruptedException inter) {
						Logger.error("com.fenmezo.platform.APIAgent", inter);
					} 
				}
			}else if(wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED)){
				audioRouter.routeToWiredHeadset();
				try {
					// This pause gives the wired-headset route time to take effect before the tone
					// starts.
					Thread.sleep(300);
				}catch (InterruptedException inter) {
					Logger.error("com.fenmezo.platform.APIAgent", inter);
				}
			}else if(audioRoute.equals(AudioRoute.ENUM_BLUETOOTH_HEADSET_CONNECTED) && CallState.getInstance().isBluetoothToneEnabled()){//For Voice Control Buttons 
				boolean isBluetoothEnabled = audioRouter.isBluetoothScoOn();
				if(isBluetoothEnabled == false){
					audioRouter.startBluetoothSco();
					try {
						if(!AmbientCallChecker.skipBluetoothWait()){
							// This branch waits a fixed delay instead of the SCO latch used in the
							// branch above.
							Thread.sleep(AmbientCallChecker.getBluetoothConnectDelay());
						}
					}catch (InterruptedException inter) {
						Logger.error("com.fenmezo.platform.APIAgent", inter);
					}
				}
			}else if(CallManager.getInstance().isSpeakerPreferred() == true && currentMode == AudioManager.RINGER_MODE_NORMAL 
					|| ((AudioDeviceState.getInstance().isSpeakerMode() == false) && audioRoute.equals(AudioRoute.ENUM_BLUETOOTH_HEADSET_DISCONNECTED) )){
				audioRouter.setSpeakerOn(true);
			}

			// In vibrate ringer mode the device vibrates as well as playing the tone, unless a
			// call is active.
			if(currentMode == AudioManager.RINGER_MODE_VIBRATE && !CallManager.getInstance().isDeviceOnCall()){
				vibrateDevice(1000);
			}

			Logger.debug("com.fenmezo.platform.APIAgent", "---"+TAG_METHOD_NAME+"::toneVolumeLevel---"+streamVol);
			player.setVolume(streamVol, streamVol);
			player.prepare();
			player.start();
			Logger.debug("com.fenmezo.platform.APIAgent", "---"+TAG_METHOD_NAME+":: Played Tone-------" + tone);
			Logger.debug("com.fenmezo.platform.APIAgent", "---"+TAG_METHOD_NAME+" :: Played Tone------- ThreadID: " + Thread.currentThread().getId());

			// The descriptor is closed only after start succeeds. The exception path skips this
			// close.
			afd.close();

		} catch (Exception e) {
			e.printStackTrace(); 
			Logger.debug("com.fenmezo.platform.APIAgent", "---playChannelToneTask:: Exception---" + e.getMessage());
		}
	}

	public boolean isBatteryCharging2() {
		Logger.debug("com.fenmezo.platform.APIAgent", "isBatteryCharging()");

		boolean batteryCharging = false;

		// Get the current battery charging state from the sticky ACTION_BATTERY_CHANGED broadcast,
		// read through a null BroadcastReceiver.
		IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

		// Registering a null receiver returns the current sticky battery intent without
		// registering anything, so nothing needs unregistering.
		Intent batteryStatus = context.registerReceiver(null, ifilter);

		// If the "Sticky Intent" is obtained correctly,
		if (batteryStatus != null) {
			// Get the battery charging status.
	        int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

	        // Check if the charging state is any of the charging types.
	        boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
	                             status == BatteryManager.BATTERY_STATUS_FULL;

	        // This override forces true whatever the status is. It applies only when the sticky
	        // intent exists; a null intent always gives false.
	        if (AmbientCallChecker.assumeBatteryCharging()) {
	        	batteryCharging = true;
	        }
	        else {
	        	batteryCharging = isCharging;
	        }

	        Logger.event(Logger.EVENT_LOG, "com.fenmezo.platform.APIAgent", Logger.INFO_LEVEL, "BATTERY_STATUS = " + status + " return : " + batteryCharging);
		}
		else {
			Logger.debug("com.fenmezo.platform.APIAgent", "isBatteryCharging() >> Sticky intent is null.");
		}

		return batteryCharging;
	}

	// Requires VIBRATE permission
	public void vibrateDevice(int durationMs) {
		if(AmbientCallChecker.needsWakeLockForVibrate()) {
			Logger.debug("com.fenmezo.platform.APIAgent", "--------- vibrateDevice acquired PARTIAL_WAKE_LOCK for 2 secs ---------");
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "voiceapp:com.fenmezo.platform.APIAgent");
			if(wakeLock != null) {
				// The 2000 ms timeout releases the lock on its own and covers the 1000 ms
				// vibrations used by callers. The lock is not kept.
				wakeLock.acquire(2000);
			}
		}
		Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		v.vibrate(durationMs);
	}

	public void publishAutoLog() {
		try {
			// A value of 1 aborts the rollover completely.
			if(CallState.getInstance().getMetricoSupport() == 1){
				Logger.debug("com.fenmezo.platform.APIAgent", "------------Log Roll Over Aborted: MOS SCORE FLAG ENABLED-------");
				return;
			}

			int autoLogPublishState = CallState.getInstance().getAutoLogPublishState3();
			Logger.debug("com.fenmezo.platform.APIAgent", "autoLogpublisher " + autoLogPublishState);
			// State 2 sends a plain rollover. Every other state sends the same action typed
			// "Archive".
			if (autoLogPublishState == 2) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Thread.currentThread().setName("onLogRollOver Thread");
						// If the context is null at run time, the thread exits without enqueuing
						// anything.
						if (getContextOf(APIAgent.this) != null) {
							Intent intent = new Intent(getContextOf(APIAgent.this), AutoLogPublisherIntentService.class);
							intent.setAction("cde_log_rollover");

							// Enqueues the work based on intent.
							AutoLogPublisherIntentService.enqueueLogPublish(getContextOf(APIAgent.this), intent);
						}
					}
				}).start();
			}
			else {
				Logger.debug("com.fenmezo.platform.APIAgent", "---------Auto Log rollover Publisher Disabled---------");
				new Thread(new Runnable() {
					@Override
					public void run() {
						Thread.currentThread().setName("onLogRollOver Thread");
						if (getContextOf(APIAgent.this) != null) {
							Intent intent = new Intent(getContextOf(APIAgent.this), AutoLogPublisherIntentService.class);
							intent.setAction("cde_log_rollover");
							intent.setType("Archive");
							// Enqueues the work based on intent.
							AutoLogPublisherIntentService.enqueueLogPublish(getContextOf(APIAgent.this), intent);
						}
					}
				}).start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void registerShutdownReceivers () {
		try {
			if (context != null) {
				int sdkInt = Build.VERSION.SDK_INT;
				// Above API 33 the flag-taking overload is used, because newer platforms require
				// an export flag when a receiver takes non-system broadcasts such as the vendor
				// power-off actions.
				if (sdkInt <= Build.VERSION_CODES.TIRAMISU) {
					context.registerReceiver(phoneEventReceiver, new IntentFilter("com.htc.intent.action.QUICKBOOT_POWEROFF"));
				} else {
					context.registerReceiver(phoneEventReceiver, new IntentFilter("com.htc.intent.action.QUICKBOOT_POWEROFF"), Context.RECEIVER_EXPORTED);
				}
				if (sdkInt <= Build.VERSION_CODES.TIRAMISU) {
					context.registerReceiver(phoneEventReceiver, new IntentFilter("android.intent.action.QUICKBOOT_POWEROFF"));
				} else {
					context.registerReceiver(phoneEventReceiver, new IntentFilter("android.intent.action.QUICKBOOT_POWEROFF"), Context.RECEIVER_EXPORTED);
				}
				context.registerReceiver(phoneEventReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN));

				if (sdkInt <= Build.VERSION_CODES.TIRAMISU) {
					context.registerReceiver(phoneEventReceiver, new IntentFilter(Intent.ACTION_CAMERA_BUTTON));
				} else {
					context.registerReceiver(phoneEventReceiver, new IntentFilter(Intent.ACTION_CAMERA_BUTTON), Context.RECEIVER_EXPORTED);
				}

				context.registerReceiver(phoneEventReceiver, new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED));
				
				context.registerReceiver(WiredHeadsetplugReciever.getInstance(), new IntentFilter(Intent.ACTION_HEADSET_PLUG));

					// Register locale change to update UI elements
                try{
                    // This registration has its own try, so a failure here is logged and the outer
                    // catch is not reached.
                    if(AmbientCallChecker.isLocaleChangeSupported())
                        context.registerReceiver(displayReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
                }catch(Exception e){
                	Logger.debug("com.fenmezo.platform.APIAgent","Exception while register localeChangeReceiver : "+e.getMessage());
                }
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	public void playToneWhenIdle(long timeInMilles, String contact, String text) {
		CallState.getInstance();
		// Without a ready SIM on a telephony device nothing is sent. Otherwise the text is sent
		// even though the next line is indented.
		if(CallState.isTelephonySupported(context) && telephonyManager.getSimState()!=TelephonyManager.SIM_STATE_READY)return;
			sendTextMessageViaIntent(timeInMilles, contact, text);
	}

	public void pickNativeTone(String pickerType) {
		// These flags are set before the picker opens, so leaving the app counts as a native
		// dialog, not a move to the background.
		CallState.nativePickerOpened = true;
		CallManager.getInstance().setAppBgFgStatus(AppState.APP_STATE_BACKGROUND_NATIVEDIALOG);
		Logger.event(Logger.EVENT_LOG, Logger.MODULE_TAG, Logger.TRACE_LEVEL, "CALLED SET_SELECTED_TONE Plugin for Native Device tone");
		Logger.debug("com.fenmezo.platform.APIAgent", "Entering native picker Activity to pick native tone!");
		// Set an intent for choose a ringtone

		final int RINGTONE_PICKER_REQUEST_CODE_INCOMMING = 99;
		final int RINGTONE_PICKER_REQUEST_CODE_OUTGOING = 100;
		final int RINGTONE_PICKER_REQUEST_CODE_GEOFENCE = 98;


		// the stored tone setting is ';'-separated, with the uri at index 2
		String embedText[] = null;
		Uri nativeTone = null; 
		// The default notification tone is kept when the setting has no ';' or when the picker
		// type is geofence.
		nativeTone = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);

		if(pickerType.equals("IPA_TONE")){
			String currTone = CallSettings.getInstance().getIpaTone();
			// A value that has ';' but fewer than three fields throws here. "NA" in the third
			// field selects the default notification tone, so "a;b;NA" gives the default.
			if (currTone.contains(";")) {
				embedText = currTone.split(";");
				if(embedText[2].equals("NA")){
					nativeTone = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
				}else{
					nativeTone = Uri.parse(embedText[2]);
				}    
			}
		}else if(pickerType.equals("Message_Tone")){
			String currTonex = CallSettings.getInstance().getMessageTone();
			if (currTonex.contains(";")) {
				embedText = currTonex.split(";");
				if(embedText[2].equals("NA")){
					nativeTone = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
				}else{
					nativeTone = Uri.parse(embedText[2]);
				}    
			}
		}

		Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, "Select Tone");  
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, false);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, false);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		Ringtone currentRingtone = RingtoneManager.getRingtone(context, nativeTone);
		intent.putExtra(currentRingtone + "", true);
		intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, nativeTone == null ? null : nativeTone);

		// Checking which tone is set to display in native picker Activity

		if(pickerType.equals("IPA_TONE")){
			Logger.debug("com.fenmezo.platform.APIAgent", "Native tone for IPA!");
			// The request code marks which setting the picked tone belongs to when the result
			// returns. An unknown pickerType opens no picker.
			activity.startActivityForResult(intent, RINGTONE_PICKER_REQUEST_CODE_INCOMMING); 
		}else if(pickerType.equals("Message_Tone")){
			Logger.debug("com.fenmezo.platform.APIAgent", "Native tone for Message!");
			activity.startActivityForResult(intent, RINGTONE_PICKER_REQUEST_CODE_OUTGOING);  
		}else if(pickerType.equals("Message_Tone_Geofence")){
			Logger.debug("com.fenmezo.platform.APIAgent", "Native tone for Geofence!");
			activity.startActivityForResult(intent, RINGTONE_PICKER_REQUEST_CODE_GEOFENCE);
		}

		Logger.debug("com.fenmezo.platform.APIAgent", "Native tone picker open to choose ringtone!");
	}

	public void requestInitialEmergencyLocation() {
		// The requester is created once and reused. Later calls only request updates again.
		if (initialEmergencyRequest == null) {
			initialEmergencyRequest = new LocationRequester(
					LocationRequester.REQUESTTYPE.INSTANCE_INITIAL_EMERGENCY);
		}

		Logger.debug("com.fenmezo.platform.APIAgent", "Request location updates for initial emergency");

		initialEmergencyRequest.requestLocationUpdates();
	}

    /**
	 * Returns the current location info.
	 */
	public String getLocationInfo() {
		Logger.debug("com.fenmezo.platform.APIAgent", "--------- Entering getLocationInfo :- ");
		String location = LoginManager.Companion.getInstance().getLocationInfo();
		return location;
	}

	public boolean shouldAlertAudioPlay2() {
		boolean retVal = false;
		try {
			AudioRoute audioRoute = AppContextHolder.getInstance().getAudioRoute();
			WiredHeadsetState wiredHeadsetState = AppContextHolder.getInstance().getWiredHeadsetState();
			// The headset alert setting applies only while a headset is connected. Otherwise the
			// general alert-audio setting decides.
			if (audioRoute.equals(AudioRoute.ENUM_BLUETOOTH_HEADSET_CONNECTED) && CallState.getInstance().isHeadsetAlertEnabled()) {
				retVal = true;
			}
			else if (wiredHeadsetState.equals(WiredHeadsetState.ENUM_WIRED_HEADSET_CONNECTED) && CallState.getInstance().isHeadsetAlertEnabled()) {
				retVal = true;
			}
			else if (CallState.getInstance().isAlertAudioEnabled()) {
				retVal = true;
			}
		} catch (Exception e) {	
			Logger.error("com.fenmezo.platform.APIAgent", e);  
			// Any failure while reading state counts as allowed, so alerts play rather than go
			// silent.
			retVal = true;
		}
		return retVal;
	}

	/**
	 * stop location updates
	 */
	public void stopLocationUpdates() {
		if(locationRequest!=null){
			locationRequest.stopLocationUpdates();
		}
	}

	public void playTone(final long tone, final boolean isUserEvent) {
		if (FeatureFlags.ProtocolSupportEventTest) 
			return;

		try {
			Logger.debug("com.fenmezo.platform.APIAgent", "---Playing Tone-------" + tone);
			Logger.event(Logger.EVENT_LOG, "com.fenmezo.platform.APIAgent", Logger.INFO_LEVEL, "---Playing Tone------- id = " + tone);
			Logger.debug("com.fenmezo.platform.APIAgent", "---------------isGCMTonePlayInprogress in playtone ------------------" + gcmTonePlaying);

			if(CallState.getInstance().isDndEnabled()){
				CallState.getInstance();
				// Under DND every tone is dropped unless dndToneAllowed is set.
				if(!CallState.dndToneAllowed){
					Logger.debug("com.fenmezo.platform.APIAgent", "Device in DND so no playTone!");
					return;
				}
			}

			if(FeatureFlags.WarningToneSupport  && tone == 21 && !CallSettings.getInstance().isWarningToneEnabled()) {
				return;
			}

			// When alert audio is off, tones 22 and 53 are dropped for these settings, and only
			// the location updates are reset.
			if(shouldAlertAudioPlay2() == false  && (CallSettings.getInstance().getAlertMode() != 0 && CallSettings.getInstance().getAlertToneSetting() != 3) && (tone == 22 || tone == 53)){
				Logger.debug("com.fenmezo.platform.APIAgent", "-----shouldAlertAudioPlay() is false so dont play tone, only Set alarm aftert for N/w down and connect ----");
				resetLocationUpdates();
				return;
			}

			if (isUserEvent == true && CallState.getInstance().isVibrateEnabled() && !CallManager.getInstance().isDeviceOnCall()) {
				try {
					// For user events these ids do not vibrate, except 55 and 57 when ring-vibrate
					// is on. All other ids vibrate for 1000 ms.
					if (tone == 21 || tone == 56 || tone == 64
							|| tone == 55 || tone == 57
							|| tone == 49) {
						if ((tone == 57 || tone == 55) && CallSettings.getInstance().isRingVibrateEnabled()) {
							vibrateDevice(1000);
						}
					} else {
						vibrateDevice(1000);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			// Tone 1 clears the tone-18 guard.
			if(tone == 1) {
				gcmTonePlaying = false;
			}

			// Tones 5 and 25 skip the alert-audio checks. Only an active call blocks them.
			if (tone == 5 || tone == 25 ) {
				try {
					if(!CallManager.getInstance().isDeviceOnCall()) {
						playTone(tone);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else if (tone == 38 || tone == 70 || 
					tone == 66 || tone == 34 || tone == 35 || tone == 36 || 
					tone == 37 || tone == 48 || tone == 54) {
				try { 
					if (tone == 35) {
						// The mid channel tone is delayed 600 ms on the calling thread.
						Thread.sleep(600);
					}
					else if (tone == 38 || tone == 70
							|| tone == 66) {
							// This sets the flag before playback and skips the guard further down.
							isEmergencyTonePlaying = true;
					}else if (tone == 54) {
							audioInUse = true;
			       	}
					Logger.debug("com.fenmezo.platform.APIAgent", "---playTone called for Rocker channel change---" + tone);
					if(!CallManager.getInstance().isDeviceOnCall()){
						playTone(tone);
					}
				}catch (Exception e) {
					e.printStackTrace();
				} 
			} else if ((tone == 18 && shouldPlayAlertAudio((int)tone)) || 
					(tone != 18 && shouldAlertAudioPlay2())) {
				if(CallManager.getInstance().isDeviceOnCall()) {
					return;
				}
				try {
					Logger.debug("com.fenmezo.platform.APIAgent", "playTone isGCMTonePlayInprogress calling playToneTask isGCMTonePlayInprogress: "+ gcmTonePlaying);
					if (tone == 18) {
						// While gcmTonePlaying is set, a repeated tone 18 is dropped. The catch
						// below clears the flag, so a failed attempt does not block later ones.
						if (gcmTonePlaying) {
							Logger.debug("com.fenmezo.platform.APIAgent", "playTone. GCM tone is being played. Ignore");
							return;
						}
						gcmTonePlaying = true;
					}
					else if (AmbientCallChecker.isEmergencyToneGuardEnabled()) {
						if (tone == 38 || tone == 70
								 || tone == 66) {
							if(isEmergencyTonePlaying){
		 						Logger.debug("com.fenmezo.platform.APIAgent", "playTone. EMERGENCY_ALERT tone is being played. Ignore");
		 						return;
		 					}
		 					isEmergencyTonePlaying = true;
		 				}
					}
					playTone(tone);
				} 
				catch (Exception e) {
					gcmTonePlaying = false;
					Logger.debug("com.fenmezo.platform.APIAgent", "Exception in playTone." + e.getMessage());
					Logger.debug("com.fenmezo.platform.APIAgent", "playTone isGCMTonePlayInprogress Exception : " +gcmTonePlaying);
					e.printStackTrace();
				}
			}
			else if (tone == 40 && shouldAlertAudioPlay2() == true && !CallManager.getInstance().isDeviceOnCall()) {
		    	Logger.debug("com.fenmezo.platform.APIAgent", "playTone. Video success tone is being played");
		    	playTone(tone);
		    }
		    else if (tone == 41 && shouldAlertAudioPlay2() == true && !CallManager.getInstance().isDeviceOnCall()) {
		    	Logger.debug("com.fenmezo.platform.APIAgent", "playTone. Video Incoming Call tone is being played");
		    	playTone(tone);
		    }
		    else if (tone == 51 && shouldAlertAudioPlay2() == true && !CallManager.getInstance().isDeviceOnCall()) {
		    	Logger.debug("com.fenmezo.platform.APIAgent", "playTone. Video Confirm Pull Incoming Call tone is being played");
		    	playTone(tone);
		    }
		    else if (tone == 52 && shouldAlertAudioPlay2() == true && !CallManager.getInstance().isDeviceOnCall()) {
		    	Logger.debug("com.fenmezo.platform.APIAgent", "playTone. Video UnConfirm Pull Incoming Call tone is being played");
		    	playTone(tone);
		    }
			else if (tone == 1 && shouldAlertAudioPlay2() == true && !CallManager.getInstance().isDeviceOnCall()) {
				Logger.debug("com.fenmezo.platform.APIAgent", "playTone. IPA tone is being played");
				playTone(tone);
			}
			else if (((tone == 49) || (tone == 50)) && shouldAlertAudioPlay2() == true && !CallManager.getInstance().isDeviceOnCall()) {
				playTone(tone);
			}
		    else if (((tone == 56) || (tone == 64)) && shouldAlertAudioPlay2() == true && !CallManager.getInstance().isDeviceOnCall()) {
		    	Logger.debug("com.fenmezo.platform.APIAgent", "playTone. PTT Dialing tone is being played");
		    	playTone(tone);
		    }
		    else if (((tone == 55) || (tone == 57)) && shouldAlertAudioPlay2() == true && !CallManager.getInstance().isDeviceOnCall()) {
		    	Logger.debug("com.fenmezo.platform.APIAgent", "playTone. PTT Ringing tone is being played");
		    	playTone(tone);
		    }
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setToneFlag(boolean state) {
		this.enabled2 = state;
	}

	public boolean isPocAppOnForeground2() {
		Logger.debug("com.fenmezo.platform.APIAgent", "-----isPocAppOnForeground(): IS_POC_APP_IN_FOREGROUND -----" + CallState.isPocAppInForeground);
		return CallState.isPocAppInForeground;
	}

	public boolean hasCamera() {
		// This feature means a camera facing away from the screen, so a device with only a front
		// camera returns false.
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}
	public String getAppVersion() {
		if (context != null) {
			return context.getResources().getString(StringResources.app_version);
		}
		else {
			// With no context an empty string is returned instead of throwing.
			return "";
		}
	}
}
