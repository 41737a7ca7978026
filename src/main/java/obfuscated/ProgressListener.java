package obfuscated;

/**
 * Hears the playback position of the video in VideoTrimmer (time in ms, max = duration in ms,
 * progress in percent).
 */
public interface ProgressListener {
    void updateProgress(double time, int max, float progress);
}
