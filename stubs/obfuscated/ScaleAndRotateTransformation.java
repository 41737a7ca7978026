package obfuscated;

/**
 * Stand-in for media3-effect's ScaleAndRotateTransformation (not served here): a frame scale.
 * Transcoder does not apply it.
 */
public final class ScaleAndRotateTransformation {
    public final float scaleX;
    public final float scaleY;

    private ScaleAndRotateTransformation(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    public static final class Builder {
        private float scaleX = 1f;
        private float scaleY = 1f;

        public Builder setScale(float scaleX, float scaleY) {
            this.scaleX = scaleX;
            this.scaleY = scaleY;
            return this;
        }

        public ScaleAndRotateTransformation build() {
            return new ScaleAndRotateTransformation(scaleX, scaleY);
        }
    }
}
