/*
 * Produces device identifiers. One is a UUID string derived from the Android ID, or a random UUID
 * when FeatureManager forces it or utf8 encoding fails. The other is the wlan0 MAC address as
 * colon-separated uppercase hex.
 */
package com.veldaza.olltvbox.util

import android.content.Context
import android.provider.Settings
import android.util.Log

import com.veldaza.olltvbox.crossapp.FeatureManager

import java.io.UnsupportedEncodingException
import java.net.NetworkInterface
import java.nio.charset.Charset
import java.util.Collections
import java.util.UUID

object ApiUtils {
	val TAG: String = ApiUtils::class.java.simpleName

	fun getAndroidId(context: Context): String {
        // When forced, each call returns a different value, so a caller needing a stable id has to
        // store it.
        if (FeatureManager().isUUIDGenerationForced) {
            return UUID.randomUUID().toString()
        }

        val androidId = Settings.Secure.getString(
                context.contentResolver,
                Settings.Secure.ANDROID_ID
        )
        var uuid =
            try {
                // nameUUIDFromBytes builds a name-based MD5 UUID, so the same Android ID always
                // maps to the same string.
                UUID.nameUUIDFromBytes(androidId.toByteArray(charset("utf8")))
            } catch (e: UnsupportedEncodingException) {
                Log.d(TAG, "Can't get real id", e)
                UUID.randomUUID()
            }
        return uuid.toString()
    }

	fun getMacAddress(): String {
        try {
            val all: List<NetworkInterface> = Collections.list(NetworkInterface.getNetworkInterfaces())
            for (networkInterface in all) {
                if (!networkInterface.name.equals("wlan0", ignoreCase = true))
                    continue
                // A wlan0 interface with no hardware address ends the search with an empty string,
                // not the fallback below.
                val macBytes = networkInterface.hardwareAddress ?: return ""
                val macAddress = StringBuilder()
                for (b in macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon, so six bytes give
                    // 17 characters once the last colon is dropped.
                    macAddress.append(String.format("%02X:", b))
                }
                // drop the trailing separator
                if (macAddress.isNotEmpty()) {
                    macAddress.deleteCharAt(macAddress.length - 1)
                }
                return macAddress.toString()
            }
        } catch (ignored: Exception) {
        }

        // Returned when there is no wlan0 interface or when enumeration throws.
        return "02:00:00:00:00:00"
    }
}
