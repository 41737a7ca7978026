/*
 * Holds the active PTX bearer and the IPv4 and IPv6 addresses of the cellular and default bearers
 * in one shared instance. From each address pair it derives the IP preference passed to the native
 * layer. Each field is volatile, so a reader sees the latest write to it, though a pair may be
 * read between two of its updates.
 */
package obfuscated;

import com.kn.jni.KN_IP_PREFERENCE_E;

/** The PTX bearer and the client's cellular and default-bearer addresses (null when none). */
public class NetworkBearerInfo {
    private static final NetworkBearerInfo INSTANCE = new NetworkBearerInfo();

    /**
     * Stays the invalid bearer until setActiveBearer is called.
     */
    private volatile BearerType activeBearer = BearerType.ENUM_NETWORK_BEARER_INVALID;
    private volatile String cellularIpv4;
    private volatile String cellularIpv6;
    private volatile String wifiIpv4;
    private volatile String wifiIpv6;

    public static NetworkBearerInfo getInstance() {
        return INSTANCE;
    }

    public void setActiveBearer(BearerType bearer) {
        activeBearer = bearer;
    }

    public BearerType getActivePtxBearer() {
        return activeBearer;
    }

    public void setCellularIpv4(String address) {
        cellularIpv4 = address;
    }

    public void setCellularIpv6(String address) {
        cellularIpv6 = address;
    }

    public void setWifiIpv4(String address) {
        wifiIpv4 = address;
    }

    public void setWifiIpv6(String address) {
        wifiIpv6 = address;
    }

    public String getCellularIpv4Address() {
        return cellularIpv4;
    }

    public String getCellularIpv6Address() {
        return cellularIpv6;
    }

    /**
     * The default bearer's addresses are the ones stored by the Wi-Fi setters.
     */
    public String getDefaultIpv4Address() {
        return wifiIpv4;
    }

    public String getDefaultIpv6Address() {
        return wifiIpv6;
    }

    public KN_IP_PREFERENCE_E getCellularIpPreference() {
        return preference(cellularIpv4, cellularIpv6);
    }

    public KN_IP_PREFERENCE_E getDefaultIpPreference() {
        return preference(wifiIpv4, wifiIpv6);
    }

    /** IPv6 only where the bearer has an IPv6 address and no IPv4 address. */
    private static KN_IP_PREFERENCE_E preference(String ipv4, String ipv6) {
        // For example, IPv4 null with IPv6 set gives IPv6; both null, or both set, gives IPv4.
        return ipv4 == null && ipv6 != null ? KN_IP_PREFERENCE_E.KN_IP_PREF_IPV6 : KN_IP_PREFERENCE_E.KN_IP_PREF_IPV4;
    }
}
