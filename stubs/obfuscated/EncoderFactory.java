package obfuscated;

import android.content.Context;

/**
 * Stand-in for media3's DefaultEncoderFactory (media3-transformer is not served here): the video
 * encoder settings asked for. Transcoder does not encode, so they are only kept.
 */
public final class EncoderFactory {
    public final VideoEncoderSettings videoEncoderSettings;

    private EncoderFactory(VideoEncoderSettings settings) {
        videoEncoderSettings = settings;
    }

    public static final class Builder {
        private VideoEncoderSettings settings;

        /** The context is not needed by the stand-in. */
        public Builder(Context context) {
            settings = new VideoEncoderSettings.Builder().build();
        }

        public Builder setRequestedVideoEncoderSettings(VideoEncoderSettings settings) {
            this.settings = settings;
            return this;
        }

        public EncoderFactory build() {
            return new EncoderFactory(settings);
        }
    }
}
