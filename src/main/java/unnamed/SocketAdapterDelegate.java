/*
 * Hands TLS socket work to a delegate adapter that the factory creates from the first socket it
 * matches. Protocol configuration and protocol lookup both go through selectDelegate. While no
 * delegate exists and the factory rejects the socket, configuration does nothing and lookup
 * returns null.
 */
package unnamed;

import java.util.List;

import javax.net.ssl.SSLSocket;

public final class SocketAdapterDelegate implements SocketAdapter {
    public final SocketAdapterFactory factory;
    public SocketAdapter delegate;

    public SocketAdapterDelegate(SocketAdapterFactory socketAdapterFactory) {

        this.factory = socketAdapterFactory;
    }

    @Override // unnamed.SocketAdapter
    public final void configureTls(SSLSocket sslSocket, String hostname, List protocols) {
        Intrinsics.checkNotNullParameter(protocols, "protocols");
        SocketAdapter delegate = selectDelegate(sslSocket);
        if (delegate != null) {
            delegate.configureTls(sslSocket, hostname, protocols);
        }
    }

    @Override // unnamed.SocketAdapter
    public final String getSelectedProtocol(SSLSocket socket) {
        SocketAdapter delegate = selectDelegate(socket);
        if (delegate != null) {
            return delegate.getSelectedProtocol(socket);
        }
        return null;
    }

    @Override // unnamed.SocketAdapter
    public final boolean matchesSocket(SSLSocket socket) {
        return factory.matchesSocket(socket);
    }

    @Override // unnamed.SocketAdapter
    public final boolean supportsTlsExtensions() {
        return true;
    }

    /**
     * Synchronized so that concurrent callers do not each create a delegate. Once a delegate is
     * set, it is returned for every socket without checking matchesSocket again.
     */
    public final synchronized SocketAdapter selectDelegate(SSLSocket socket) {
        SocketAdapter create;
        if (this.delegate == null) {
            SocketAdapterFactory socketAdapterFactory = factory;
            if (socketAdapterFactory.matchesSocket(socket)) {
                create = socketAdapterFactory.create(socket);
                this.delegate = create;
            }
        }
        return this.delegate;
    }
}
