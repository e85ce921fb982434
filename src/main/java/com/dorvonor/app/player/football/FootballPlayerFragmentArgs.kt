/*
 * Holds the navigation arguments for the football player screen. The match id is stored in a
 * Bundle under the key "id", and a missing key reads back as 0, the same as the default.
 */
package com.dorvonor.app.player.football

import android.os.Bundle
import androidx.navigation.NavArgs

data class FootballPlayerFragmentArgs(
    val id: Long = 0L
) : NavArgs {
    fun toBundle() = Bundle().also {
        it.putLong("id", this.id)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): FootballPlayerFragmentArgs {
            // Sets the class loader before reading from the bundle.
            bundle.setClassLoader(FootballPlayerFragmentArgs::class.java.classLoader)
            return FootballPlayerFragmentArgs(
                id = if (bundle.containsKey("id")) bundle.getLong("id") else 0L
            )
        }
    }
}
