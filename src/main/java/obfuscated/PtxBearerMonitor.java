/*
 * Reports which transport carries the device's active default network, read through
 * ConnectivityManager; one lazily created shared instance serves all callers.
 */
package obfuscated;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Bearer of the default network, which PTX traffic uses when it has no dedicated network.
 */
public class PtxBearerMonitor {
    private static PtxBearerMonitor instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized PtxBearerMonitor getInstance() {
        if (instance == null) {
            instance = new PtxBearerMonitor();
        }
        return instance;
    }

    public BearerType getBearerType() {
        Context context = AppContextHolder.getAppContext();
        ConnectivityManager cm = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm == null ? null : cm.getActiveNetwork();
        // Any missing link (no app context, no service, no active network, no capabilities) ends
        // in INVALID.
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        if (caps == null) {
            return BearerType.ENUM_NETWORK_BEARER_INVALID;
        }
        // Wi-Fi is checked first, so a network with both Wi-Fi and cellular transport reports
        // WIFI; any cellular network reports 3G whatever its generation.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return BearerType.ENUM_NETWORK_BEARER_WIFI;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return BearerType.ENUM_NETWORK_BEARER_3G;
        }
        return BearerType.ENUM_NETWORK_BEARER_OTHERS;
    }
}
