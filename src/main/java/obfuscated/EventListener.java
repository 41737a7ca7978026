package obfuscated;

/**
 * The engine's listener for platform events (network, call state, SMS, power; APIAgent.callAgent).
 */
public interface EventListener {
    void onEvent(int eventId, long value);

    /** Has a timer of the engine run after delay ms (the expiry comes back as an alarm event). */
    void scheduleTimer(int timerId, long delay);
}
