/*
 * Holds one shared set of call and presence fields in a lazily created singleton. Other code reads
 * them through the getters and writes the public fields directly; only the two flags also have
 * setters. No method here checks or synchronizes the values, so each int field that starts at -1
 * stays -1 until a caller assigns it.
 */
package obfuscated;

/**
 * App-wide call and presence state: plain state that the call and presence layers set.
 */
public class CallStateHolder {

    public static final int NETWORK_DOWN_STATE = 4;

    private static CallStateHolder instance;

    /** Presence/registration state; 2 = registered (network up). */
    public int state = -1;
    public int appState = -1;
    public int callSetupState = -1;
    public int permissionState = -1;
    public int presenceState = -1;
    public int value;
    public boolean flag, flagAlt, busy, callActive, callConnected, decryptPending, enabled, managedMode;

    /**
     * Synchronized so that two threads making the first call at the same time cannot create two
     * instances; every later call returns the same object.
     */
    public static synchronized CallStateHolder getInstance() {
        if (instance == null) {
            instance = new CallStateHolder();
        }
        return instance;
    }

    public int getState() { return state; }
    public int getAppState() { return appState; }
    public int getCallSetupState() { return callSetupState; }
    public int getPermissionState() { return permissionState; }
    public int getPresenceState() { return presenceState; }
    public int getValue() { return value; }
    public boolean isBusy() { return busy; }
    public boolean isCallActive() { return callActive; }
    public boolean isCallConnected() { return callConnected; }
    public boolean isDecryptPending() { return decryptPending; }
    public boolean isEnabled() { return enabled; }
    public boolean isManagedMode() { return managedMode; }
    public boolean isFlagSet() { return flag; }
    public boolean isFlagAlt() { return flagAlt; }

    public void setFlag(boolean flag) { this.flag = flag; }
    public void setFlagAlt(boolean flagAlt) { this.flagAlt = flagAlt; }
}
