/*
 * Keeps app settings and session state in an injected SharedPreferences, with one key per property
 * of PrefsDataSource. Each getter reads its key and falls back to a default when the key is
 * missing. Each setter writes with apply(), which updates the in-memory prefs at once and writes
 * to disk in the background. The token and the age object are stored as Gson JSON text, and their
 * getters hand the stored string to stringToObject. The device id is created on first read and
 * then saved through its own setter.
 */
package com.dorvonor.data.datasource.local.preference

import android.content.SharedPreferences
import com.google.gson.Gson
import com.dorvonor.domain.model.JwtToken
import com.dorvonor.domain.model.profile.Age
import java.util.UUID
import timber.log.Timber

class LocalPrefs(private val gson: Gson, private val prefs: SharedPreferences) :
        PrefsDataSource {

    /**
     * Setting null stores Gson's JSON text for null instead of removing the key, so later reads
     * pass that text, not null, to stringToObject.
     */
    override var token: JwtToken?
        get() = stringToObject(gson, prefs.getString(TOKEN, null), JwtToken::class.java)
        set(value) {
            prefs.edit().putString(TOKEN, gson.toJson(value)).apply()
        }

    override var sentDeviceParameters: Boolean
        get() = prefs.getBoolean(SENT_DEVICE, false)
        set(value) {
            prefs.edit().putBoolean(SENT_DEVICE, value).apply()
        }

    /**
     * Returns "ukr" when nothing is stored; the elvis only satisfies the non-null return type.
     */
    override var langCode: String
        get() = prefs.getString(LANG_CODE, "ukr") ?: "ukr"
        set(value) {
            prefs.edit().putString(LANG_CODE, value).apply()
        }

    override var clearTvRepository: Boolean
        get() = prefs.getBoolean(CLEAR_TV_REPO, false)
        set(value) {
            prefs.edit().putBoolean(CLEAR_TV_REPO, value).apply()
        }

    override var clearFootballRepository: Boolean
        get() = prefs.getBoolean(CLEAR_FOOTBALL_REPO, false)
        set(value) {
            prefs.edit().putBoolean(CLEAR_FOOTBALL_REPO, value).apply()
        }

    /**
     * Stored under the PARENTAL_AGE constant, while parentalAge uses PARENTAL_PURCHASE. The two
     * constants must stay paired this way, or each property would read the other's stored value.
     */
    override var protectPurchases: Boolean
        get() = prefs.getBoolean(PARENTAL_AGE, false)
        set(value) {
            prefs.edit().putBoolean(PARENTAL_AGE, value).apply()
        }

    override var parentalPinSet: Boolean
        get() = prefs.getBoolean(PARENTAL_PIN_SET, false)
        set(value) {
            prefs.edit().putBoolean(PARENTAL_PIN_SET, value).apply()
        }

    override var parentalAge: Age?
        get() = stringToObject(gson, prefs.getString(PARENTAL_PURCHASE, null), Age::class.java)
        set(value) {
            prefs.edit().putString(PARENTAL_PURCHASE, gson.toJson(value)).apply()
        }

    /**
     * On the first read with no stored value, builds a random UUID string followed by the current
     * millisecond count and a fixed suffix, saves it through the setter and returns it. Later
     * reads return the saved text, and every read is logged through Timber.
     */
    override var deviceUUID: String
        get() {
            // Generated once and persisted on first access
            val uuid = prefs.getString(UUID_KEY, null) ?: run {
                val generated = UUID.randomUUID().toString() + System.currentTimeMillis() + "olldebug"
                deviceUUID = generated
                generated
            }
            Timber.d("@UUID $uuid")
            return uuid
        }
        set(uuid) {
            prefs.edit().putString(UUID_KEY, uuid).apply()
        }

    override var isPhoneErrorShowed: Boolean
        get() = prefs.getBoolean(IS_PHONE_ERROR, false)
        set(value) {
            prefs.edit().putBoolean(IS_PHONE_ERROR, value).apply()
        }

    override var supportPhone: String?
        get() = prefs.getString(SUPPORT_PHONE, null)
        set(phone) {
            prefs.edit().putString(SUPPORT_PHONE, phone).apply()
        }

    override var isInstallTracked: Boolean
        get() = prefs.getBoolean(IS_INSTALL_TRACKED, false)
        set(value) {
            prefs.edit().putBoolean(IS_INSTALL_TRACKED, value).apply()
        }

    /**
     * Resets the three parental values one setter at a time, each with its own apply();
     * parentalAge becomes Gson's null text rather than a missing key.
     */
    override fun clearParental() {
        protectPurchases = false
        parentalPinSet = false
        parentalAge = null
    }

    /**
     * These key strings identify each stored value, so changing one makes existing installs read
     * the default for that property.
     */
    companion object {
        private const val TOKEN = "key:token"
        private const val SENT_DEVICE = "key:device"
        private const val LANG_CODE = "key:lang"
        private const val CLEAR_TV_REPO = "key:clearTvRepo"
        private const val CLEAR_FOOTBALL_REPO = "key:clearFootballRepo"
        private const val PARENTAL_AGE = "key:parentalAge"
        private const val PARENTAL_PIN_SET = "key:parentalPinSet"
        private const val PARENTAL_PURCHASE = "key:parentalPurchase"
        private const val UUID_KEY = "key:UUID"
        private const val IS_PHONE_ERROR = "key:IS_PHONE_ERROR"
        private const val SUPPORT_PHONE = "key:supportPhone"
        private const val IS_INSTALL_TRACKED = "key:IS_INSTALL_TRACKED"
    }
}
