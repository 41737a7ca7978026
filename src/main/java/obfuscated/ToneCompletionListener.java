/*
 * Runs when a tone's MediaPlayer finishes and unwinds the audio state the tone set up. It uses the
 * tone id from the TonePlaybackTask, plus the mode and Bluetooth route given to the constructor.
 * From these it restores speaker or earpiece routing, phone mode, microphone mute and audio focus,
 * clears shared static flags on APIAgent and GlobalSettingsAgent, and may replay a ringing or
 * pending tone. Each call that routes alerts to the speaker or resets routing is skipped while the
 * shared channelIds list holds entries or PTX audio recording has started. Last, it hands the
 * first queued channel to AppContextHolder and empties the queue.
 */
package obfuscated;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.fenmezo.persondownloneworker.LoneWorkerHandler;

import java.io.IOException;

/**
 * Completion callback holding the context captured when the tone was started, so cleanup sees the
 * state from playback start rather than the current state.
 */
public class ToneCompletionListener implements MediaPlayer.OnCompletionListener {
	public final TonePlaybackTask tonePlaybackTask;
	public final AudioManager audioManager;
	/**
	 * Only compared against 2, where together with POC being enabled it decides whether the
	 * speaker routing flag is cleared after the tone.
	 */
	public final int mode;
	/**
	 * Bluetooth headset state captured at tone start; when it was connected, the end of
	 * onCompletion may turn off Bluetooth routing.
	 */
	public final BluetoothHeadsetState route;

	public ToneCompletionListener(
			final TonePlaybackTask tonePlaybackTask,
			final AudioManager audioManager,
			final int mode,
			final BluetoothHeadsetState route
	) {
		this.tonePlaybackTask = tonePlaybackTask;
		this.audioManager = audioManager;
		this.mode = mode;
		this.route = route;
	}

