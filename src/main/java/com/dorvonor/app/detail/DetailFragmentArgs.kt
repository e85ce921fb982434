/*
 * Carries the detail screen's navigation arguments. toBundle writes id, ivi and position under
 * fixed keys, and fromBundle reads them back with the same keys. A missing id or position becomes
 * 0, but a missing ivi fails.
 */
package com.dorvonor.app.detail

import android.os.Bundle

import androidx.navigation.NavArgs

data class DetailFragmentArgs(
    val id: Long = 0L,
    val ivi: Boolean,
    val position: Long = 0L
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("id", this.id)
        result.putBoolean("ivi", this.ivi)
        result.putLong("position", this.position)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DetailFragmentArgs {
            // The class loader is set before any read so the bundle can unparcel with this app's
            // classes.
            bundle.classLoader = DetailFragmentArgs::class.java.classLoader
            val __id: Long
            if (bundle.containsKey("id")) {
                __id = bundle.getLong("id")
            } else {
                __id = 0L
            }
            val __ivi : Boolean
            if (bundle.containsKey("ivi")) {
                __ivi = bundle.getBoolean("ivi")
            } else {
                // ivi has no default, so a bundle without it is rejected rather than read as
                // false.
                throw IllegalArgumentException("Required argument \"ivi\" is missing and does not have an android:defaultValue")
            }
            val __position: Long
            if (bundle.containsKey("position")) {
                __position = bundle.getLong("position")
            } else {
                __position = 0L
            }
            return DetailFragmentArgs(__id, __ivi, __position)
        }
    }
}
