/*
 * Drives the settings dialog for the fragment. onViewCreated copies the current selection into a
 * working MediaSettings and gives each of the three lists its options and preselected item. Clicks
 * on a list change only that working copy, so the caller's settings object stays untouched. Apply
 * sends the copy to the view. The other lifecycle methods log, move focus or clear the view
 * reference.
 */
package com.dorvonor.playerIvi.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper

import com.dorvonor.playerIvi.databinding.PlayerIviSettingsBinding
import com.dorvonor.playerIvi.player.model.MediaSettings
import com.dorvonor.playerIvi.player.model.types.SettingOption
import com.dorvonor.playerIvi.view.listener.AdapterItemClickListener

import timber.log.Timber

class PlayerSettingsPresenter : PlayerSettingsContract.Presenter {
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    private var view: PlayerSettingsContract.View? = null
    /**
     * Holds the working selection; the list clicks write to it, and Apply hands it to the view.
     */
    private var item = MediaSettings()

    override fun onAttach(view: PlayerSettingsContract.View) {
        this.view = view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate: " + System.currentTimeMillis())
    }

    override fun onViewCreated(binding: PlayerIviSettingsBinding, settings: MediaSettings, qualityList: List<SettingOption>?,
                               subtitleList: List<SettingOption>?, audioList: List<SettingOption>?) {
        Timber.d("onViewCreated: " + System.currentTimeMillis())

        // Seeds the working copy from the caller's current values, so a category the user never
        // touches keeps its old value.
        item.currentQuality = settings.currentQuality
        item.currentSubtitle = settings.currentSubtitle
        item.currentAudio = settings.currentAudio

        binding.settingsQuality.listener = (object : AdapterItemClickListener<SettingOption> {
            override fun onClicked(item: SettingOption) {
                // The qualified this is needed because the parameter named item shadows the
                // presenter's field.
                this@PlayerSettingsPresenter.item.currentQuality = item
            }
        })
        binding.settingsSubtitle.listener = (object : AdapterItemClickListener<SettingOption> {
            override fun onClicked(item: SettingOption) {
                this@PlayerSettingsPresenter.item.currentSubtitle = item
            }
        })
        binding.settingsAudio.listener = (object : AdapterItemClickListener<SettingOption> {
            override fun onClicked(item: SettingOption) {
                this@PlayerSettingsPresenter.item.currentAudio = item
            }
        })

        binding.settingsApply.setOnClickListener {
            view?.switchSettings(item)
        }

        val quality = binding.settingsQuality.adapter
        val subtitle = binding.settingsSubtitle.adapter
        val audio = binding.settingsAudio.adapter

        // A null adapter skips both its assignments, and that list stays empty.
        quality?.item = settings.currentQuality
        subtitle?.item = settings.currentSubtitle
        audio?.item = settings.currentAudio

        // A null list becomes an empty list, so an adapter is never given null.
        quality?.items = qualityList ?: arrayListOf()
        subtitle?.items = subtitleList ?: arrayListOf()
        audio?.items = audioList ?: arrayListOf()
    }

    override fun onStart(binding: PlayerIviSettingsBinding) {
        Timber.d("onStart: " + System.currentTimeMillis())
        // Posting runs the focus request on a later pass of the main looper, after onStart has
        // returned.
        handler.post {
            binding.settingsQuality.requestFocus()
        }
    }

    override fun onResume() {
        Timber.d("onResume: " + System.currentTimeMillis())
    }

    override fun onPause(binding: PlayerIviSettingsBinding) {
        Timber.d("onPause: " + System.currentTimeMillis())
    }

    override fun onStop() {
        Timber.d("onStop: " + System.currentTimeMillis())
    }

    override fun onDestroyView() {
        Timber.d("onDestroyView: " + System.currentTimeMillis())
    }

    override fun onDestroy() {
        Timber.d("onDestroy: " + System.currentTimeMillis())
        // Clearing the view means any later Apply click finds view null and does nothing.
        view = null
    }

}
