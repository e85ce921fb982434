/*
 * Wraps a platform SSLSocketFactory built from a TLS SSLContext and passes every socket it creates
 * through enableTLSOnSocket. As a result, callers get sockets whose enabled protocols are only TLS
 * variants plus TLSv1.1 and TLSv1.2. Each createSocket overload and both cipher-suite queries
 * delegate to the single internal factory fixed in the constructor. The protocol rewrite on the
 * returned socket is the only behaviour added on top of the delegate.
 */
package com.veldaza.olltvbox;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class TLSSocketFactoryCompat extends SSLSocketFactory {
    /**
     * Set once by either constructor and never replaced; all delegation goes to it.
     */
    private SSLSocketFactory internalSSLSocketFactory;

    public TLSSocketFactoryCompat() throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Null key managers, trust managers and random source make the context use the platform
        // defaults, so the default trust store decides which servers are accepted.
        context.init(null, null, null);
        internalSSLSocketFactory = context.getSocketFactory();
    }

    public TLSSocketFactoryCompat(final TrustManager[] tmArray) throws KeyManagementException, NoSuchAlgorithmException {
        SSLContext context = SSLContext.getInstance("TLS");
        // Server certificates are checked by the given trust managers instead of the default
        // store; no client key managers are set.
        context.init(null, tmArray, new SecureRandom());
        internalSSLSocketFactory = context.getSocketFactory();
    }

    public String[] getDefaultCipherSuites() {
        return internalSSLSocketFactory.getDefaultCipherSuites();
    }

    public String[] getSupportedCipherSuites() {
        return internalSSLSocketFactory.getSupportedCipherSuites();
    }

    public Socket createSocket() throws IOException {
        // The socket is unconnected, so the rewritten protocol list is in place before the caller
        // connects and starts the handshake.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket());
    }

    public Socket createSocket(final Socket s, final String host, final int port, final boolean autoClose) throws IOException {
        // Layers TLS over an already connected plain socket; autoClose decides whether closing the
        // TLS socket also closes s.
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(s, host, port, autoClose));
    }

    public Socket createSocket(final String host, final int port) throws IOException, UnknownHostException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    public Socket createSocket(final String host, final int port, final InetAddress localHost, final int localPort) throws IOException, UnknownHostException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port, localHost, localPort));
    }

    public Socket createSocket(final InetAddress host, final int port) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(host, port));
    }

    public Socket createSocket(final InetAddress address, final int port, final InetAddress localAddress, final int localPort) throws IOException {
        return enableTLSOnSocket(internalSSLSocketFactory.createSocket(address, port, localAddress, localPort));
    }

    /**
     * Keeps each enabled protocol whose upper-cased name contains TLS, then appends TLSv1.1 and
     * TLSv1.2 when absent; for example enabled {SSLv3, TLSv1} becomes {TLSv1, TLSv1.1, TLSv1.2},
     * while null or non-SSL sockets come back untouched.
     */
    private Socket enableTLSOnSocket(Socket socket) {
        if(socket != null && (socket instanceof SSLSocket)) {
            List<String> newProtocols = new ArrayList<>();
            for(String protocol : ((SSLSocket)socket).getEnabledProtocols()){
                if (protocol.toUpperCase().contains("TLS")){
                    newProtocols.add(protocol);
                }
            }
            // The contains checks compare exact names, so an entry is added only when that exact
            // spelling is not already kept.
            if (!newProtocols.contains("TLSv1.1")){
                newProtocols.add("TLSv1.1");
            }
            if (!newProtocols.contains("TLSv1.2")){
                newProtocols.add("TLSv1.2");
            }
            ((SSLSocket)socket).setEnabledProtocols(newProtocols.toArray(new String[newProtocols.size()]));
        }
        return socket;
    }
}