	@Override
	public void onCompletion(final MediaPlayer mp) {
        Logger.log("com.fenmezo.platform.APIAgent", "playToneTask thread setOnCompletionListener Start isGCMTonePlayInprogress: " + APIAgent.gcmTonePlaying);
        // Read once, so every later routing guard in this method uses the same snapshot of the
        // recording state.
        boolean isPtxAudioRecordingStarted=POCMisc.getInstance().isPtxAudioRecordingStarted();
		Logger.log("com.fenmezo.platform.APIAgent", "----- onCompletion -----id = " + tonePlaybackTask.toneId);
		Logger.logEvent(Logger.EVENT_CATEGORY, "com.fenmezo.platform.APIAgent", Logger.EVENT_LEVEL, "----- onCompletion -----id = " + tonePlaybackTask.toneId);
		// When no channel is queued, the calling thread blocks for 150 ms before any cleanup
		// starts; an interrupt only prints the trace and cleanup continues.
		if (tonePlaybackTask.apiAgent.channelIds.isEmpty()) {
			try {
				Logger.log("com.fenmezo.platform.APIAgent", "Toneplay in progress,waiting for 150ms");
				Thread.sleep(150);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// For tone ids 38, 70, 66 and 54 played on the earpiece, speaker routing of alerts is
		// switched off, but only with an empty queue and no PTX recording.
		if (tonePlaybackTask.toneId == 38 || tonePlaybackTask.toneId == 70
				|| tonePlaybackTask.toneId == 66 || tonePlaybackTask.toneId == 54) {
			if (tonePlaybackTask.apiAgent.audioRouter.getActiveRoutingDevice().equals(PocCallAudioRouting.AudioRoute.ENUM_ROUTE_TO_EARPICE)) {
				if (tonePlaybackTask.apiAgent.channelIds != null
						&& tonePlaybackTask.apiAgent.channelIds.size() <= 0) {
                    if (!isPtxAudioRecordingStarted) {
                        tonePlaybackTask.apiAgent.audioRouter.routeAlertToSpeaker(false);
                    }
                    else {
                        Logger.log("com.fenmezo.platform.APIAgent","Ignored the routeAlertAudioToSpeaker false due to PtxAudioRecordingStarted");
                    }
                }
			}
		}
		// On that device type alone, any mode other than MODE_NORMAL left by the tone is put back
		// to normal.
		if (DeviceSpecificConfiguration.isLexL11Device()) {
			if (audioManager.getMode() != AudioManager.MODE_NORMAL) {
				audioManager.setMode(AudioManager.MODE_NORMAL);
				Logger.log("com.fenmezo.platform.APIAgent", "setMode MODE_NORMAL completed");
			}
		}
		// Cleared before the mute handling, so code reading this flag sees playback as ended even
		// if the unmute is delayed.
		GlobalSettingsAgent.tonePlaybackActive = false;
		if (audioManager.isMicrophoneMute()) {
			// Some device models need a delay before the microphone is unmuted.
			long mDelayTime = DeviceSpecificConfiguration.getUnMuteMicDelay((int) tonePlaybackTask.toneId);
			if(mDelayTime != 0){
				// Any already posted unmute task is removed first, so only one delayed unmute is
				// pending; the log below reports an unmute that actually happens later, when the
				// task runs.
				tonePlaybackTask.apiAgent.audioHandler.removeCallbacks(tonePlaybackTask.apiAgent.microphoneUnmuteTask);
				tonePlaybackTask.apiAgent.audioHandler.postDelayed(tonePlaybackTask.apiAgent.microphoneUnmuteTask, mDelayTime);
				Logger.log("com.fenmezo.platform.APIAgent", "----- unMuteMicrophone() >> Microphone unmuted -----");
				Logger.logEvent(Logger.EVENT_CATEGORY, "com.fenmezo.platform.APIAgent", Logger.EVENT_LEVEL, "----- unMuteMicrophone() >> Microphone unmuted -----");
			} else {
				// The condition reduces to tone 66 with an open channel; e.g. tone 66 with no open
				// channel, or any other tone, falls to the else branch and unmutes at once.
				if (tonePlaybackTask.toneId == 66 && !(tonePlaybackTask.toneId == 66
						&& !CallSettings.getInstance().hasOpenChannel())) {
					// With a channel queued the microphone stays muted, since the queued channel
					// is taken up at the end of this method.
					if (tonePlaybackTask.apiAgent.channelIds.size() > 0) {
						Logger.log(
								"com.fenmezo.platform.APIAgent",
								"----- unMuteMicrophone() >> Microphone not unmuted -----"
						);
						Logger.logEvent(
								Logger.EVENT_CATEGORY,
								"com.fenmezo.platform.APIAgent",
								Logger.EVENT_LEVEL,
								"----- unMuteMicrophone() >> Microphone not unmuted -----"
						);
					} else {
						audioManager.setMicrophoneMute(false);
						Logger.log(
								"com.fenmezo.platform.APIAgent",
								"----- unMuteMicrophone() >> Microphone unmuted -----"
						);
						Logger.logEvent(
								Logger.EVENT_CATEGORY,
								"com.fenmezo.platform.APIAgent",
								Logger.EVENT_LEVEL,
								"----- unMuteMicrophone() >> Microphone unmuted -----"
						);
					}
				} else {
					audioManager.setMicrophoneMute(false);
					Logger.log(
							"com.fenmezo.platform.APIAgent",
							"----- unMuteMicrophone() >> Microphone unmuted -----"
					);
					Logger.logEvent(
							Logger.EVENT_CATEGORY,
							"com.fenmezo.platform.APIAgent",
							Logger.EVENT_LEVEL,
							"----- unMuteMicrophone() >> Microphone unmuted -----"
					);
				}
			}
		}
		

        // The whole routing reset and focus release is skipped when setMode has been called or the
        // lone worker siren is playing.
        if (!GlobalSettingsAgent.setModeCalled && !LoneWorkerHandler.SingletonHolder.getInstance().isSirenPlaying()) {
            // Matches tone 21 with a Bluetooth headset connected, or tones 38, 70, 66 and 54 after
            // a routing change or with Bluetooth audio active; only in this case does VMF suppress
            // the reset, otherwise both branches do the same work.
            if (((tonePlaybackTask.toneId == 21
                    && AppContextHolder.getInstance().getBluetoothState() == BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED)
                    || ((tonePlaybackTask.toneId == 38
                    || tonePlaybackTask.toneId == 70
                    || tonePlaybackTask.toneId == 66
                    || tonePlaybackTask.toneId == 54)
                    && (GlobalSettingsAgent.audioRoutingChanged
                    || POCMisc.getInstance().isBluetoothAudioActive())))) {
                if (GlobalSettingsAgent.getInstance().isVmfEnabled()) {
                    Logger.log("com.fenmezo.platform.APIAgent", "---------------Not doing audio reset for VMF ------------------");
                } else {
                    Logger.log("com.fenmezo.platform.APIAgent", "---------------Reset audio routing ------------------");
                    if (tonePlaybackTask.apiAgent.channelIds != null
                            && tonePlaybackTask.apiAgent.channelIds.size() <= 0) {
                        if (!isPtxAudioRecordingStarted) {
                            tonePlaybackTask.apiAgent.audioRouter.resetAudioRouting3();
                        }
                        else {
                            Logger.log("com.fenmezo.platform.APIAgent", "Ignored the resetAudioRouting due to PtxAudioRecordingStarted");
                        }
                    }
                    // Focus is released even when the routing reset itself was skipped for a
                    // queued channel or recording.
                    audioManager.abandonAudioFocus(null);
                }
            } else {
                Logger.log("com.fenmezo.platform.APIAgent", "---------------Reset audio routing ------------------");
                if (tonePlaybackTask.apiAgent.channelIds != null
                        && tonePlaybackTask.apiAgent.channelIds.size() <= 0) {
                    if (!isPtxAudioRecordingStarted) {
                        tonePlaybackTask.apiAgent.audioRouter.resetAudioRouting3();
                    }
                    else {
                        Logger.log("com.fenmezo.platform.APIAgent", "Ignored the resetAudioRouting due to PtxAudioRecordingStarted");
                    }

                }
                audioManager.abandonAudioFocus(null);
            }
        } else {
            Logger.log("com.fenmezo.platform.APIAgent","---------------Not Resetting audio routing as set mode is called------------------");
        }

		APIAgent.audioInUse = false;
        APIAgent.gcmTonePlaying = false;
        Logger.log("com.fenmezo.platform.APIAgent","--------------- isGCMTonePlayInprogress after completion ------------------" + APIAgent.gcmTonePlaying);
        // Applies only in mode 2 with POC enabled and for tones that are not floor tones.
        if((POCMisc.getInstance().isPocEnabled() && mode == 2) && (!(tonePlaybackTask.apiAgent.isFloorTone(tonePlaybackTask.toneId)))){
			if(tonePlaybackTask.apiAgent.shouldRouteToSpeaker()) {
                if (tonePlaybackTask.apiAgent.channelIds != null
                        && tonePlaybackTask.apiAgent.channelIds.size() <= 0) {
                    if (!isPtxAudioRecordingStarted) {
                        tonePlaybackTask.apiAgent.audioRouter.routeAlertToSpeaker(false);
                    }
                    else {
                        Logger.log("com.fenmezo.platform.APIAgent", "Ignored the routeAlertAudioToSpeaker(false) due to PtxAudioRecordingStarted");
                    }
                }
				// The route-to-speaker flag is cleared even when the routing call above was
				// skipped.
				tonePlaybackTask.apiAgent.setRouteToSpeaker(false);
			}
		}

		try {
			// Nulling the descriptor after closing keeps a later completion on the same task from
			// closing it twice.
			if (tonePlaybackTask.assetFileDescriptor != null) {
				tonePlaybackTask.assetFileDescriptor.close();
				tonePlaybackTask.assetFileDescriptor = null;
			}
		} catch (IOException e) {
			APIAgent.isEmergencyTonePlaying = false;
			APIAgent.audioInUse = false;
			e.printStackTrace();
		}
		// Tones 22 and 53 restart location updates once they finish.
		if(tonePlaybackTask.toneId == 22 || tonePlaybackTask.toneId == 53){
			Logger.log("com.fenmezo.platform.APIAgent","-----Set alarm aftert N/w down and connect ----");
			tonePlaybackTask.apiAgent.resetLocationUpdates();
		}
		APIAgent.audioRoutingBusy = false;
		Logger.log("com.fenmezo.platform.APIAgent","Tone id: " + tonePlaybackTask.toneId);
		// During an outgoing, incoming or connecting call that is still ringing, tones 55, 56, 57
		// and 64 replay themselves, provided AlarmScheduler reports a remaining time other than
		// -1.
		if ((GlobalSettingsAgent.getInstance().isOutgoingCallInProgress() ||
				GlobalSettingsAgent.getInstance().isIncomingCallInProgress() ||
				GlobalSettingsAgent.getInstance().isCallConnecting()) &&
				(tonePlaybackTask.toneId == 55 || tonePlaybackTask.toneId == 56 || tonePlaybackTask.toneId == 57 || tonePlaybackTask.toneId == 64)
				&& GlobalSettingsAgent.isRinging()) {
			long remainingTime = AlarmScheduler.getInstance().getRemainingTime();
			if (remainingTime != -1) {
				Logger.log("com.fenmezo.platform.APIAgent","-----Set alarm for Dialing or Ringing tone ----" + remainingTime);
				tonePlaybackTask.apiAgent.playToneById(tonePlaybackTask.toneId);
			}
		} else if (tonePlaybackTask.apiAgent.getPendingToneId() != 0 && GlobalSettingsAgent.isRinging()) {
			long remainingTime = AlarmScheduler.getInstance().getRemainingTime();
			if (remainingTime != -1) {
				Logger.log("com.fenmezo.platform.APIAgent","-----Set alarm for Dialing or Ringing tone ----" + remainingTime);
				tonePlaybackTask.apiAgent.playToneById(tonePlaybackTask.apiAgent.getPendingToneId());
			}
		}
		// Reset after both branches, so a pending tone is played at most once from here.
		tonePlaybackTask.apiAgent.setPendingToneId(0);

		Logger.log("com.fenmezo.platform.APIAgent", "hotMicTonesQueue.size() " + tonePlaybackTask.apiAgent.channelIds.size());
		if (tonePlaybackTask.apiAgent.channelIds.size() > 0) {
			Logger.log("com.fenmezo.platform.APIAgent", "first element is " + tonePlaybackTask.apiAgent.channelIds.get(0));
		}
		Logger.log("com.fenmezo.platform.APIAgent", "hotMicTonesQueue isEmpty?? " + tonePlaybackTask.apiAgent.channelIds.isEmpty());
		// Only the first queued channel id is handed on; clear() then drops any others, so e.g. a
		// queue of [A, B] handles A and discards B.
		if(!tonePlaybackTask.apiAgent.channelIds.isEmpty()) {
			APIAgent.isEmergencyTonePlaying = false;
			tonePlaybackTask.apiAgent.audioRouter.establishAudioChannel(audioManager, false);
			AppContextHolder.getInstance().handleChannel(tonePlaybackTask.apiAgent.channelIds.firstElement());
			tonePlaybackTask.apiAgent.channelIds.clear();
        } else if ((GlobalSettingsAgent.getInstance().isAudioChannelRequired()) && GlobalSettingsAgent.setModeCalled) {
			APIAgent.isEmergencyTonePlaying = false;
            tonePlaybackTask.apiAgent.audioRouter.establishAudioChannel(audioManager, false);
        }
		// Cleared unconditionally, so the assignments in the branches above only order the clear
		// before channel setup.
		APIAgent.isEmergencyTonePlaying = false;
		// Restores saved audio state after tones 38, 70, 66 or 54 only when a restore is pending,
		// there is no emergency state, SIP is unregistered or POC is enabled, and neither
		// Bluetooth audio nor a call is active.
		if (((tonePlaybackTask.toneId == 38 || tonePlaybackTask.toneId == 70 || tonePlaybackTask.toneId == 66 || tonePlaybackTask.toneId == 54) && !EmergencyCallsManager.emrgState
			&& (!POCMisc.getInstance().isSipRegistered() || (POCMisc.getInstance().isSipRegistered() && POCMisc.getInstance().isPocEnabled()))
			&& !POCMisc.getInstance().isBluetoothAudioActive()
			&& !POCMisc.getInstance().isActiveCall()) && GlobalSettingsAgent.audioStateRestorePending) {

			AppContextHolder.getInstance().restoreAudioState(1L);
			// Clearing the pending flag makes the restore happen once per request.
			GlobalSettingsAgent.audioStateRestorePending = false;

		}
        Logger.log("com.fenmezo.platform.APIAgent", "Checking isSpeaking() after IPA tone play--" + GlobalSettingsAgent.getInstance().textToSpeech.isSpeaking());
        // Bluetooth SCO is turned off only for a tone started with a headset connected, VMF
        // enabled, setMode not called, and neither text to speech nor the siren still playing.
        if ((!GlobalSettingsAgent.setModeCalled) && route.equals(BluetoothHeadsetState.ENUM_BLUETOOTH_HEADSET_CONNECTED) && GlobalSettingsAgent.getInstance().isVmfEnabled() && !GlobalSettingsAgent.getInstance().textToSpeech.isSpeaking() && !LoneWorkerHandler.SingletonHolder.getInstance().isSirenPlaying()) {
            Logger.log("com.fenmezo.platform.APIAgent", "---playToneTask :: onCompletion()---Turn OFF BT SCO.");
			if(tonePlaybackTask.apiAgent.channelIds != null
					&& tonePlaybackTask.apiAgent.channelIds.size() <= 0) {
                if (!isPtxAudioRecordingStarted) {
                    // Bluetooth routing is stopped before the general routing reset.
                    tonePlaybackTask.apiAgent.audioRouter.stopBtRoutingForChannelChange();
                    tonePlaybackTask.apiAgent.audioRouter.resetAudioRouting3();
                }
                else {
                    Logger.log("com.fenmezo.platform.APIAgent", "Ignored the stopBTRouting >> resetAudioRouting due to PtxAudioRecordingStarted");
                }
            }
		}
        Logger.log("com.fenmezo.platform.APIAgent", "playToneTask thread setOnCompletionListener End isGCMTonePlayInprogress: " + APIAgent.gcmTonePlaying);
	}
}
