package com.dorvonor.player.view.control.buttons.view.presentation

/**
 * Holds the button row while the player's view exists.
 */
class ButtonsControlsPresenter : ButtonsViewContract.ButtonsPresenter {

    private var view: ButtonsViewContract.ButtonsView? = null

    override fun attachButtonsView(view: ButtonsViewContract.ButtonsView) {
        this.view = view
    }

    override fun detachButtonsView() {
        view = null
    }
}
