package obfuscated;

/**
 * Whether the PoC account is kept in sync with the device account (reported in the feature log).
 */
public class PocAccountSync {
    private static PocAccountSync instance;
    public boolean accountSyncEnabled = false;

    public static synchronized PocAccountSync getInstance() {
        if (instance == null) {
            instance = new PocAccountSync();
        }
        return instance;
    }
}
