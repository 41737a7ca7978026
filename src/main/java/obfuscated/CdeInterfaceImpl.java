package obfuscated;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.fenmezo.jni.JNIBridge;
import com.kn.jni.KN_APP_STATE;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * CdeInterface over the engine's JNI bridge: requests go to the engine as events, bearer and
 * network facts come from the device.
 */
public class CdeInterfaceImpl implements CdeInterface {
    private static final String TAG = "CdeInterfaceImpl";
    // JNIBridge.receivedEvent ids of the requests below (12 and 30 are the cell-info and log-level events).
    static final int EVENT_APP_STATE = 44;
    static final int EVENT_GENERIC_API = 45;
    static final int EVENT_INVOKE_CALLBACK = 46;
    // The engine stand-in never registers with a server: it stays idle and no feature bit is active.
    static final int STATE_IDLE = 1;
    static final int FEATURE_SET_LENGTH = 128;

    private final Context context;

    public CdeInterfaceImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getActiveFeatureSet() {
        char[] bits = new char[FEATURE_SET_LENGTH];
        Arrays.fill(bits, '0');
        return new String(bits);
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
        // Emergency configuration comes from the server, which an idle engine has not reached.
        return null;
    }

    /** The TelephonyManager network type of the active network, NETWORK_TYPE_UNKNOWN off cellular. */
    @Override
    public int getNetworkType() {
        NetworkInfo info = getActiveNetworkInfo();
        return info == null ? TelephonyManager.NETWORK_TYPE_UNKNOWN : info.getSubtype();
    }

    @Override
    public int getState() {
        return STATE_IDLE;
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
