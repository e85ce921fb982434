/*
 * Sets the contract between the filter dialog and its presenter. The view applies chosen settings
 * and closes itself. The presenter follows the dialog's lifecycle: it receives the view in
 * onAttach and then, in onViewCreated, the binding, the starting settings and the option lists,
 * any of which lists may be null.
 */
package com.dorvonor.app.view.collection.dialog.filter

import android.os.Bundle
import com.dorvonor.app.databinding.FilterSettingsBinding
import com.dorvonor.app.view.collection.dialog.filter.model.FilterOption
import com.dorvonor.app.view.collection.dialog.filter.model.FilterSettings

interface FilterContract {
    interface View {
        fun applyFilter(settings: FilterSettings)
        fun closeFilter()
    }

    interface Presenter {
        fun onAttach(view: View)
        fun onCreate(savedInstanceState: Bundle?)
        fun onViewCreated(
            binding: FilterSettingsBinding,
            settings: FilterSettings,
            genres: List<FilterOption>?,
            countries: List<FilterOption>?,
            years: List<FilterOption>?
        )
        fun onStart(binding: FilterSettingsBinding)
        fun onResume()
        fun onPause(binding: FilterSettingsBinding)
        fun onStop()
        fun onDestroyView()
        fun onDestroy()
    }
}
