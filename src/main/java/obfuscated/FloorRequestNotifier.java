package obfuscated;

/**
 * Reports a floor request made with the PTT key to the MOS test peer.
 */
public class FloorRequestNotifier {
    private static final String TAG = "FloorRequestNotifier";

    public static void notifyFloorRequest(Object source) {
        LogHelper.logDebug(TAG, "floor requested by " + source);
        MosEventsResponseHandler.getInstance().handleAcquireFloorEvent();
    }
}
