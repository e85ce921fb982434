/*
 * Builds the navigation actions that lead away from the VOD player screen. One goes home with an
 * optional menu item. The other goes to the detail screen with an id, an ivi flag and a position.
 * Each action is a private NavDirections data class that pairs a resource action id with a Bundle
 * of its arguments. The outer constructor is private, so callers get actions only through the
 * companion factories.
 */
package com.dorvonor.app.player.vod

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MenuItemEntity
import java.io.Serializable

class VodPlayerFragmentDirections private constructor() {
    private data class ActionVodPlayerFragmentToHomeFragment(val menuItem: MenuItemEntity?) : NavDirections {
        override fun getActionId(): Int = R.id.action_vodPlayerFragment_to_homeFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // The type is tested at runtime on the class, and Parcelable is tried before
            // Serializable. A null menuItem survives the nullable cast and is stored as null.
            if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
                result.putParcelable("menuItem", this.menuItem as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
                result.putSerializable("menuItem", this.menuItem as Serializable?)
            } else {
                // This throws only when getArguments runs, not when the action is created.
                throw UnsupportedOperationException(MenuItemEntity::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    /**
     * ivi has no default and must always be given, while id and position fall back to 0.
     */
    private data class ActionVodPlayerFragmentToDetailFragment(
            val id: Long = 0,
            val ivi: Boolean,
            val position: Long = 0
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_vodPlayerFragment_to_detailFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("id", this.id)
            result.putBoolean("ivi", this.ivi)
            result.putLong("position", this.position)
            return result
        }
    }

    companion object {
        /**
         * Returns the interface type so that the private implementation class stays hidden from
         * callers.
         */
        fun actionVodPlayerFragmentToHomeFragment(menuItem: MenuItemEntity?): NavDirections =
                ActionVodPlayerFragmentToHomeFragment(menuItem)

        fun actionVodPlayerFragmentToDetailFragment(
                id: Long = 0,
                ivi: Boolean,
                position: Long = 0
        ): NavDirections = ActionVodPlayerFragmentToDetailFragment(id, ivi, position)
    }
}
