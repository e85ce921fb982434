/*
 * Drives the sort dialog: it keeps a working copy of the chosen order, updates it on each option
 * click and hands it to the view when apply is pressed. Most lifecycle callbacks only log a
 * timestamp. onStart also moves focus to the option list, and onDestroy drops the view reference
 * so a late apply click calls nothing.
 */
package com.dorvonor.app.view.collection.dialog.sort

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.dorvonor.app.databinding.SortSettingsBinding
import com.dorvonor.app.view.collection.dialog.sort.model.SortOption
import com.dorvonor.app.view.collection.dialog.sort.model.SortSettings
import com.dorvonor.player.view.listener.AdapterItemClickListener
import timber.log.Timber

class SortPresenter: SortContract.Presenter {
    private var view: SortContract.View? = null
    /**
     * Posts to the main looper and is created on first use in onStart.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    /**
     * Only currentOrder is copied in from the incoming settings, so any other fields keep their
     * defaults, and this same instance is passed to applySort each time.
     */
    private var currentItem = SortSettings()

    //[START] Lifecycle/callbacks methods implementation goes here
    override fun onAttach(view: SortContract.View) {
        this.view = view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate: %s", System.currentTimeMillis())
    }

    override fun onViewCreated(
        binding: SortSettingsBinding,
        settings: SortSettings,
        order: List<SortOption>?
    ) {
        Timber.d("onViewCreated: %s", System.currentTimeMillis())
        currentItem.currentOrder = settings.currentOrder
        //[START] Order setting initialization goes here
        binding.settingsOrder.setListener(object: AdapterItemClickListener<SortOption>{
            override fun onClicked(item: SortOption) {
                currentItem.currentOrder = item
            }
        })
        binding.sortApply.setOnClickListener{
            view?.applySort(currentItem)
        }
        // If the list has no adapter yet, neither the selected item nor the option list is set.
        binding.settingsOrder.getAdapter()?.let { adapter ->
            adapter.item = settings.currentOrder
            adapter.items = order?: mutableListOf()
        }
        //[END] Order setting initialization goes here
    }

    override fun onStart(binding: SortSettingsBinding) {
        Timber.d("onStart: ${System.currentTimeMillis()}")
        // Focus is requested in a posted task, so it runs after onStart returns.
        handler.post {
            binding.settingsOrder.requestFocus()
        }
    }

    override fun onResume() {
        Timber.d("onResume: ${System.currentTimeMillis()}")
    }

    override fun onPause(binding: SortSettingsBinding) {
        Timber.d("onPause: ${System.currentTimeMillis()}")
    }

    override fun onStop() {
        Timber.d("onStop: ${System.currentTimeMillis()}")
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView: ${System.currentTimeMillis()}")
    }

    override fun onDestroy() {
        Timber.d("onDestroy: ${System.currentTimeMillis()}")
        view = null
    }
    //[END] Lifecycle/callbacks methods implementation goes here
}
