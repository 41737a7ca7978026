package obfuscated;

import java.io.IOException;
import java.util.Map;

import androidx.media3.exoplayer.drm.DrmSessionEventListener;

public interface MediaSource {

    /** IOException that carries an integer code. */
    class SourceException extends IOException {

        /**
         * Fixed at construction; the wrapped Throwable becomes the IOException cause.
         */
        public final int code;

        public SourceException(Throwable cause, int code) {
            super(cause);
            this.code = code;
        }
    }

    /** Returns the failure of the source. */
    SourceException getFailure();

    /** Returns the headers of the source. */
    Map<String, String> getHeaders();

    /** Returns the status of the source. */
    int getStatus();

    void handle(DrmSessionEventListener.EventDispatcher listener);

    /** Defaults to false. */
    default boolean isEnabled() {
        // Implementations that do not override this report disabled.
        return false;
    }
}
