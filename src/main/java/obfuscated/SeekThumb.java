package obfuscated;

/**
 * One thumb of a CustomRangeSeekBar: its value (percent of the video), its x position (px) and its
 * width (px).
 */
public class SeekThumb {
    private final int thumbWidth;
    private double value;
    private float position;

    public SeekThumb(int thumbWidth, double value) {
        this.thumbWidth = thumbWidth;
        this.value = value;
    }

    public int getThumbWidth() {
        return thumbWidth;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public float getPosition() {
        return position;
    }

    public void setPosition(float position) {
        this.position = position;
    }
}
