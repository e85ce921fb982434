/*
 * Writes single values into the app's default SharedPreferences, choosing the typed put from the
 * value's runtime type.
 */
package com.veldaza.olltvbox.util

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/** The application's default preferences; set stores a value under its own type, null removes the key. */
object SharedPrefUtils {

    fun defaultPrefs(context: Context): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)

    fun set(prefs: SharedPreferences, key: String, value: Any?) {
        val editor = prefs.edit()
        // Any type other than the five listed is stored as its string, so a Double 1.5 is saved as
        // "1.5".
        when (value) {
            null -> editor.remove(key)
            is String -> editor.putString(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            is Long -> editor.putLong(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply writes to disk in the background.
        editor.apply()
    }
}
