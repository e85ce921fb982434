/*
 * Converts the TV player screen's navigation arguments, a Long id and an optional TvEpg, to and
 * from a Bundle under the keys "id" and "epgItem". toBundle and fromBundle must keep the same keys
 * and the same Parcelable-or-Serializable choice to round-trip.
 */
package com.dorvonor.app.player.tv

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.dorvonor.domain.model.tv.TvEpg
import java.io.Serializable

data class TvPlayerFragmentArgs(
    val id: Long = -1,
    val epgItem: TvEpg? = null
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putLong("id", this.id)
        // Parcelable is checked first, so a type implementing both is stored as Parcelable; if
        // TvEpg is neither, epgItem is left out of the Bundle without an error.
        if (Parcelable::class.java.isAssignableFrom(TvEpg::class.java)) {
            result.putParcelable("epgItem", this.epgItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(TvEpg::class.java)) {
            result.putSerializable("epgItem", this.epgItem as Serializable?)
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): TvPlayerFragmentArgs {
            // The class loader is set before any read so the Bundle can unpack the TvEpg value
            // using this app's classes.
            bundle.classLoader = TvPlayerFragmentArgs::class.java.classLoader
            var id: Long = -1
            if (bundle.containsKey("id")) {
                id = bundle.getLong("id")
            }
            var epgItem: TvEpg? = null
            if (bundle.containsKey("epgItem")) {
                if (Parcelable::class.java.isAssignableFrom(TvEpg::class.java)
                    || Serializable::class.java.isAssignableFrom(TvEpg::class.java)
                ) {
                    epgItem = bundle["epgItem"] as TvEpg?
                } else {
                    throw UnsupportedOperationException(
                        TvEpg::class.java.name + " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            }

            return TvPlayerFragmentArgs(id, epgItem)
        }
    }
}
