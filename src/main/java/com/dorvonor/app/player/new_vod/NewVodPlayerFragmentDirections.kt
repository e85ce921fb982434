/*
 * Builds the navigation actions that leave the new VOD player screen, one toward the home screen
 * and one toward the detail screen. Each companion factory wraps its arguments in a private data
 * class implementing NavDirections. That class reports the action id and packs its fields into a
 * Bundle under fixed string keys.
 */
package com.dorvonor.app.player.new_vod

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MenuItemEntity
import java.io.Serializable

class NewVodPlayerFragmentDirections private constructor() {
  companion object {
    public fun actionNewVodPlayerFragmentToHomeFragment(menuItem: MenuItemEntity?):
        NavDirections = ActionNewVodPlayerFragmentToHomeFragment(menuItem)

    /**
     * ivi has no default, so callers must always pass it; id and position fall back to 0L.
     */
    public fun actionNewVodPlayerFragmentToDetailFragment(
      id: Long = 0L,
      ivi: Boolean,
      position: Long = 0L
    ): NavDirections = ActionNewVodPlayerFragmentToDetailFragment(id, ivi, position)
  }

  private data class ActionNewVodPlayerFragmentToHomeFragment(
    public val menuItem: MenuItemEntity?
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_newVodPlayerFragment_to_homeFragment

      @SuppressWarnings("CheckResult")
      public override fun getArguments(): Bundle {
        val result = Bundle()
        // The branch is chosen from the MenuItemEntity class, not the value, so a null menuItem is
        // still stored under the key through whichever branch matches.
        if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
          result.putParcelable("menuItem", this.menuItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
          result.putSerializable("menuItem", this.menuItem as Serializable?)
        } else {
          // This is reached only if MenuItemEntity implements neither interface, and it fails when
          // the arguments are requested rather than when the action is created.
          throw UnsupportedOperationException(MenuItemEntity::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionNewVodPlayerFragmentToDetailFragment(
    public val id: Long = 0L,
    public val ivi: Boolean,
    public val position: Long = 0L
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.action_newVodPlayerFragment_to_detailFragment

      @SuppressWarnings("CheckResult")
      public override fun getArguments(): Bundle {
        val result = Bundle()
        // Omitted id or position values are packed as 0L, the same as an explicit zero.
        result.putLong("id", this.id)
        result.putBoolean("ivi", this.ivi)
        result.putLong("position", this.position)
        return result
      }
  }
}
