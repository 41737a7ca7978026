package obfuscated;

/**
 * Stand-in for media3's VideoEncoderSettings (media3-transformer is not served here): the bitrate
 * asked for, in bit/s; -1 when none.
 */
public final class VideoEncoderSettings {
    public final int bitrate;

    private VideoEncoderSettings(int bitrate) {
        this.bitrate = bitrate;
    }

    public static final class Builder {
        private int bitrate = -1;

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public VideoEncoderSettings build() {
            return new VideoEncoderSettings(bitrate);
        }
    }
}
