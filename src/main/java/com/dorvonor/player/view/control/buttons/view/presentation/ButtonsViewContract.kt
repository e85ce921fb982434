package com.dorvonor.player.view.control.buttons.view.presentation

interface ButtonsViewContract {
    /**
     * A view of the controls' button row; the controls state manager sets its buttons.
     */
    interface ButtonsView

    interface ButtonsPresenter {
        fun attachButtonsView(view: ButtonsView)
        fun detachButtonsView()
    }
}
