/*
 * Keeps the sign-in and subscription state shared by services that talk over one socket.io socket.
 * Pusher props are held once for all instances. A service that tries to authenticate before they
 * exist is parked in a shared waiting map and retried on the socket's event thread when they
 * arrive. Event names wait in pendingEvents and are emitted as subscriptions only once the auth
 * flag on WebSocketConnection is set, either at once or after sendAuthData succeeds.
 */
package com.dorvonor.app.socket

import android.util.Log
import io.socket.client.Socket
import io.socket.emitter.Emitter
import io.socket.thread.EventThread
import org.json.JSONException
import org.json.JSONObject

abstract class AbstractWebSocketService protected constructor() {

    /**
     * Only records that connect() ran without a later disconnect(); subclasses check it so they do
     * not register socket listeners twice.
     */
    var isConnected: Boolean = false
        private set

    /**
     * The pusher props from GET /auth (set by SplashPresenter on one service, shared by all).
     * Setting them retries sendAuthData, on the socket's event thread, for every service that was
     * left waiting for them.
     */
    var pusherData: String?
        get() = sharedPusherData
        set(value) {
            sharedPusherData = value
            if (value != null) EventThread.exec {
                // The map is copied before clearing because sendAuthData can park the same service
                // again through checkAuthData, which would change the map during the loop.
                val waiting = waitingForAuth.toList()
                waitingForAuth.clear()
                waiting.forEach { (service, socket) -> service.sendAuthData(socket) }
            }
        }
    private val pendingEvents = HashSet<String>()
    private val subscribedEvents = HashSet<String>()

    private val mEmitListener = Emitter.Listener { args ->
        val data = args[0] as JSONObject

        Log.i(TAG, "@socket auth. received data: " + data.toString())
    }

    open fun connect() {
        isConnected = true
    }

    open fun disconnect() {
        isConnected = false
    }

    fun addConnectionListener(socket: Socket, onConnect: Emitter.Listener) {
        // Registering only once keeps a reconnect from running the callback twice. When the socket
        // is already connected, no EVENT_CONNECT will come, so the callback is called directly
        // with no arguments.
        if (!socket.listeners(Socket.EVENT_CONNECT).contains(onConnect)) {
            socket.on(Socket.EVENT_CONNECT, onConnect)
            if (socket.connected()) {
                onConnect.call()
            }
        }
    }

    internal fun subscribeToEvent(socket: Socket, event: String) {
        // Before auth the name just waits here; sendAuthData sends it later.
        pendingEvents.add(event)
        if (WebSocketConnection.getInstance().isAuthDataSent) {
            subscribeEvents(socket)
        }
    }

    private fun subscribeEvents(socket: Socket) {
        for (event in pendingEvents) {
            // The set drops repeats, so calling subscribeToEvent twice for "football" sends one
            // subscribeTo until that name is unsubscribed.
            if (subscribedEvents.add(event)) {
                socket.emit(SUBSCRIBE_TO, event)
                Log.i(TAG, "@socket. SUBSCRIBE_TO: $event")
            }
        }
        pendingEvents.clear()
    }

    internal fun unsubscribeFromEvent(socket: Socket, event: String) {
        // Only names that were actually subscribed are unsubscribed, so on a fresh start this
        // emits nothing.
        if (subscribedEvents.remove(event)) {
            socket.emit(UNSUBSCRIBE_FROM, event)
            Log.i(TAG, "@socket. UNSUBSCRIBE_FROM: $event")
        }
    }

    internal fun sendAuthData(socket: Socket) {
        if (!WebSocketConnection.getInstance().isAuthDataSent) {
            if (pusherData != null) {
                try {
                    if (!socket.hasListeners("authSuccess")) {
                        socket.on("authSuccess", mEmitListener)
                    }

                    // The auth flag is set right after this emit, not when authSuccess arrives;
                    // that reply is only logged.
                    socket.emit(AUTH, JSONObject(pusherData!!))

                    Log.i(TAG, "@socket. auth data sent")

                    WebSocketConnection.getInstance().isAuthDataSent = true

                    subscribeEvents(socket)

                } catch (e: JSONException) {
                    Log.e(TAG, "parse json exception", e)
                    // Unreadable pusher data (the older version hands on "null" before sign-in) is none: wait as below.
                    checkAuthData(socket)
                }

            } else {
                // Without pusher data, the service waits: setting pusherData retries sendAuthData.
                // Until then events stay pending.
                checkAuthData(socket)
                Log.e(TAG, "unable to send auth data!")
            }

        } else {
            subscribeEvents(socket)
        }
    }

    private fun checkAuthData(socket: Socket) {
        // The map is keyed by service, so each service waits once, holding the socket from its
        // latest call.
        waitingForAuth[this] = socket
    }

    companion object {

        val TAG: String = AbstractWebSocketService::class.java.simpleName

        internal var SUBSCRIBE_TO = "subscribeTo"
            private set
        internal var UNSUBSCRIBE_FROM = "unsubscribeFrom"
            private set
        private var AUTH = "auth"

        private var sharedPusherData: String? = null
        private val waitingForAuth = LinkedHashMap<AbstractWebSocketService, Socket>()
    }
}
