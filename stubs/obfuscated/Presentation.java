package obfuscated;

/**
 * Stand-in for media3-effect's Presentation (not served here): the output frame size asked for.
 * -1 leaves a side to the aspect ratio. Transcoder does not apply it.
 */
public final class Presentation {
    public final int width;
    public final int height;
    public final int layout;

    private Presentation(int width, int height, int layout) {
        this.width = width;
        this.height = height;
        this.layout = layout;
    }

    public static Presentation createForWidthAndHeight(int width, int height, int layout) {
        return new Presentation(width, height, layout);
    }

    public static Presentation createForHeight(int height) {
        return new Presentation(-1, height, 0);
    }
}
