/*
 * Tracks whether the device has an internet connection and fans changes out to registered
 * InternetConnectionListener objects through one shared instance. Before API 21 it listens for the
 * connectivity broadcast; from 21 on it registers a NetworkCallback, built in init, for networks
 * with the internet capability. register must come before isNetworkAvailable or unregister, since
 * both dereference the stored context. Gaining a connection calls each listener's onConnected
 * under a lock on the list; losing one shows a toast and calls onDisconnected, but only on the
 * pre-21 path.
 */
package com.dorvonor.app.socket

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.util.Log
import android.widget.Toast
import com.dorvonor.app.R

class InternetConnectivityManager private constructor() {
    private var mNetworkCallback: ConnectivityManager.NetworkCallback? = null
    private var mContext: Context? = null
    /**
     * Set by register when there is no network at that moment, and read only by the broadcast
     * receiver, so it has no effect from API 21 on.
     */
    private var mShouldSkipFirstNotification = false
    private val mNetworkStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Registering for the sticky connectivity broadcast delivers the current state at
            // once; when register found no network, that first delivery is dropped. E.g. offline
            // at register: the flag is true, the first broadcast is ignored and the flag cleared,
            // and a later broadcast with EXTRA_NO_CONNECTIVITY false then calls
            // notifyConnectionSet.
            if (mShouldSkipFirstNotification) {
                mShouldSkipFirstNotification = false
                return
            }
            // A broadcast without this extra reads as false and is treated as connected.
            val noConnectionState = intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)
            onConnectionStateChanged(noConnectionState)
        }
    }

    private val mListeners: MutableList<InternetConnectionListener> = ArrayList()
    private fun onConnectionStateChanged(disconnected: Boolean) {
        Log.d(TAG, "onConnectionStateChanged() called with: disconnected = [$disconnected]")
        if (disconnected) {
            // on API 21+ a lost connection is not reported to the listeners
            if (Build.VERSION.SDK_INT >= 21) {
                return
            }
            notifyConnectionLost()
        } else {
            notifyConnectionSet()
        }
    }

    private fun notifyConnectionLost() {
        Log.d(TAG, "notifyConnectionLost: ")
        // The toast needs a context, so it is skipped while mContext is null, before register or
        // after unregister.
        mContext?.run { Toast.makeText(this, R.string.internet_connection_lost, Toast.LENGTH_SHORT).show() }
        for (listener in mListeners) {
            listener.onDisconnected()
        }
    }

    private fun notifyConnectionSet() {
        Log.d(TAG, "notifyConnectionSet: ")
        // Locks the same list as addListener and removeListener, and hands each listener the live
        // iterator, through which it can remove itself during the loop without breaking the
        // iteration.
        synchronized(mListeners) {
            val iterator = mListeners.iterator()
            while (iterator.hasNext()) {
                iterator.next().onConnected(iterator)
            }
        }
    }

    fun register(context: Context) {
        mContext = context
        // mContext is assigned first because isNetworkAvailable reads it through !!.
        mShouldSkipFirstNotification = !isNetworkAvailable
        if (Build.VERSION.SDK_INT < 21) {
            mContext!!.registerReceiver(mNetworkStateReceiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        } else {
            registerConnectivityActionLollipop()
        }
    }

    val isNetworkAvailable: Boolean
        get() {
            val cm = mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = cm.activeNetworkInfo
            return activeNetwork != null && activeNetwork.isConnected
        }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun initNetworkCallback() {
        if (Build.VERSION.SDK_INT < 21) {
            return
        }
        // Built once from init and reused by registerConnectivityActionLollipop and unregister,
        // which both require it to be non-null.
        mNetworkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                onConnectionStateChanged(false)
            }

            override fun onLost(network: Network) {
                onConnectionStateChanged(true)
            }

            // Shadows the outer method; its lost branch tests SDK < 21 inside a callback that only
            // exists on API 21+, so onLost reaches no listener.
            private fun onConnectionStateChanged(disconnected: Boolean) {
                if (disconnected) {
                    if (Build.VERSION.SDK_INT < 21) {
                        notifyConnectionLost()
                    }
                } else {
                    notifyConnectionSet()
                }
            }
        }
    }

    fun unregister() {
        if (Build.VERSION.SDK_INT < 21) {
            mContext!!.unregisterReceiver(mNetworkStateReceiver)
        } else {
            // Unregisters the same callback object that was registered; calling unregister without
            // a prior register throws on the null context.
            val connectivityManager = mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.unregisterNetworkCallback(mNetworkCallback!!)
        }
        mContext = null
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun registerConnectivityActionLollipop() {
        if (Build.VERSION.SDK_INT < 21) {
            return
        }
        // Only networks with the internet capability trigger onAvailable and onLost.
        val request = NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build()
        val connectivityManager = mContext!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager.registerNetworkCallback(request, mNetworkCallback!!)
    }

    fun addListener(listener: InternetConnectionListener) {
        synchronized(mListeners) {
            // Duplicates, judged by equals, are ignored, so a listener is notified once per event.
            if (!mListeners.contains(listener)) {
                mListeners.add(listener)
            }
        }
    }

    fun removeListener(listener: InternetConnectionListener) {
        synchronized(mListeners) {
            if (mListeners.contains(listener)) {
                mListeners.remove(listener)
            }
        }
    }

    companion object {
        private lateinit var mInstance: InternetConnectivityManager
        private val TAG = InternetConnectivityManager::class.java.simpleName
        fun getInstance() : InternetConnectivityManager {
            // Created on the first call and returned unchanged afterwards.
            if (!this::mInstance.isInitialized) mInstance = InternetConnectivityManager()
            return mInstance
        }
    }

    init {
        if (Build.VERSION.SDK_INT >= 21) {
            initNetworkCallback()
        }
    }
}
