/*
 * Builds the NavDirections for the two navigation actions that leave the player screen, one to a
 * detail screen and one to a home screen. The class has a private constructor, so it is used only
 * through its companion factories, which wrap their arguments in private data classes. Each data
 * class pairs an action id from R with a Bundle that is built fresh every time getArguments is
 * called.
 */
package com.dorvonor.app.player.ivi

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MenuItemEntity
import java.io.Serializable

class IviPlayerFragmentDirections private constructor() {
    private data class ActionIviPlayerFragmentToDetailFragment(
        val id: Long = 0L,
        val ivi: Boolean,
        val position: Long = 0L
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_iviPlayerFragment_to_detailFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putLong("id", this.id)
            result.putBoolean("ivi", this.ivi)
            result.putLong("position", this.position)
            return result
        }
    }

    private data class ActionIviPlayerFragmentToHomeFragment(
        val menuItem: MenuItemEntity?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_iviPlayerFragment_to_homeFragment

        override fun getArguments(): Bundle {
            val result = Bundle()
            // The branch is chosen from the declared MenuItemEntity class, not from the runtime
            // value, so a null menuItem is still stored under "menuItem" as a null entry.
            if (Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
                result.putParcelable("menuItem", this.menuItem as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java)) {
                result.putSerializable("menuItem", this.menuItem as Serializable?)
            } else {
                // This is reached only if MenuItemEntity implements neither interface, and it
                // throws when getArguments is called, not when the direction is built.
                throw UnsupportedOperationException(MenuItemEntity::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }

    companion object {
        fun actionIviPlayerFragmentToDetailFragment(
            id: Long = 0L,
            ivi: Boolean,
            position: Long = 0L
        ): NavDirections = ActionIviPlayerFragmentToDetailFragment(id, ivi, position)

        fun actionIviPlayerFragmentToHomeFragment(menuItem: MenuItemEntity?): NavDirections =
                ActionIviPlayerFragmentToHomeFragment(menuItem)
    }
}
