/*
 * Fragment base that attaches its presenter when the view is created and detaches it when the view
 * is destroyed. The presenter therefore lives with the view, not the whole fragment. It also
 * supplies no-op and null defaults for every RootFragment member.
 */
package com.dorvonor.app.common.presentation

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import com.dorvonor.app.ui.auth.AuthTextViewCode
import com.dorvonor.app.ui.auth.AuthTextViewPhone
import com.dorvonor.app.ui.profile.ProfileMenuGridView
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.player.PlayerFragment
import com.dorvonor.playerIvi.PlayerIviFragment

abstract class BaseFragment<V : MvpView, P : MvpPresenter<in V>> : RootFragment(), MvpView {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaches only after super has run, so the views are in place before the presenter first
        // talks to them.
        presenter.onAttach(this as V)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here means the presenter drops the view whenever the fragment's view goes
        // away, even if the fragment stays.
        presenter.onDetach()
    }

    override fun focusItem() {

    }

    override fun reloadData() {

    }

    override fun menuItemClicked(item: MenuItemEntity) {

    }

    /**
     * These null defaults mean a subclass overrides only the views it really has.
     */
    override val profileView: ProfileMenuGridView? = null

    override val categoryGridView: CategoryGridView? = null

    override val playerView: PlayerFragment? = null

    override val playerIviView: PlayerIviFragment? = null

    override val authPhoneView: AuthTextViewPhone? = null

    override val authCodeView: AuthTextViewCode? = null

    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {

    }

    override fun showErrorMessage(@StringRes messageResId: Int, retryAction: () -> Unit) {
    }

    abstract val presenter: P
}
