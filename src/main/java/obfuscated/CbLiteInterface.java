package obfuscated;

/**
 * The Couchbase Lite host as the app's classes reach it through ServiceLocator
 * (ServiceType.ENUM_CBLITE_INTERFACE).
 */
public interface CbLiteInterface {

    void start();

    void stop();

    void setMode(int mode);

    void setServiceState(int serviceState);
}
