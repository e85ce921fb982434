/*
 * Drives the filter dialog's controls. It copies the incoming selections into one working
 * FilterSettings and updates it as each of the genre, year and country lists reports a change.
 * When apply is pressed, it hands that object to the view. onAttach must come before onViewCreated
 * so the apply click has a view, and onDestroy clears the view so later clicks do nothing.
 */
package com.dorvonor.app.view.collection.dialog.filter

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.dorvonor.app.databinding.FilterSettingsBinding
import com.dorvonor.app.view.collection.dialog.filter.model.FilterOption
import com.dorvonor.app.view.collection.dialog.filter.model.FilterSettings
import com.dorvonor.player.view.listener.AdapterItemClickListener
import timber.log.Timber

class FilterPresenter : FilterContract.Presenter {
    private var view: FilterContract.View? = null
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * This is the working selection, and the same instance is passed to applyFilter on every
     * apply.
     */
    private var currentItem: FilterSettings = FilterSettings()

    override fun onAttach(view: FilterContract.View) {
        this.view = view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate: ${System.currentTimeMillis()}")
    }

    override fun onViewCreated(
        binding: FilterSettingsBinding,
        settings: FilterSettings,
        genres: List<FilterOption>?,
        countries: List<FilterOption>?,
        years: List<FilterOption>?
    ) {
        Timber.d("onViewCreated: ${System.currentTimeMillis()}")

        // Seeding from the caller's settings means applying without any changes returns the
        // starting selections.
        currentItem.currentGenres = settings.currentGenres
        currentItem.currentCountries = settings.currentCountries
        currentItem.currentYears = settings.currentYears

        // Each list replaces its whole map in currentItem whenever it reports a click.
        binding.settingsGenre.setListener(object : AdapterItemClickListener<MutableMap<Int, FilterOption>> {
            override fun onClicked(item: MutableMap<Int, FilterOption>) {
                currentItem.currentGenres = item
            }
        })
        binding.settingsYear.setListener(object : AdapterItemClickListener<MutableMap<Int, FilterOption>> {
            override fun onClicked(item: MutableMap<Int, FilterOption>) {
                currentItem.currentYears = item
            }
        })
        binding.settingsCountry.setListener(object : AdapterItemClickListener<MutableMap<Int, FilterOption>> {
            override fun onClicked(item: MutableMap<Int, FilterOption>) {
                currentItem.currentCountries = item
            }
        })
        binding.filterApply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                this@FilterPresenter.view?.applyFilter(currentItem)
            }
        })
        // toMutableMap gives each adapter its own copy, so adapter edits do not change the
        // caller's maps directly.
        binding.settingsGenre.adapter?.currentItem = settings.currentGenres.toMutableMap()
        binding.settingsCountry.adapter?.currentItem = settings.currentCountries.toMutableMap()
        binding.settingsYear.adapter?.currentItem = settings.currentYears.toMutableMap()

        // A null option list shows as an empty list.
        binding.settingsGenre.adapter?.items = genres ?: mutableListOf()
        binding.settingsCountry.adapter?.items = countries ?: mutableListOf()
        binding.settingsYear.adapter?.items = years ?: mutableListOf()
    }

    override fun onStart(binding: FilterSettingsBinding) {
        Timber.d("onStart: ${System.currentTimeMillis()}")

        // Posting to the main looper defers the focus request until after the current main-thread
        // message has finished.
        handler.post { binding.settingsGenre.requestFocus() }
    }

    override fun onResume() {
        Timber.d("onResume: ${System.currentTimeMillis()}")
    }

    override fun onPause(binding: FilterSettingsBinding) {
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
}
