/*
 * Attaches the presenter with this fragment as its view once the view exists, and detaches it when
 * the view is destroyed, so it is bound only while a view exists.
 */
package com.dorvonor.app.common

import android.os.Bundle
import android.view.View
import com.dorvonor.app.common.presentation.MvpPresenter
import com.dorvonor.app.common.presentation.MvpView

abstract class BaseMvpDialogFragment<V : MvpView, out P : MvpPresenter<V>> : BaseDialogFragment() {

    protected abstract val presenter: P?

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.presenter?.onAttach(this as V)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        this.presenter?.onDetach()
    }
}
