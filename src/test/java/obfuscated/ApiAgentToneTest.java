/*
 * Robolectric tests for tone playback and the audio routing around it. Each test begins from the
 * clean static player and routing state that tonesPlayable sets. It then plays a tone, changes
 * channel or starts an in-call tone, and checks the shadow MediaPlayer state, the speaker route or
 * the agent's tone thread.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.telephony.TelephonyManager;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

/** Tones: playTone picks the tone's asset and plays it on the shared tone player. */
public class ApiAgentToneTest extends ApiAgentBase {

  @Before
  public void tonesPlayable() {
    // Every data source reports a 60000 ms duration and no preparation delay, so the shadow player
    // can prepare and start.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    // Clearing the static player and the busy flag keeps a previous test's tone from affecting
    // this one.
    APIAgent.setToneMediaPlayer(null);
    APIAgent.audioRoutingBusy = false;
    agent.setRouteToSpeaker(false);
  }

  private State toneState() {
    return APIAgent.getToneMediaPlayer() == null ? null : shadowOf(APIAgent.getToneMediaPlayer()).getState();
  }

  @Test
  public void channelTonePlaysOnTheSpeaker() throws Exception {
    // Tone 34 starts on the shared player asynchronously, so the test waits for the shadow to
    // report STARTED. The agent must then want the speaker.
    agent.playTone(34L, false);
    waitFor(() -> toneState() == State.STARTED);
    assertEquals(State.STARTED, toneState());
    assertTrue(agent.shouldRouteToSpeaker());
  }

  @Test
  public void hotMicChannelTonePlaysOnTheSpeakerWithoutChangingTheUsersChoice() throws Exception {
    // The user's speakerphone choice is off and the built-in speaker is offered as a communication
    // device. Handling channel 35 must turn the router's speaker state on while the user's choice
    // stays off.
    AudioDeviceState.getInstance().setSpeakerphoneOn(false);
    shadowOf(PocCallAudioRouting.audioManager).setAvailableCommunicationDevices(
        List.of(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()));
    AppContextHolder.getInstance().handleChannel(35);
    waitFor(() -> agent.audioRouter.isSpeakerPhoneStateOn());
    assertTrue(agent.audioRouter.isSpeakerPhoneStateOn());
    assertFalse(AudioDeviceState.getInstance().isSpeakerphoneOn());
  }

  @Test
  public void noToneDuringACellularCall() {
    // With the phone off-hook, playTone must return without taking the routing, so
    // audioRoutingBusy stays false.
    shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
    agent.playTone(5L, false);
    assertFalse(APIAgent.audioRoutingBusy);
  }

  @Test
  public void inCallToneRunsOnItsThreadUntilStopped() throws Exception {
    // The in-call tone runs on agent.imsiThread. A tone id of -1 stops it, after which the thread
    // ends and the field is cleared.
    agent.playInCallTones(52L);
    waitFor(() -> agent.alertPlayer != null && shadowOf(agent.alertPlayer).getState() == State.STARTED);
    assertEquals(State.STARTED, shadowOf(agent.alertPlayer).getState());
    Thread thread = agent.imsiThread;
    agent.playInCallTones(-1L);
    thread.join(2000);
    assertFalse(thread.isAlive());
    assertNull(agent.imsiThread);
  }

  @Test
  public void pttReleaseDuringACallKeepsTheAgentAndResetsTheRouting() {
    shadowOf(PocCallAudioRouting.audioManager).setAvailableCommunicationDevices(
        List.of(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()));
    agent.audioRouter.enableSpeakerPhoneState();
    assertTrue(agent.audioRouter.isSpeakerPhoneStateOn());
    CallState.callInProgress = true;
    try {
      // With a call in progress, stopTonesAndTimers(true) must keep the same agent instance but
      // switch the speaker route off.
      agent.stopTonesAndTimers(true);
      assertSame(agent, APIAgent.getInstance());
      assertFalse(agent.audioRouter.isSpeakerPhoneStateOn());
    } finally {
      CallState.callInProgress = false;
      // Restored in finally, so a failure midway cannot leave the static instance pointing at
      // another agent.
      APIAgent.instance = agent;
    }
  }
}
