package obfuscated;

/**
 * CbLiteInterface as the app drives the Couchbase Lite host: whether it runs, its mode and its
 * service state. The host itself is not part of this app.
 */
public class CbLiteInterfaceImpl implements CbLiteInterface {
    private static final String TAG = "CbLiteInterfaceImpl";

    private boolean running;
    private int mode;
    private int serviceState;

    @Override
    public synchronized void start() {
        running = true;
        LogHelper.logDebug(TAG, "start: mode " + mode + ", service state " + serviceState);
    }

    @Override
    public synchronized void stop() {
        running = false;
        LogHelper.logDebug(TAG, "stop");
    }

    @Override
    public synchronized void setMode(int mode) {
        this.mode = mode;
        LogHelper.logDebug(TAG, "setMode " + mode + ", running " + running);
    }

    @Override
    public synchronized void setServiceState(int serviceState) {
        this.serviceState = serviceState;
        LogHelper.logDebug(TAG, "setServiceState " + serviceState + ", running " + running);
    }
}
