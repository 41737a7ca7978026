package obfuscated;

import android.net.Network;

/**
 * Answers Dns's questions about the dedicated (PTT) network from the state APIAgent and
 * GlobalSettingsAgent keep.
 */
public final class NetworkManager {
    public static final Companion Companion = new Companion();
    private static final NetworkManager INSTANCE = new NetworkManager();

    public static final class Companion {
        public NetworkManager getInstance() {
            return INSTANCE;
        }
    }

    // DNS goes over the dedicated network when PTT traffic is dedicated.
    public boolean isDedicatedDnsEnabled() {
        return GlobalSettingsAgent.pttTrafficDedicated;
    }

    public Network getDedicatedNetwork() {
        return APIAgent.getInstance().getActiveNetwork();
    }

    public boolean isDedicatedNetworkAvailable() {
        return getDedicatedNetwork() != null;
    }

    public boolean prefersDefaultNetwork() {
        return APIAgent.getInstance().ptxOverDefaultNetwork;
    }

    // On Wi-Fi the system resolver may be used; once Wi-Fi is connected it must be.
    public boolean isSystemDnsAllowed() {
        return GlobalSettingsAgent.getInstance().isUseWifiEnabled();
    }

    public boolean isSystemDnsForced() {
        return APIAgent.getInstance().isWifiUp();
    }
}
