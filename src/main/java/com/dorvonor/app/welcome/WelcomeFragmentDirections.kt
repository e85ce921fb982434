/*
 * Builds the navigation action from the welcome screen to the home screen. The private constructor
 * leaves the companion factory as the only entry point. That factory returns a NavDirections whose
 * arguments bundle carries the optional menu item.
 */
package com.dorvonor.app.welcome

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MenuItemEntity
import java.io.Serializable

class WelcomeFragmentDirections private constructor() {
    private data class ActionWelcomeFragmentToHomeFragment(
        val menuItem: MenuItemEntity?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_welcomeFragment_to_homeFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
            override fun getArguments(): Bundle {
                val result = Bundle()
                // The storage method is chosen at runtime from MenuItemEntity's type, with
                // Parcelable tried before Serializable. A null item is stored as null under
                // "menuItem", and a type that is neither throws.
                if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
                    result.putParcelable("menuItem", this.menuItem as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
                    result.putSerializable("menuItem", this.menuItem as Serializable?)
                } else {
                    throw UnsupportedOperationException(MenuItemEntity::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionWelcomeFragmentToHomeFragment(menuItem: MenuItemEntity?): NavDirections =
                ActionWelcomeFragmentToHomeFragment(menuItem)
    }
}
