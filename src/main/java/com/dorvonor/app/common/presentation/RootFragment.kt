/*
 * Declares the contract every screen fragment offers: handling menu clicks, reloading, focusing,
 * and nullable access to the screen views it may hold.
 */
package com.dorvonor.app.common.presentation

import androidx.fragment.app.Fragment
import com.dorvonor.app.ui.auth.AuthTextViewCode
import com.dorvonor.app.ui.auth.AuthTextViewPhone
import com.dorvonor.app.ui.profile.ProfileMenuGridView
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.player.PlayerFragment
import com.dorvonor.playerIvi.PlayerIviFragment

abstract class RootFragment : Fragment() {
    abstract fun menuItemClicked(item: MenuItemEntity)

    abstract fun reloadData()

    abstract fun focusItem()

    /**
     * Each view is nullable, so callers must handle a screen that lacks it.
     */
    abstract val profileView: ProfileMenuGridView?
    abstract val categoryGridView: CategoryGridView?
    abstract val playerView: PlayerFragment?
    abstract val playerIviView: PlayerIviFragment?
    abstract val authPhoneView: AuthTextViewPhone?
    abstract val authCodeView: AuthTextViewCode?
}
