/*
 * Handles a MediaPlayer error during tone playback: it clears the tone and routing busy flags,
 * unmutes the microphone and drops the most recently queued channel id.
 */
package obfuscated;

import android.media.AudioManager;
import android.media.MediaPlayer;

public class ToneErrorListener implements MediaPlayer.OnErrorListener {
	public final TonePlaybackTask tonePlaybackTask;
	public final AudioManager audioManager;

	public ToneErrorListener(TonePlaybackTask tonePlaybackTask, AudioManager audioManager) {
		this.tonePlaybackTask = tonePlaybackTask;
		this.audioManager = audioManager;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.log("com.fenmezo.platform.APIAgent", "playToneTask thread onError isGCMTonePlayInprogress: " + APIAgent.gcmTonePlaying);
		GlobalSettingsAgent.tonePlaybackActive = false;
		APIAgent.audioRoutingBusy = false;
		if (audioManager.isMicrophoneMute()) {
			Logger.log("com.fenmezo.platform.APIAgent", "Microphone is unmuted..");
			audioManager.setMicrophoneMute(false);
		}
		if (tonePlaybackTask.apiAgent.channelIds != null
				&& tonePlaybackTask.apiAgent.channelIds.size() > 0) {
			// Removes the last element, e.g. a queue of [A, B] becomes [A].
			tonePlaybackTask.apiAgent.channelIds.remove(tonePlaybackTask.apiAgent.channelIds.size() -1);
		}
		// Returning false reports the error as unhandled, so Android's MediaPlayer goes on to call
		// the completion listener if one is set.
		return false;
	}
}
