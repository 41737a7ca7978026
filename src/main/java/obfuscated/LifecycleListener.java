package obfuscated;

/**
 * Hears VideoTrimmer's video once it is prepared for playback (set with setVideoListener).
 */
public interface LifecycleListener {
    void onVideoPrepared();
}
