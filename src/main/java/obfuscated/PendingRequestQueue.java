package obfuscated;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Requests held back while a cellular call is active; they run once the call is over
 * (APIAgent.handleCallState, CALL_STATE_IDLE).
 */
public class PendingRequestQueue {
    private static final PendingRequestQueue INSTANCE = new PendingRequestQueue();

    private final ConcurrentLinkedQueue<Runnable> requests = new ConcurrentLinkedQueue<>();

    public static PendingRequestQueue getInstance() {
        return INSTANCE;
    }

    public int getPendingCount() {
        return requests.size();
    }

    public void processPendingRequests() {
        Runnable request;
        while ((request = requests.poll()) != null) {
            request.run();
        }
    }
}
