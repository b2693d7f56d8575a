/*
 * Recognises Conscrypt SSL sockets only while Conscrypt support is flagged as available, and
 * returns a new ConscryptAdapter for them.
 */
package unnamed;

import javax.net.ssl.SSLSocket;

import org.conscrypt.Conscrypt;

public final class ConscryptSocketFactory implements SocketAdapterFactory {
    @Override // unnamed.SocketAdapterFactory
    public final boolean matchesSocket(SSLSocket sslSocket) {
        // The && short-circuits, so Conscrypt.isConscrypt is never reached while support is off.
        return ConscryptAvailability.supported && Conscrypt.isConscrypt(sslSocket);
    }

    @Override // unnamed.SocketAdapterFactory
    public final SslSocketAdapter createSocketAdapter(SSLSocket sslSocket) {
        return new ConscryptAdapter();
    }
}
