/*
 * Builds the navigation action from the TV player screen to the home screen, pairing the action id
 * with a Bundle that holds the optional MenuItemEntity under "menuItem". The private constructor
 * and private action class leave the companion factory as the only way to create it.
 */
package com.dorvonor.app.player.tv

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.dorvonor.app.R
import com.dorvonor.app.view.menu.model.MenuItemEntity
import java.io.Serializable

class TvPlayerFragmentDirections private constructor() {
    private data class ActionTvPlayerFragmentToHomeFragment(val menuItem: MenuItemEntity?) :
        NavDirections {
        override fun getActionId(): Int = R.id.action_tvPlayerFragment_to_homeFragment

            override fun getArguments(): Bundle {
                val result = Bundle()
                // A null menuItem is still written under the key. A MenuItemEntity that is neither
                // Parcelable nor Serializable throws when the arguments are requested, not when
                // the action is built.
                when {
                    Parcelable::class.java.isAssignableFrom(MenuItemEntity::class.java) ->
                        result.putParcelable("menuItem", menuItem as Parcelable?)
                    Serializable::class.java.isAssignableFrom(MenuItemEntity::class.java) ->
                        result.putSerializable("menuItem", menuItem as Serializable?)
                    else -> throw UnsupportedOperationException(MenuItemEntity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionTvPlayerFragmentToHomeFragment(menuItem: MenuItemEntity?): NavDirections =
            ActionTvPlayerFragmentToHomeFragment(menuItem)
    }
}
