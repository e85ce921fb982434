/*
 * Builds the navigation action from the profile screen to the home screen, carrying an optional
 * menu item. The companion factory wraps the item in a private data class, and the navigation
 * component reads that class's action id and argument bundle. The bundle stores the item under the
 * key "menuItem", as a Parcelable or as a Serializable depending on which of the two the item's
 * class implements.
 */
package com.dorvonor.app.ui.profile

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MenuItemEntity
import java.io.Serializable

class ProfileFragmentDirections private constructor() {
  companion object {
    fun actionProfileFragmentToHomeFragment(menuItem: MenuItemEntity?): NavDirections =
        ActionProfileFragmentToHomeFragment(menuItem)
  }

  private data class ActionProfileFragmentToHomeFragment(
    public val menuItem: MenuItemEntity?,
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_profileFragment_to_homeFragment

      @SuppressWarnings("CheckResult")
      public override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is made on the class, not on the value, so a null menuItem takes the same
        // branch and is stored as null.
        if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
          result.putParcelable("menuItem", this.menuItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
          result.putSerializable("menuItem", this.menuItem as Serializable?)
        } else {
          // Because the check does not depend on the instance, this is thrown on every call
          // whenever the class implements neither interface.
          throw UnsupportedOperationException(MenuItemEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
