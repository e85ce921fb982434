/*
 * Listens on a socket for subscription and device events and forwards them to a
 * DeviceStateListener. connect attaches the handler for the "update" channel and a connect
 * handler; each connect renews the UPDATE subscription and then sends auth data. onUserAuthorized
 * stores the pusher data and re-attaches that connect handler.
 */
package com.dorvonor.app.socket

import android.util.Log
import io.socket.client.Socket
import io.socket.emitter.Emitter
import org.json.JSONException
import org.json.JSONObject

class SubscriptionStateService(private val mSocket: Socket,
                               private val deviceStateListener: DeviceStateListener) : AbstractWebSocketService() {

    companion object {
        private val TAG = SubscriptionStateService::class.java.simpleName
        /**
         * Holds the same text as UPDATE: one names the socket channel handled here, the other the
         * subscription renewed on connect.
         */
        private var CHANNEL_STATE_UPDATE = "update"
        private var EVENT_PURCHASE_UPDATE = "purchase_update"
        private var EVENT_UNBIND_DEVICE = "unbind_device"

        private const val EVENT_SUBS_STATE_UPDATE = "subs_state_update"
        private const val EXTRA_SUB_ID = "sub_id"
        private const val EXTRA_SUB_STATE = "sub_state"

        private var TYPE = "type"
        private var UPDATE = "update"
    }

    private val onConnect = Emitter.Listener {
        Log.i(TAG, "@socket. SubscriptionStateService connected. status: " + mSocket.connected())
        // Unsubscribing before subscribing gives the same order on every connect, and auth data
        // goes out only after the subscription request.
        unsubscribeFromEvent(mSocket, UPDATE)
        subscribeToEvent(mSocket, UPDATE)
        sendAuthData(mSocket)
    }


    private val mEmitListener = Emitter.Listener { args ->
        var data: JSONObject? = null
        // args[0] must be a JSONObject; another type throws ClassCastException, which the catch
        // below does not cover.
        data = args[0] as JSONObject
        Log.d(TAG, "@socket. received data: " + data.toString())

        try {
            // A message without a type key throws JSONException and is only logged; an unknown
            // type matches no branch. E.g. {"type":"purchase_update"} calls
            // onSubscriptionStateChanged.
            val eventType = data.getString(TYPE)
            when {
                EVENT_PURCHASE_UPDATE == eventType || EVENT_SUBS_STATE_UPDATE == eventType -> deviceStateListener.onSubscriptionStateChanged()
                EVENT_UNBIND_DEVICE == eventType -> deviceStateListener.onDeviceUnbind()
            }
        } catch (e: JSONException) {
            Log.e(TAG, "parse response error: ", e)
        }
    }

    override fun connect() {
        if (!isConnected) {
            super.connect()
            Log.i(TAG, "SubscriptionStateService connecting")
            mSocket.on(CHANNEL_STATE_UPDATE, mEmitListener)
            addConnectionListener(mSocket, onConnect);
        }
    }

    override fun disconnect() {
        if (isConnected) {
            super.disconnect()
            Log.i(TAG, "SubscriptionStateService socket disconnecting")
            // off with only the event name removes every listener for "update" on this socket,
            // including any attached elsewhere.
            mSocket.off(CHANNEL_STATE_UPDATE)
        }
    }

    fun onUserAuthorized(pusherData: String) {
        this.pusherData = pusherData
        // connect() has registered onConnect already: while no auth data went out, it is registered
        // anew, so that on a connected socket it runs now and sends these
        if (!WebSocketConnection.getInstance().isAuthDataSent) mSocket.off(Socket.EVENT_CONNECT, onConnect)
        addConnectionListener(mSocket, onConnect);
    }


}
