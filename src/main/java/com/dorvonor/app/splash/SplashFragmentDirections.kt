/*
 * Builds the navigation actions that leave the splash screen, each pairing an action id with the
 * argument Bundle its destination reads. Callers reach them only through the companion factories,
 * because the constructor and the classes that carry arguments are private.
 */
package com.dorvonor.app.splash

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MenuItemEntity
import java.io.Serializable

class SplashFragmentDirections private constructor() {
  private data class ActionSplashFragmentToWelcomeFragment(
    val id: Int
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_splashFragment_to_welcomeFragment

          /**
           * Each call creates a new Bundle, and the "id" key has to match the argument name the
           * destination reads.
           */
          override fun getArguments(): Bundle {
              val result = Bundle()
              result.putInt("id", this.id)
              return result
          }
  }

  private data class ActionSplashFragmentToHomeFragment(
    val menuItem: MenuItemEntity?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_splashFragment_to_homeFragment

      @Suppress("CAST_NEVER_SUCCEEDS")
      override fun getArguments(): Bundle {
        val result = Bundle()
        // The class check decides how the entry is stored, trying Parcelable before Serializable.
        // A null menuItem is still written under "menuItem" either way.
        if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
          result.putParcelable("menuItem", this.menuItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
          result.putSerializable("menuItem", this.menuItem as Serializable?)
        } else {
          // This branch is reached only when MenuItemEntity implements neither interface, so
          // building the arguments fails at call time instead of quietly dropping the item.
          throw UnsupportedOperationException(MenuItemEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
      /**
       * These two routes carry no arguments, so plain action-only directions are enough.
       */
      fun actionSplashFragmentToPhoneErrorFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_splashFragment_to_phoneErrorFragment)
      fun actionSplashFragmentToErrorStaticFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_splashFragment_to_errorStaticFragment)
      fun actionSplashFragmentToWelcomeFragment(
      id: Int
  ): NavDirections = ActionSplashFragmentToWelcomeFragment(id)

      fun actionSplashFragmentToHomeFragment(
      menuItem: MenuItemEntity?
  ): NavDirections = ActionSplashFragmentToHomeFragment(menuItem)
  }
}
