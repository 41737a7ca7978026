package obfuscated;

/**
 * Receiver of ET=3xx EEI events (ServiceLocator key ENUM_ON_EEI_EVENT_INTERFACE).
 */
public interface EeiEventListener {
    void onEEIEvent(String eventData);
}
