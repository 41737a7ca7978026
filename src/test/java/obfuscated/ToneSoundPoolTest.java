/*
 * Checks which asset PlayToneManager loads into SoundPool for a tone id and which sample it plays.
 * It uses the AssetSoundPool shadow, which records each load as the descriptor's start offset plus
 * length, and each play's sound id, instead of decoding audio. The test builds the same
 * offset+length text from the named asset through openFd, so equal entries mean the same asset
 * file was loaded.
 */
package obfuscated;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

/** PlayToneManager plays tone ids from their asset files through SoundPool. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ToneSoundPoolTest.AssetSoundPool.class)
public class ToneSoundPoolTest {
    /** Records the asset loads and plays that the platform SoundPool would decode and mix. */
    @Implements(SoundPool.class)
    public static class AssetSoundPool extends ShadowSoundPool {
        /**
         * Sound ids are 1-based positions in this list, since load returns its new size.
         */
        final List<String> loads = new ArrayList<>();
        final List<Integer> plays = new ArrayList<>();
        SoundPool.OnLoadCompleteListener listener;

        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) {
            loads.add(afd.getStartOffset() + "+" + afd.getLength());
            return loads.size();
        }

        @Implementation
        @Override
        protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
            // Kept so a test can fire load completion itself; this shadow never calls it.
            this.listener = listener;
        }

        @Implementation
        @Override
        protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerIId) {
            plays.add(soundId);
            // Every play reports stream id 1.
            return 1;
        }
    }

    private PlayToneManager tones;

    @Before
    public void setUp() {
        tones = new PlayToneManager();
        tones.setContext(RuntimeEnvironment.getApplication());
    }

    private static String asset(String name) throws Exception {
        try (AssetFileDescriptor afd = RuntimeEnvironment.getApplication().getAssets().openFd(name)) {
            return afd.getStartOffset() + "+" + afd.getLength();
        }
    }

    @Test
    public void toneSetUpAtStartIsLoadedFromItsAssetAndPlayedOnceLoaded() throws Exception {
        // Switches to the shared instance; tone 9 should load FloorAcquired.wav and play only
        // after its load completes.
        tones = PlayToneManager.getInstance();
        tones.playSound(9);
        AssetSoundPool pool = Shadow.extract(tones.soundPool);
        assertEquals(List.of(asset("FloorAcquired.wav")), pool.loads);
        assertTrue(pool.plays.isEmpty());

        // Reports sample 1 loaded with status 0, which SoundPool uses for success.
        pool.listener.onLoadComplete(tones.soundPool, 1, 0);
        assertEquals(List.of(1), pool.plays);
    }

    @Test
    public void preloadedPoolPlaysTheSampleOfTheToneId() throws Exception {
        tones.useSoundPool = true;
        tones.loadSound();
        AssetSoundPool pool = Shadow.extract(tones.soundPool);

        tones.playSound(5);
        tones.playSound(16);

        // A sample's id is its load position plus one, matching load's return value, so busy and
        // free are the ids that tones 5 and 16 should play.
        int busy = pool.loads.indexOf(asset("floorbusy.wav")) + 1;
        int free = pool.loads.indexOf(asset("FloorFree.wav")) + 1;
        assertEquals(List.of(busy, free), pool.plays);
    }
}
