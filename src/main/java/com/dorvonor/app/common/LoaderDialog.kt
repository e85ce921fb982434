/*
 * Shows a dialog fragment whose layout holds a loading view, inflated through view binding and
 * made visible once the view has been created.
 */
package com.dorvonor.app.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dorvonor.app.databinding.DialogLoadingBinding
import com.dorvonor.app.view.loader.LoadingView

class LoaderDialog : BaseDialogFragment() {

    private var bind: DialogLoadingBinding? = null
    /**
     * Throws if read before onCreateView assigns bind, so loaderView must only be used from
     * onViewCreated onward.
     */
    private val binding get() = bind!!

    private val loaderView: LoadingView get() = binding.loaderView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        bind = DialogLoadingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loaderView.setVisibleOrGone(true)
    }

    override fun onBackPressedAction(): Boolean {
        return true
    }
}
