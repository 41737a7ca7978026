package obfuscated;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

/**
 * Network connection and lock state of the device.
 */
public class ConnectionState {
    private static ConnectionState instance;

    private volatile Context context;

    public static synchronized ConnectionState getInstance() {
        if (instance == null) {
            instance = new ConnectionState();
        }
        return instance;
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
    }

    private Context context() {
        return context != null ? context : ActivityTracker.getContext();
    }

    /** A network with internet access is up. */
    public boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network != null ? cm.getNetworkCapabilities(network) : null;
        return caps != null && caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /** The device is locked with a PIN, pattern or password. */
    public boolean isDeviceLocked() {
        return keyguard().isDeviceLocked();
    }

    /** The lock screen is showing. */
    public boolean isScreenLocked() {
        return keyguard().isKeyguardLocked();
    }

    private KeyguardManager keyguard() {
        return (KeyguardManager) context().getSystemService(Context.KEYGUARD_SERVICE);
    }
}
