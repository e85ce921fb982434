package com.dorvonor.app.common.presentation

/**
 * Holds its view only between onAttach and onDetach.
 */
interface MvpPresenter<V : MvpView> {
    fun onAttach(view: V)

    fun onDetach()
}
