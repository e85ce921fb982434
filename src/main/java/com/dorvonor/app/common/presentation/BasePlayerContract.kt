package com.dorvonor.app.common.presentation

/**
 * Base contract for player screens.
 * It has a View interface and a Presenter interface.
 */
interface BasePlayerContract {

    /**
     * Adds nothing to MvpView.
     */
    interface View : MvpView

    /**
     * Adds the player statistic notifications.
     */
    interface Presenter<V : View> : MvpPlayerPresenter<V>
}
