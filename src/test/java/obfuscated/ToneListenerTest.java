/*
 * Runs TonePlaybackTask against Robolectric's audio and media player shadows and checks the state
 * it leaves behind: the tonePlaybackActive and audioRoutingBusy flags, the communication route,
 * the microphone mute, the queued channel ids and the task's asset descriptor. setUp resets the
 * singletons and static fields each test touches, because they outlive a single test. The media
 * info provider gives every tone a 200 ms length, and an error 50 ms in when failPlayback is set.
 * finishTone idles the main looper for 500 ms, so the completion or error listener has run before
 * the checks.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A tone of a TonePlaybackTask and the clean-up of its completion and error listeners. */
@RunWith(RobolectricTestRunner.class)
public class ToneListenerTest {
    private APIAgent agent;
    private AudioManager audioManager;
    /**
     * Read by the media info provider installed in setUp; a test sets it before run() so the
     * tone's player gets the scheduled error.
     */
    private boolean failPlayback;

    @Before
    public void setUp() {
        agent = APIAgent.getInstance();
        Context context = agent.getContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Clears the routing statics left by an earlier test before getInstance is given this
        // test's context.
        PocCallAudioRouting.audioManager = null;
        PocCallAudioRouting.appContext = null;
        PocCallAudioRouting.getInstance(context);
        // The built-in speaker is the only communication device, so route() reads either that type
        // or -1 when no device is set.
        shadowOf(audioManager).setAvailableCommunicationDevices(Arrays.asList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build()));
        // Starts muted so the tests can see the listeners unmute the microphone.
        audioManager.setMicrophoneMute(true);
        AudioDeviceState.getInstance().setSpeakerphoneOn(false);
        agent.channelIds.clear();
        agent.setRouteToSpeaker(false);
        APIAgent.sToneMediaPlayer = null;
        GlobalSettingsAgent.setModeCalled = false;
        GlobalSettingsAgent.pttFunctionsOff = false;
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            // A 200 ms duration with no preparation delay.
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(200, 0);
            if (failPlayback) {
                info.scheduleErrorAtOffset(50, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
            return info;
        });
    }

    private int route() {
        AudioDeviceInfo device = audioManager.getCommunicationDevice();
        return device == null ? -1 : device.getType();
    }

    private void finishTone() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void toneOnTheEarpieceGoesToTheSpeakerAndCompletionRestoresRoutingAndMicrophone() {
        // Tone 51 is one the test expects to move from the earpiece to the speaker while it plays.
        TonePlaybackTask task = new TonePlaybackTask(agent, 51);
        task.run();
        assertTrue(GlobalSettingsAgent.tonePlaybackActive);
        assertEquals(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, route());

        finishTone();
        assertFalse(GlobalSettingsAgent.tonePlaybackActive);
        assertFalse(APIAgent.audioRoutingBusy);
        assertFalse(audioManager.isMicrophoneMute());
        // Completion clears the communication device again and turns speaker routing back off.
        assertEquals(-1, route());
        assertFalse(agent.shouldRouteToSpeaker());
        assertNull(task.assetFileDescriptor);
    }

    @Test
    public void instantPersonalAlertToneIsTheDeviceTheUserPicked() {
        Context context = agent.getContext();
        // Stored as name;number;uri, and the player's data source is expected to be the uri part.
        context.getSharedPreferences(context.getPackageName() + "_call_settings", Context.MODE_PRIVATE).edit()
                .putString("ipaTone", "Bell;1;content://media/internal/audio/media/7").commit();

        new TonePlaybackTask(agent, 1).run();
        assertEquals(DataSource.toDataSource("content://media/internal/audio/media/7"), shadowOf(APIAgent.sToneMediaPlayer).getDataSource());
        assertTrue(GlobalSettingsAgent.tonePlaybackActive);
        finishTone();
    }

    @Test
    public void floorToneStaysOnTheEarpiece() {
        new TonePlaybackTask(agent, 9).run();
        assertEquals(-1, route());
        finishTone();
    }

    @Test
    public void toneErrorClearsTheFlagsAndDropsTheQueuedChannelTone() {
        failPlayback = true;
        // A queued channel id that the error path is expected to drop; the focus assertion below
        // checks that an audio focus request was still made.
        agent.channelIds.add(5);
        TonePlaybackTask task = new TonePlaybackTask(agent, 51);
        task.run();

        finishTone();
        assertFalse(GlobalSettingsAgent.tonePlaybackActive);
        assertFalse(APIAgent.audioRoutingBusy);
        assertFalse(audioManager.isMicrophoneMute());
        assertTrue(agent.channelIds.isEmpty());
        assertNotNull("no audio channel is set up for the dropped tone", shadowOf(audioManager).getLastAudioFocusRequest().audioFocusRequest);
        assertNull(task.assetFileDescriptor);
    }
}
