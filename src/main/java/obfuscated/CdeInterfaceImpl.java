package obfuscated;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fenmezo.jni.JNIBridge;
import com.kn.jni.KN_APP_STATE;

import org.json.JSONObject;

/**
 * CdeInterface over the engine's JNI bridge: requests go to the engine as events and its answers
 * (feature set, emergency configuration, state) come from it; bearer and network facts come from the device.
 */
public class CdeInterfaceImpl implements CdeInterface {
    private static final String TAG = "CdeInterfaceImpl";
    // JNIBridge.receivedEvent ids of the requests below (12 and 30 are the cell-info and log-level events).
    static final int EVENT_APP_STATE = 44;
    static final int EVENT_GENERIC_API = 45;
    static final int EVENT_INVOKE_CALLBACK = 46;

    private final Context context;

    public CdeInterfaceImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getActiveFeatureSet() {
        return JNIBridge.getActiveFeatureSet();
    }

    @Override
    public BearerType getBearerType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return BearerType.ENUM_NETWORK_BEARER_INVALID;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return BearerType.ENUM_NETWORK_BEARER_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return BearerType.ENUM_NETWORK_BEARER_3G;
            default:
                return BearerType.ENUM_NETWORK_BEARER_OTHERS;
        }
    }

    @Override
    public BearerType getNetworkBearer() {
        return getBearerType();
    }

    @Override
    public JSONObject getEmrgConfig() {
        return JNIBridge.getEmrgConfig();
    }

    /** The TelephonyManager network type of the active network, NETWORK_TYPE_UNKNOWN off cellular. */
    @Override
    public int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        return info == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : info.getSubtype();
    }

    @Override
    public int getState() {
        return JNIBridge.getState();
    }

    /** The engine is built into the app, so it reports the app's version name. */
    @Override
    public String getVersion() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.logDebug(TAG, "getVersion: " + e.getMessage());
            return null;
        }
    }

    @Override
    public void invokeCallback(CallbackType callbackType) {
        JNIBridge.receivedEvent(EVENT_INVOKE_CALLBACK, callbackType.ordinal());
    }

    @Override
    public void setAppState(KN_APP_STATE appState) {
        JNIBridge.receivedEvent(EVENT_APP_STATE, appState.ordinal());
    }

    @Override
    public void setGenericApi(JSONObject apiObject) {
        JNIBridge.receivedEventString(EVENT_GENERIC_API, apiObject.toString(), "", -1L);
    }

    private NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
