package obfuscated;

import java.net.InetAddress;

/**
 * Checks of the local addresses APIAgent.fetchIpAddresses finds.
 */
public class IpAddressUtils {
    private static final IpAddressUtils INSTANCE = new IpAddressUtils();

    /**
     * IPv4 ranges that are no public address although a carrier may hand them out: shared address
     * space (RFC 6598), IETF protocol assignments, benchmarking and the reserved class E.
     */
    public final String[] reservedRanges = {"100.64.0.0", "192.0.0.0", "198.18.0.0", "240.0.0.0"};
    public final String[] reservedMasks = {"255.192.0.0", "255.255.255.0", "255.254.0.0", "240.0.0.0"};

    public static IpAddressUtils getInstance() {
        return INSTANCE;
    }

    /** False for wildcard, loopback, link-local, site-local (private) and multicast addresses. */
    public boolean isPublicAddress(InetAddress address) {
        return !(address.isAnyLocalAddress() || address.isLoopbackAddress() || address.isLinkLocalAddress()
                || address.isSiteLocalAddress() || address.isMulticastAddress());
    }

    /** True when the dotted IPv4 address lies in one of the ranges (each with its mask). */
    public boolean isReservedAddress(String address, String[] ranges, String[] masks) {
        int ip = toInt(address);
        for (int i = 0; i < ranges.length; i++) {
            int mask = toInt(masks[i]);
            if ((ip & mask) == (toInt(ranges[i]) & mask)) {
                return true;
            }
        }
        return false;
    }

    private static int toInt(String dotted) {
        String[] parts = dotted.split("\\.");
        if (parts.length != 4) {
            throw new IllegalArgumentException("not an IPv4 address: " + dotted);
        }
        int value = 0;
        for (String part : parts) {
            value = (value << 8) | Integer.parseInt(part);
        }
        return value;
    }
}
