/*
 * Resolves host names to addresses, either through the JVM resolver or through a dedicated Android
 * Network chosen by NetworkManager settings. SystemDns.lookup picks the route and logs it under
 * the Sync tag. It turns a NullPointerException from resolution into an UnknownHostException.
 * DefaultImpls supplies false for dedicated when a caller leaves that argument out.
 */
package obfuscated;

import android.net.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

public interface Dns {
    @NotNull
    List<InetAddress> lookup(@NotNull String hostname, boolean dedicated);

    public static final Companion Companion = Dns.Companion.$$INSTANCE;
    public static final Dns SYSTEM = new Companion.SystemDns();

    public static final class Companion {
        public static final Companion $$INSTANCE = new Companion();

        public static final class SystemDns implements Dns {
            @Override
            @NotNull
            public List<InetAddress> lookup(@NotNull String hostname, boolean dedicated) {
                try {
                    try {
                        // Dedicated routing is tried only when it is requested, dedicated DNS is
                        // enabled and the dedicated network is available. In every other case
                        // control falls through to the default resolver below.
                        if (dedicated) {
                            NetworkManager.Companion manager = NetworkManager.Companion;
                            if (manager.getInstance().isDedicatedDnsEnabled() && manager.getInstance().isDedicatedNetworkAvailable()) {
                                Network networkRef = manager.getInstance().getDedicatedNetwork();
                                if (manager.getInstance().prefersDefaultNetwork() && !manager.getInstance().isDedicatedNetworkAvailable()) {
                                    Logger.log("Sync", "DNS via Default Network...");
                                    networkRef = POCMisc.getInstance().getDefaultNetwork();
                                }
                                if (manager.getInstance().isSystemDnsAllowed()) {
                                    if (!manager.getInstance().isSystemDnsAllowed()) {
                                        Logger.log("Sync", "DNS via Default okhttp");
                                        return ArraysKt.toList(InetAddress.getAllByName(hostname));
                                    }
                                    // When system DNS is both allowed and forced, the default
                                    // resolver is used even though a dedicated network exists.
                                    if (manager.getInstance().isSystemDnsForced()) {
                                        Logger.log("Sync", "DNS via Default okhttp");
                                        return ArraysKt.toList(InetAddress.getAllByName(hostname));
                                    }
                                }
                                // Network.getAllByName resolves through that network's own DNS
                                // servers instead of the default network's.
                                if (networkRef != null) {
                                    Logger.log("Sync", "DNS via Dedicated Network: " + networkRef);
                                    return Arrays.asList(networkRef.getAllByName(hostname));
                                }
                            }
                        }
                        Logger.log("Sync", "DNS via Default okhttp");
                        return ArraysKt.toList(InetAddress.getAllByName(hostname));
                    } catch (NullPointerException e) {
                        UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour for dns lookup of " + hostname);
                        unknownHostException.initCause(e);
                        throw unknownHostException;
                    }
                } catch (Throwable t) {
                    // Rethrows any throwable unchanged, including the checked
                    // UnknownHostException, which this method does not declare.
                    throw sneakyThrow(t);
                }
            }

            // Rethrows a checked exception without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }
    }

    public static final class DefaultImpls {
        public static List lookup(Dns dns, String str, boolean dedicated, int i, Object obj) {
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lookup");
            }
            // Bit 2 of the mask marks dedicated as omitted, so it becomes false. For example, mask
            // 2 with true passed still looks up with false. A non-null last argument is rejected
            // above.
            if ((i & 2) != 0) {
                dedicated = false;
            }
            return dns.lookup(str, dedicated);
        }
    }
}
