/*
 * Owns the single socket.io socket shared by the app. init creates and wires the socket once, then
 * connects; connect errors and timeouts retry after a random delay, and each regained network
 * forces a disconnect and reconnect one second later. isAuthDataSent is cleared on every
 * disconnect, and SubscriptionStateService reads it when a user is authorized.
 */
package com.dorvonor.app.socket

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.dorvonor.app.BuildConfig
import io.socket.client.IO
import io.socket.client.Socket
import io.socket.emitter.Emitter
import java.net.URISyntaxException
import java.util.Random

class WebSocketConnection {
    var socket: Socket? = null
        private set
    var isAuthDataSent = false

    private val onConnect = Emitter.Listener {
        Log.i(TAG, "@socket. WebSocketConnection connected. status: " + socket?.connected())
    }

    private val onConnectError = Emitter.Listener {
        Log.e(TAG, "@socket. WebSocketConnection connection error!")
        reconnect()
    }

    private val onDisconnect = Emitter.Listener {
        Log.e(TAG, "@socket. WebSocketConnection disconnected")
        isAuthDataSent = false
    }

    fun init() {
        // Runs on every init call, and each call adds a new listener object.
        registerNetworkListener()
        try {
            // The socket and its handlers are created only once; later init calls, e.g. after
            // release, just connect the existing socket.
            if (socket == null) {
                val opts = IO.Options()
                // forceNew gives this socket its own manager rather than a shared one;
                // reconnection lets the library retry as well, alongside reconnect below.
                opts.forceNew = true
                opts.reconnection = true

                // server environment this build is made for
                val environment = "PROD"
                socket = when (environment) {
                    "PROD" -> IO.socket(System.getProperty("dorvonor.socket.url", BuildConfig.SOCKET_URL), opts)
                    "STAGE" -> IO.socket("http://push-stage.example:8080/", opts)
                    else -> IO.socket("http://push-dev.example/", opts)
                }

                // Errors and timeouts share one handler, so both schedule a delayed reconnect.
                socket?.on(Socket.EVENT_CONNECT_ERROR, onConnectError)
                socket?.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError)
                socket?.on(Socket.EVENT_CONNECT, onConnect)
                socket?.on(Socket.EVENT_DISCONNECT, onDisconnect)
            }
            socket?.connect()
        } catch (e: URISyntaxException) {
            Log.e(TAG, "unable to create web socket connection: ", e)
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs this object, so getInstance must
     * first run on a thread with a looper or construction throws.
     */
    internal var handler = Handler()

    private fun registerNetworkListener() {
        InternetConnectivityManager.getInstance().run {
            addListener(object : InternetConnectionListener {
                override fun onConnected(iterator: MutableIterator<InternetConnectionListener>) {
                    Log.i(TAG, "socket: network connected")
                    // Clearing pending messages first means a burst of onConnected calls yields
                    // one reconnect, one second after the last.
                    handler.removeCallbacksAndMessages(null)
                    handler.postDelayed(reconnectRunnable, 1000)
                }

                override fun onDisconnected() {
                }

            })
        }
    }

    fun release() {
        // Only disconnects; the socket and its handlers stay, so a later init reconnects the same
        // socket.
        socket?.disconnect()
    }

    private fun reconnect() {
        // random delay from 1s to 5s
        val delay = Random().nextInt(MAX_RECONNECT_DELAY - MIN_RECONNECT_DELAY) + MIN_RECONNECT_DELAY
        // Posted to the main looper rather than to handler, so removeCallbacksAndMessages in the
        // network listener does not cancel it.
        Handler(Looper.getMainLooper()).postDelayed({
            socket?.connect()
        }, delay.toLong())
    }

    private val reconnectRunnable = Runnable {
        socket?.run {
            // Disconnecting first forces a fresh connection even if the socket still reports
            // connected.
            disconnect()
            connect()
        }
    }

    companion object {
        private lateinit var mInstance: WebSocketConnection
        private val TAG = WebSocketConnection::class.java.simpleName

        private var MIN_RECONNECT_DELAY = 1000 // 1s
        private var MAX_RECONNECT_DELAY = 5000 // 5s

        fun getInstance() : WebSocketConnection {
            if (!this::mInstance.isInitialized) {
                mInstance = WebSocketConnection()
            }
            return mInstance
        }
    }
}
