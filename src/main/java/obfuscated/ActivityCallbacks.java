package obfuscated;

/**
 * What VideoTrimmer tells the activity that hosts it (set with setVideoTrimListener).
 */
public interface ActivityCallbacks {
    void disableViews();

    void displayCompressionErrorMessage();

    void onRetake();

    void onTrimCancelled(boolean isFromCamera, boolean isSent);

    void onTrimStarted();
}
