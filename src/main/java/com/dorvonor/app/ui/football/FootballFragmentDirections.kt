/*
 * Builds the navigation directions for the actions that leave the football screen. Each companion
 * function wraps its argument in a private data class, or in ActionOnlyNavDirections when there is
 * none. The data class pairs a fixed action id with a Bundle that getArguments builds fresh on
 * each call, storing each argument under its parameter name.
 */
package com.dorvonor.app.ui.football

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MenuItemEntity
import java.io.Serializable

/**
 * The private constructor leaves the companion functions as the only entry point.
 */
class FootballFragmentDirections private constructor() {
  private data class ActionFootballFragmentToFootballPlayerFragment(
    val id: Long = 0L
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_footballFragment_to_footballPlayerFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // When the caller omits the id, the default 0L is stored.
      result.putLong("id", this.id)
      return result
    }
  }

  private data class ActionFootballFragmentToHomeFragment(
    val menuItem: MenuItemEntity?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_footballFragment_to_homeFragment

    override fun getArguments(): Bundle {
      val result = Bundle()
      // The check is made on the class, not the value, so a null menuItem still takes this branch
      // and stores null under "menuItem".
      if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
        result.putParcelable("menuItem", this.menuItem as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
        result.putSerializable("menuItem", this.menuItem as Serializable?)
      } else {
        // Thrown on every call when MenuItemEntity implements neither interface, whatever menuItem
        // holds.
        throw UnsupportedOperationException(MenuItemEntity::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }
  }

  companion object {
    public fun actionFootballFragmentToFootballPlayerFragment(id: Long = 0L): NavDirections =
        ActionFootballFragmentToFootballPlayerFragment(id)

    /**
     * This action carries no arguments, so only the action id is needed.
     */
    public fun actionFootballFragmentToFootballReviewFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_footballFragment_to_footballReviewFragment)

    public fun actionFootballFragmentToHomeFragment(menuItem: MenuItemEntity?): NavDirections =
        ActionFootballFragmentToHomeFragment(menuItem)
  }
}
