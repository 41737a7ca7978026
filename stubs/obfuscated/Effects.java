package obfuscated;

import java.util.List;

/**
 * Stand-in for media3's transformer Effects (not served here): the audio processors and video
 * effects of an item. Transcoder keeps them without applying them.
 */
public final class Effects {
    public final List<?> audioProcessors;
    public final List<?> videoEffects;

    public Effects(List<?> audioProcessors, List<?> videoEffects) {
        this.audioProcessors = audioProcessors;
        this.videoEffects = videoEffects;
    }
}
