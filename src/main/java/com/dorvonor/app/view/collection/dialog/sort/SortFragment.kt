package com.dorvonor.app.view.collection.dialog.sort

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import com.dorvonor.app.R
import com.dorvonor.app.databinding.SortSettingsBinding
import com.dorvonor.app.view.collection.dialog.sort.model.SortOption
import com.dorvonor.app.view.collection.dialog.sort.model.SortSettings
import com.dorvonor.player.common.getDisplayHeight
import com.dorvonor.player.common.getDisplayWidth
import org.koin.android.ext.android.inject

class SortFragment: DialogFragment(), SortContract.View {

    //[START] Koin implementation goes here
    private val presenter: SortContract.Presenter by inject()
    //[END] Koin implementation goes here

    //[START] Companion object implementation goes here
    companion object {
        fun getInstance() = SortFragment()
    }
    //[END] Companion object implementation goes here

    //[START] Dialog window size parameters
    private val dialogWidth = R.dimen.dialog_width
    private val dialogHeight = R.dimen.dialog_height
    //[END] Dialog window size parameters

    //[START] Properties implementation goes here
    private var bind: SortSettingsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView. Reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = bind!!

    /**
     * Must be assigned before the user presses Apply, otherwise applySort throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener: (settings: SortSettings)->Unit
    //[END] Properties implementation goes here

    //[START] Lifecycle/callbacks methods implementation goes here
    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onResume() {
        super.onResume()
        // Both resources are fractions of the display size. For example, a width fraction of 0.5
        // on a 1920-pixel-wide display gives 960. Nothing is resized while the fragment has no
        // context.
        context?.let { ctx ->
            val w = (getDisplayWidth(ctx) * ResourcesCompat.getFloat(resources, dialogWidth)).toInt()
            val h = (getDisplayHeight(ctx) * ResourcesCompat.getFloat(resources, dialogHeight)).toInt()
            dialog?.window?.setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(ctx, R.color.ground_75)))
            dialog?.window?.setLayout(w, h)
        }
        presenter.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        bind = SortSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // settings and order are read only here. The caller must set them before the view is
        // created, and later changes are not picked up.
        presenter.onViewCreated(binding, settings, order)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart(binding)
    }

    override fun onPause() {
        super.onPause()
        presenter.onPause(binding)
    }

    override fun onStop() {
        super.onStop()
        presenter.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroyView()
        // Cleared after the presenter's callback so the presenter can still use the binding there.
        // No reference to the destroyed views is kept.
        bind = null
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }
    //[END] Lifecycle/callbacks methods implementation goes here

    //[START] Activity-like methods implementation goes here
    override fun applySort(settings: SortSettings) {
        // The listener runs first. The dialog is dismissed only if the listener returns without
        // throwing.
        listener.invoke(settings)
        closeSort()
    }

    override fun closeSort() {
        dismiss()
    }
    //[END] Activity-like methods implementation goes here

    //[START] Class properties implementation goes here
    var settings = SortSettings()
    var order: List<SortOption>? = null
    //[END] Class properties implementation goes here
}
