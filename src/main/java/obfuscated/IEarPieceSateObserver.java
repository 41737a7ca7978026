package obfuscated;

/**
 * Told when a wired headset is plugged in or out.
 */
public interface IEarPieceSateObserver {
    void onReceive(WiredHeadsetState state);
}
