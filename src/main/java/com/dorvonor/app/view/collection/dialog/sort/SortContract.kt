/*
 * Pairs a sort dialog view, which hands back chosen settings and closes, with a presenter driven
 * by its host's lifecycle callbacks, starting with onAttach.
 */
package com.dorvonor.app.view.collection.dialog.sort

import android.os.Bundle
import com.dorvonor.app.databinding.SortSettingsBinding
import com.dorvonor.app.view.collection.dialog.sort.model.SortOption
import com.dorvonor.app.view.collection.dialog.sort.model.SortSettings

interface SortContract {

    interface View {
        //[START] Activity-like methods
        fun applySort(settings: SortSettings)
        fun closeSort()
        //[END] Activity-like methods
    }

    interface Presenter {
        fun onAttach(view: View)
        fun onCreate(savedInstanceState: Bundle?)
        /**
         * Called once the binding exists; the presenter shows a null order as an empty option
         * list.
         */
        fun onViewCreated(
            binding: SortSettingsBinding,
            settings: SortSettings,
            order: List<SortOption>?
        )
        fun onStart(binding: SortSettingsBinding)
        fun onResume()
        fun onPause(binding: SortSettingsBinding)
        fun onStop()
        fun onDestroyView()
        fun onDestroy()
    }
}
