package com.dorvonor.playerIvi.view.control.buttons.view.presentation

interface ButtonsViewContract {

    /**
     * The button row of the controls; its views are reached through ButtonsControlsView's getters.
     */
    interface ButtonsView

    interface ButtonsPresenter {
        fun attachButtonsView(buttonsView: ButtonsView)

        fun detachButtonsView()
    }
}
