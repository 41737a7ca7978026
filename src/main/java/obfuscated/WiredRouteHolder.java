package obfuscated;

/**
 * Log levels as coded for the engine (event 30); the codes equal the levels of
 * AppEngOptionManager.setLogLevel.
 */
public enum WiredRouteHolder {
    LOG_LEVEL_VERBOSE(1),
    LOG_LEVEL_INFO(2),
    LOG_LEVEL_DEBUG(3),
    LOG_LEVEL_WARN(4),
    LOG_LEVEL_ERROR(5);

    private final int code;

    WiredRouteHolder(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
