/*
 * Activity base that attaches its presenter in onCreate and detaches it in onDestroy, giving
 * presenters the activity's lifetime.
 */
package com.dorvonor.app.common.presentation

import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity<V : MvpView, P: MvpPresenter<in V>> : AppCompatActivity(), MvpView {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Unchecked cast: the subclass must itself implement V.
        presenter.onAttach(this as V)
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDetach()
    }

    protected abstract val presenter: P

    /**
     * No-op default; subclasses override to show errors.
     */
    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {

    }

    override fun showErrorMessage(@StringRes messageResId: Int, retryAction: () -> Unit) {
    }
}
