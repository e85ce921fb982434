/*
 * Hosts the filter as a dialog and forwards its lifecycle callbacks to an injected presenter,
 * which wires up the inflated binding. The caller fills settings, the option lists and listener
 * before showing it, and onViewCreated hands them to the presenter. When the presenter calls
 * applyFilter, the listener gets the result and the dialog dismisses. The binding exists only
 * between onCreateView and onDestroyView.
 */
package com.dorvonor.app.view.collection.dialog.filter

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
import com.dorvonor.app.databinding.FilterSettingsBinding
import com.dorvonor.app.view.collection.dialog.filter.model.FilterOption
import com.dorvonor.app.view.collection.dialog.filter.model.FilterSettings
import com.dorvonor.player.common.getDisplayHeight
import com.dorvonor.player.common.getDisplayWidth
import org.koin.android.ext.android.inject

class FilterFragment : DialogFragment(), FilterContract.View {
    companion object {
        fun getInstance(): FilterFragment = FilterFragment()
    }

    private var bind: FilterSettingsBinding? = null
    /**
     * Throws outside the onCreateView to onDestroyView window, when bind is null.
     */
    private val binding get() = bind!!

    var settings: FilterSettings = FilterSettings()
    var genres: List<FilterOption>? = null
    var countries: List<FilterOption>? = null
    var years: List<FilterOption>? = null
    /**
     * Must be set before the apply button is pressed, or applyFilter throws because the lateinit
     * property is uninitialised.
     */
    lateinit var listener: (FilterSettings) -> Unit

    /**
     * These hold resource ids, not pixel sizes; onResume reads them as float fractions of the
     * display.
     */
    private val dialogWidth: Int = R.dimen.dialog_width
    private val dialogHeight: Int = R.dimen.dialog_height

    private val presenter: FilterContract.Presenter by inject()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            // If the display is 1920 pixels wide and the resource holds 0.5, the dialog is 960
            // pixels wide.
            val width = (it.getDisplayWidth() * ResourcesCompat.getFloat(resources, dialogWidth)).toInt()
            val height = (it.getDisplayHeight() * ResourcesCompat.getFloat(resources, dialogHeight)).toInt()

            dialog?.window?.setBackgroundDrawable(
                ColorDrawable(ContextCompat.getColor(it, R.color.ground_75))
            )
            dialog?.window?.setLayout(width, height)
        }
        presenter.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        bind = FilterSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated(binding, settings, genres, countries, years)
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
        // The presenter is told first, while the binding is still set, and then the reference is
        // dropped so the fragment no longer holds the view hierarchy.
        presenter.onDestroyView()
        bind = null
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun applyFilter(settings: FilterSettings) {
        listener(settings)
        closeFilter()
    }

    override fun closeFilter() {
        dismiss()
    }
}
