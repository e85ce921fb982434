/*
 * Holds the welcome screen's required integer "id" argument and converts it to and from a Bundle
 * under that key.
 */
package com.dorvonor.app.welcome

import android.os.Bundle
import androidx.navigation.NavArgs

data class WelcomeFragmentArgs(
    val id: Int
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("id", this.id)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): WelcomeFragmentArgs {
            bundle.classLoader = WelcomeFragmentArgs::class.java.classLoader
            val __id : Int
            // The key is checked first because getInt would return 0 for a missing key. For
            // example, a bundle with id=5 yields WelcomeFragmentArgs(5), while an empty one
            // throws.
            if (bundle.containsKey("id")) {
                __id = bundle.getInt("id")
            } else {
                throw IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue")
            }
            return WelcomeFragmentArgs(__id)
        }
    }
}
