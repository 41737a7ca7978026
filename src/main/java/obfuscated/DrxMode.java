package obfuscated;

/**
 * Radio DRX modes the agent sets through AgentConfig.setDrxMode.
 */
public enum DrxMode {
    ENUM_DEFAULT_MODE(0),
    ENUM_REDUCED_MODE(1);

    private final int value;

    DrxMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
