package obfuscated;

/**
 * Stand-in for media3's TransformationException (media3-transformer is not served here): why an
 * export failed.
 */
public final class TransformError extends Exception {
    public TransformError(String message, Throwable cause) {
        super(message, cause);
    }
}
