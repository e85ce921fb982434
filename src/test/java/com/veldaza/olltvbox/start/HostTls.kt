/*
 * Registers a JCA provider ahead of all others whose one service is an SSLContext named "TLSv1":
 * SunJSSE's TLS context, with its client socket factory wrapped so the sockets it creates are
 * HostSockets. Before registering, install takes Conscrypt out just long enough for SunJSSE to
 * initialize without it, then puts it back where it was. HostSocket turns setHostname into the
 * socket's SNI server name and passes everything else to the JDK socket.
 */
package com.veldaza.olltvbox.start

import java.net.InetAddress
import java.net.Socket
import java.net.SocketAddress
import java.security.KeyStore
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import javax.net.ssl.HandshakeCompletedListener
import javax.net.ssl.KeyManager
import javax.net.ssl.SNIHostName
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLContextSpi
import javax.net.ssl.SSLSocket
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory

/**
 * The Android host's TLS sockets, for the older version's bank card (PurchaseFragment posts it through
 * NetCipher, HTTPS only). NetCipher hands the server name to the socket by calling its public
 * setHostname(String) by reflection, as Android's platform sockets have it; on this JVM Robolectric's
 * Conscrypt declares that method in classes that are not public, which reflection may not call ("Could
 * not enable SNI"). A provider put first for NetCipher's "TLSv1" context hands out the JDK's own TLS
 * sockets with that method, and the JDK's trust manager over the JVM's trust store. Robolectric
 * puts its Conscrypt first again for every test, so this is installed once the application is up.
 */
object HostTls {
    /**
     * One name serves both to drop an earlier registration and to register, so repeated installs
     * leave a single copy.
     */
    private const val NAME = "AndroidHostTls"

    fun install() {
        // The JDK's TLS reads its named curves once, through the first provider of EC parameters: that
        // must not be Robolectric's Conscrypt, which knows no binary curves.
        val conscrypt = Security.getProvider("Conscrypt")
        // With no Conscrypt registered, the warm-up is skipped and SunJSSE initializes against the
        // providers as they stand.
        if (conscrypt != null) {
            // Provider positions count from 1, while indexOf counts from 0. If Conscrypt is first
            // in the list, that gives 0 + 1 = 1, so it goes back to the same place.
            val at = Security.getProviders().indexOf(conscrypt) + 1
            Security.removeProvider(conscrypt.name)
            try {
                // Creating an engine makes SunJSSE initialize while Conscrypt is out. The finally
                // puts Conscrypt back even if this throws.
                SSLContext.getInstance("TLS", "SunJSSE").apply { init(null, null, null) }.createSSLEngine()
            } finally {
                Security.insertProviderAt(conscrypt, at)
            }
        }
        // insertProviderAt returns -1 and does nothing for a name already installed, so any
        // earlier copy is removed first. Removing an absent name does nothing.
        Security.removeProvider(NAME)
        // Position 1 puts it ahead of Conscrypt. It offers only "TLSv1", so any other algorithm
        // still resolves to the providers below it.
        Security.insertProviderAt(object : Provider(NAME, "1", "The Android host's TLS sockets") {
            init {
                // Overriding newInstance means the framework does not construct the class by
                // reflection. The constructor parameter is ignored, and each lookup gets a fresh
                // Context.
                putService(object : Service(this, "SSLContext", "TLSv1", Context::class.java.name, null, null) {
                    override fun newInstance(constructorParameter: Any?): Any = Context()
                })
            }
        }, 1)
    }

    /**
     * Each Context owns its own SunJSSE "TLS" context and forwards every call to it, changing only
     * the client socket factory.
     */
    class Context : SSLContextSpi() {
        private val jdk = SSLContext.getInstance("TLS", "SunJSSE")
        /**
         * With no trust managers given, a PKIX factory over a null KeyStore supplies the JDK's
         * default trust store. That store is the one the javax.net.ssl.trustStore properties from
         * StartOldVersion.startServer select. Key managers and randomness pass through as given,
         * null included.
         */
        override fun engineInit(km: Array<KeyManager>?, tm: Array<TrustManager>?, sr: SecureRandom?) =
            jdk.init(km, tm ?: TrustManagerFactory.getInstance("PKIX", "SunJSSE").apply { init(null as KeyStore?) }.trustManagers, sr)
        /**
         * Only client sockets are wrapped; server sockets and SSLEngines from this context have no
         * setHostname.
         */
        override fun engineGetSocketFactory(): SSLSocketFactory = Factory(jdk.socketFactory)
        override fun engineGetServerSocketFactory() = jdk.serverSocketFactory
        override fun engineCreateSSLEngine() = jdk.createSSLEngine()
        override fun engineCreateSSLEngine(host: String?, port: Int) = jdk.createSSLEngine(host, port)
        override fun engineGetServerSessionContext() = jdk.serverSessionContext
        override fun engineGetClientSessionContext() = jdk.clientSessionContext
    }

    /**
     * Each createSocket overload makes the JDK socket with the same arguments and wraps it.
     */
    class Factory(private val jdk: SSLSocketFactory) : SSLSocketFactory() {
        override fun getDefaultCipherSuites(): Array<String> = jdk.defaultCipherSuites
        override fun getSupportedCipherSuites(): Array<String> = jdk.supportedCipherSuites
        /**
         * This layered overload puts TLS over an already connected plain socket s; autoClose says
         * whether closing the TLS socket also closes s.
         */
        override fun createSocket(s: Socket?, host: String?, port: Int, autoClose: Boolean): Socket = HostSocket(jdk.createSocket(s, host, port, autoClose))
        override fun createSocket(host: String?, port: Int): Socket = HostSocket(jdk.createSocket(host, port))
        override fun createSocket(host: String?, port: Int, local: InetAddress?, localPort: Int): Socket = HostSocket(jdk.createSocket(host, port, local, localPort))
        override fun createSocket(host: InetAddress?, port: Int): Socket = HostSocket(jdk.createSocket(host, port))
        override fun createSocket(host: InetAddress?, port: Int, local: InetAddress?, localPort: Int): Socket = HostSocket(jdk.createSocket(host, port, local, localPort))
    }

