package com.dorvonor.playerIvi.view.control.buttons.view.presentation

/**
 * Holds the button row while the fragment's view exists; clicks are wired by the actions
 * dispatcher and visibility by the state manager.
 */
class ButtonsControlsPresenter : ButtonsViewContract.ButtonsPresenter {
    private var buttonsView: ButtonsViewContract.ButtonsView? = null

    override fun attachButtonsView(buttonsView: ButtonsViewContract.ButtonsView) {
        this.buttonsView = buttonsView
    }

    override fun detachButtonsView() {
        buttonsView = null
    }
}
