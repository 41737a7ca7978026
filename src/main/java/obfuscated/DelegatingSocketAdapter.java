/*
 * Wraps an OkHttp SocketAdapter that is built only when first needed. The factory decides which
 * SSL sockets match and builds the real adapter from the first matching socket. That adapter is
 * then cached and used for protocol selection and TLS extension setup. Trust-manager lookup and
 * socket-factory matching go to SocketAdapter's default implementations. Until a matching socket
 * has been seen, the delegated calls do nothing or return null.
 */
package obfuscated;

import java.util.List;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okhttp3.Protocol;
import okhttp3.internal.platform.android.SocketAdapter;

public final class DelegatingSocketAdapter implements SocketAdapter {
    @NotNull
    public final SocketAdapterFactory socketAdapterFactory;
    @Nullable
    public SocketAdapter delegate;

    public DelegatingSocketAdapter(@NotNull SocketAdapterFactory socketAdapterFactory) {
        super();
        this.socketAdapterFactory = socketAdapterFactory;
    }

    @Override
    public boolean matchesSocket(@NotNull SSLSocket sslSocket) {
        return this.socketAdapterFactory.matchesSocket(sslSocket);
    }

    @Override
    public boolean isSupported() {
        // Always reports support; whether a given socket is handled is decided by matchesSocket
        // instead.
        return true;
    }

    @Override
    @Nullable
    public String getSelectedProtocol(@NotNull SSLSocket sslSocket) {

        SocketAdapter socketAdapter = this.getDelegate(sslSocket);
        // Returns null when no delegate could be created, for example when the factory has not yet
        // accepted any socket.
        return socketAdapter != null ? socketAdapter.getSelectedProtocol(sslSocket) : null;
    }

    @Override
    @Nullable
    public X509TrustManager trustManager(@NotNull SSLSocketFactory sslSocketFactory) {
        return SocketAdapter.DefaultImpls.trustManager(this, sslSocketFactory);
    }

    @Override
    public boolean matchesSocketFactory(@NotNull SSLSocketFactory sslSocketFactory) {
        return SocketAdapter.DefaultImpls.matchesSocketFactory(this, sslSocketFactory);
    }

    @Override
    public void configureTlsExtensions(@NotNull SSLSocket sslSocket, @Nullable String hostname, @NotNull List<? extends Protocol> protocols) {

        SocketAdapter socketAdapter = this.getDelegate(sslSocket);
        if (socketAdapter != null) {
            socketAdapter.configureTlsExtensions(sslSocket, hostname, protocols);
        }

    }

    // Lazily creates the real adapter once a socket the factory accepts is seen
    public final synchronized SocketAdapter getDelegate(SSLSocket sslSocket) {
        // The check and the creation happen under the instance lock, so two threads with matching
        // sockets build only one adapter. Once set, the delegate is returned even for a socket the
        // factory would reject.
        if (this.delegate == null && this.socketAdapterFactory.matchesSocket(sslSocket)) {
            this.delegate = this.socketAdapterFactory.createSocketAdapter(sslSocket);
        }

        return this.delegate;
    }

    public interface SocketAdapterFactory {
        boolean matchesSocket(@NotNull SSLSocket sslSocket);

        @NotNull
        SocketAdapter createSocketAdapter(@NotNull SSLSocket sslSocket);
    }
}
