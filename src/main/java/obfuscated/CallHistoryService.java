package obfuscated;

/**
 * Call state and history size of the calls service (ServiceLocator key ENUM_CALLS_INTERFACE).
 */
public interface CallHistoryService {
    int getHistoryCount();

    /** True while a call is set up or in progress. */
    boolean isActive();

    boolean isCallActive();

    boolean isConnected();
}
