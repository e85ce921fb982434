/*
 * Builds the navigation requests that leave the collection screen for the home, detail and TV
 * player screens. Callers go through the companion factory functions, which wrap their arguments
 * in private data classes implementing NavDirections. Each one pairs a fixed action id with a new
 * Bundle built on every getArguments call, keyed by argument name. Object arguments are stored as
 * Parcelable when their class allows it, otherwise as Serializable.
 */
package com.dorvonor.app.collection

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.domain.model.tv.TvEpg
import java.io.Serializable

/**
 * The private constructor means this class is never created; only its companion functions are
 * used.
 */
class CollectionFragmentDirections private constructor() {
    private data class ActionCollectionFragmentToHomeFragment(
        val menuItem: MenuItemEntity?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_collectionFragment_to_homeFragment

            @SuppressWarnings("CheckResult")
            override fun getArguments(): Bundle {
                val result = Bundle()
                // The test looks at the declared class rather than the value, so a null menuItem
                // is still stored under "menuItem" as null.
                if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
                    result.putParcelable("menuItem", this.menuItem as Parcelable?)
                } else if (Serializable::class.java
                    .isAssignableFrom(MenuItemEntity::class.java)
                ) {
                    result.putSerializable("menuItem", this.menuItem as Serializable?)
                } else {
                    // This is thrown when getArguments runs, not when the directions object is
                    // created.
                    throw UnsupportedOperationException(
                        MenuItemEntity::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }

    /**
     * Only ivi has no default, so every caller must pass it.
     */
    private data class ActionCollectionFragmentToDetailFragment(
        val id: Long = 0L,
        val ivi: Boolean,
        val position: Long = 0L
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_collectionFragment_to_detailFragment

            @SuppressWarnings("CheckResult")
            override fun getArguments(): Bundle {
                val result = Bundle()
                result.putLong("id", this.id)
                result.putBoolean("ivi", this.ivi)
                result.putLong("position", this.position)
                return result
            }
    }

    /**
     * An id of -1 is the default when no channel id is given.
     */
    private data class ActionCollectionFragmentToTvPlayerFragment(
        val id: Long = -1L,
        val epgItem: TvEpg? = null
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_collectionFragment_to_tvPlayerFragment

            @SuppressWarnings("CheckResult")
            override fun getArguments(): Bundle {
                val result = Bundle()
                result.putLong("id", this.id)
                if (Parcelable::class.java.isAssignableFrom(TvEpg::class.java)) {
                    result.putParcelable("epgItem", this.epgItem as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(TvEpg::class.java)) {
                    result.putSerializable("epgItem", this.epgItem as Serializable?)
                }
                return result
            }
    }

    companion object {
        fun actionCollectionFragmentToHomeFragment(menuItem: MenuItemEntity?): NavDirections =
            ActionCollectionFragmentToHomeFragment(menuItem)

        fun actionCollectionFragmentToDetailFragment(
            id: Long = 0L,
            ivi: Boolean,
            position: Long = 0L
        ): NavDirections = ActionCollectionFragmentToDetailFragment(id, ivi, position)

        fun actionCollectionFragmentToTvPlayerFragment(
            id: Long = -1L,
            epgItem: TvEpg? = null
        ): NavDirections =
            ActionCollectionFragmentToTvPlayerFragment(id, epgItem)
    }
}
