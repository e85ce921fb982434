/*
 * Builds the navigation action from the football player screen to the home screen. It packs the
 * optional menu item into the argument bundle under "menuItem".
 */
package com.dorvonor.app.player.football

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MenuItemEntity
import java.io.Serializable

class FootballPlayerFragmentDirections private constructor() {
    private data class ActionFootballPlayerFragmentToHomeFragment(
        val menuItem: MenuItemEntity?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_footballPlayerFragment_to_homeFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle = Bundle().also {
            // This tests the MenuItemEntity class, not the value, so a null item is still stored
            // as a null entry. Parcelable is checked before Serializable.
            if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
                it.putParcelable("menuItem", menuItem as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
                it.putSerializable("menuItem", menuItem as Serializable?)
            } else {
                // Thrown when the arguments are read if MenuItemEntity implements neither
                // interface.
                throw UnsupportedOperationException(
                    MenuItemEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
        }
    }

    companion object {
        /**
         * The only public way to build this action, which hides the private data class behind the
         * NavDirections interface.
         */
        fun actionFootballPlayerFragmentToHomeFragment(
            menuItem: MenuItemEntity?
        ): NavDirections = ActionFootballPlayerFragmentToHomeFragment(menuItem)
    }
}
