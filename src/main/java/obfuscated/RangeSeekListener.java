package obfuscated;

/**
 * Hears the thumbs of a CustomRangeSeekBar: index 0 is the start thumb, 1 the end thumb; values
 * are percentages of the video. visible tells whether the bar is shown when the drag ends.
 */
public interface RangeSeekListener {
    void onCreate(int index, double value);

    void onSeekStart(int index, double value);

    void onSeekStop(int index, double value, boolean visible);

    void onSeek(int index, double value);
}
