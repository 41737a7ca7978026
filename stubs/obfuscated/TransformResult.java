package obfuscated;

/**
 * Stand-in for media3's TransformationResult (media3-transformer is not served here): the size
 * of the file written.
 */
public final class TransformResult {
    public final long fileSizeBytes;

    public TransformResult(long fileSizeBytes) {
        this.fileSizeBytes = fileSizeBytes;
    }
}