    /** The JDK's TLS socket with the host's setHostname: the name goes out as SNI (an IP address does not, as on the host). */
    class HostSocket(socket: Socket) : SSLSocket() {
        private val s = socket as SSLSocket

        /**
         * The method is public, which lets a reflective lookup by name call it. sslParameters
         * returns a copy, so the name list is set on that copy and the copy is written back; this
         * replaces any names already set. The call must come before the handshake for the name to
         * be sent. A null host, a name of only digits and dots, or one holding a colon changes
         * nothing.
         */
        fun setHostname(host: String?) {
            if (host != null && !host.matches(Regex("[0-9.]+|.*:.*"))) s.sslParameters = s.sslParameters.apply { serverNames = listOf(SNIHostName(host)) }
        }

        /**
         * The overrides from here forward each call to the wrapped socket, so its connection,
         * streams and settings are the ones used.
         */
        override fun getSupportedCipherSuites(): Array<String> = s.supportedCipherSuites
        override fun getEnabledCipherSuites(): Array<String> = s.enabledCipherSuites
        override fun setEnabledCipherSuites(suites: Array<String>) { s.enabledCipherSuites = suites }
        override fun getSupportedProtocols(): Array<String> = s.supportedProtocols
        override fun getEnabledProtocols(): Array<String> = s.enabledProtocols
        override fun setEnabledProtocols(protocols: Array<String>) { s.enabledProtocols = protocols }
        override fun getSession() = s.session
        override fun addHandshakeCompletedListener(l: HandshakeCompletedListener) = s.addHandshakeCompletedListener(l)
        override fun removeHandshakeCompletedListener(l: HandshakeCompletedListener) = s.removeHandshakeCompletedListener(l)
        override fun startHandshake() = s.startHandshake()
        override fun setUseClientMode(mode: Boolean) { s.useClientMode = mode }
        override fun getUseClientMode() = s.useClientMode
        override fun setNeedClientAuth(need: Boolean) { s.needClientAuth = need }
        override fun getNeedClientAuth() = s.needClientAuth
        override fun setWantClientAuth(want: Boolean) { s.wantClientAuth = want }
        override fun getWantClientAuth() = s.wantClientAuth
        override fun setEnableSessionCreation(flag: Boolean) { s.enableSessionCreation = flag }
        override fun getEnableSessionCreation() = s.enableSessionCreation
        override fun getSSLParameters() = s.sslParameters
        override fun setSSLParameters(p: javax.net.ssl.SSLParameters) { s.sslParameters = p }
        override fun bind(a: SocketAddress?) = s.bind(a)
        override fun close() = s.close()
        override fun connect(a: SocketAddress?) = s.connect(a)
        override fun connect(a: SocketAddress?, timeout: Int) = s.connect(a, timeout)
        override fun getChannel() = s.channel
        override fun getInetAddress() = s.inetAddress
        override fun getInputStream() = s.inputStream
        override fun getOutputStream() = s.outputStream
        override fun getKeepAlive() = s.keepAlive
        override fun setKeepAlive(on: Boolean) { s.keepAlive = on }
        override fun getLocalAddress() = s.localAddress
        override fun getLocalPort() = s.localPort
        override fun getLocalSocketAddress() = s.localSocketAddress
        override fun getRemoteSocketAddress() = s.remoteSocketAddress
        override fun getPort() = s.port
        override fun getOOBInline() = s.oobInline
        override fun setOOBInline(on: Boolean) { s.oobInline = on }
        override fun getReceiveBufferSize() = s.receiveBufferSize
        override fun setReceiveBufferSize(size: Int) { s.receiveBufferSize = size }
        override fun getSendBufferSize() = s.sendBufferSize
        override fun setSendBufferSize(size: Int) { s.sendBufferSize = size }
        override fun getReuseAddress() = s.reuseAddress
        override fun setReuseAddress(on: Boolean) { s.reuseAddress = on }
        override fun getSoLinger() = s.soLinger
        override fun setSoLinger(on: Boolean, linger: Int) = s.setSoLinger(on, linger)
        override fun getSoTimeout() = s.soTimeout
        override fun setSoTimeout(timeout: Int) { s.soTimeout = timeout }
        override fun getTcpNoDelay() = s.tcpNoDelay
        override fun setTcpNoDelay(on: Boolean) { s.tcpNoDelay = on }
        override fun getTrafficClass() = s.trafficClass
        override fun setTrafficClass(tc: Int) { s.trafficClass = tc }
        override fun isBound() = s.isBound
        override fun isClosed() = s.isClosed
        override fun isConnected() = s.isConnected
        override fun isInputShutdown() = s.isInputShutdown
        override fun isOutputShutdown() = s.isOutputShutdown
        override fun sendUrgentData(data: Int) = s.sendUrgentData(data)
        override fun setPerformancePreferences(connectionTime: Int, latency: Int, bandwidth: Int) = s.setPerformancePreferences(connectionTime, latency, bandwidth)
        override fun shutdownInput() = s.shutdownInput()
        override fun shutdownOutput() = s.shutdownOutput()
        override fun toString() = s.toString()
    }
}
