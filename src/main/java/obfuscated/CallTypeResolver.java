package obfuscated;

/**
 * Type and state of the current call as the engine last reported them; -1 until reported.
 */
public class CallTypeResolver {
    private static final CallTypeResolver instance = new CallTypeResolver();

    public volatile int callType = -1;
    public volatile int currentState = -1;

    public static CallTypeResolver getInstance() {
        return instance;
    }

    public int getCallType() {
        return callType;
    }

    public int getCurrentState() {
        return currentState;
    }
}
