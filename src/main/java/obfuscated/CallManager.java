package obfuscated;

/**
 * Another name of the call state holder POCMisc, used by the agent and audio code; hands on to it.
 */
public final class CallManager {
    private CallManager() {
    }

    public static POCMisc getInstance() {
        return POCMisc.getInstance();
    }
}
