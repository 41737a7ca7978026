package obfuscated;

import com.kn.jni.KN_APP_STATE;

import org.json.JSONObject;

/**
 * The push-to-talk engine (CDE) as the app's classes reach it through ServiceLocator
 * (ServiceType.ENUM_CDE_INTERFACE).
 */
public interface CdeInterface {

    /** Active feature bits as a string of '0'/'1', bit 0 last, or null when none have been received. */
    String getActiveFeatureSet();

    BearerType getBearerType();

    BearerType getNetworkBearer();

    /** Emergency configuration from the server, or null when none has been received. */
    JSONObject getEmrgConfig();

    int getNetworkType();

    int getState();

    String getVersion();

    void invokeCallback(CallbackType callbackType);

    void setAppState(KN_APP_STATE appState);

    /** Hands a generic API request ({"apiId", "argCount", "argType", "argData"}) to the engine. */
    void setGenericApi(JSONObject apiObject);
}
