/*
 * Keeps a pending choice of quality, subtitle and audio for a settings screen. onViewCreated seeds
 * the choice from the given settings and fills three button rows. Each row's click listener
 * overwrites one field, and only the apply button hands the pending object to the view. The view
 * set in onAttach is dropped in onDestroy, so an apply click after that reaches nothing.
 */
package com.dorvonor.player.settings

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.dorvonor.player.databinding.PlayerSettingsBinding
import com.dorvonor.player.player.model.MediaSettings
import com.dorvonor.player.player.model.types.SettingOption
import com.dorvonor.player.view.listener.AdapterItemClickListener
import timber.log.Timber

class PlayerSettingsPresenter
    : PlayerSettingsContract.Presenter {

    private var view: PlayerSettingsContract.View? = null
    private val handler by lazy { Handler(Looper.getMainLooper()) }
    // The pending selection: only its three current fields are written here, and this same
    // instance is what switchSettings receives.
    private var item: MediaSettings = MediaSettings()

    override fun onAttach(view: PlayerSettingsContract.View) {
        this.view = view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        Timber.d("onCreate: ${System.currentTimeMillis()}")
    }

    override fun onViewCreated(
        binding: PlayerSettingsBinding,
        settings: MediaSettings,
        qualityList: List<SettingOption>?,
        subtitleList: List<SettingOption>?,
        audioList: List<SettingOption>?
    ) {
        Timber.d("onViewCreated: ${System.currentTimeMillis()}")
        // The fields are copied into the presenter's own object, so later clicks change item and
        // leave the caller's settings untouched.
        item.currentQuality = settings.currentQuality
        item.currentSubtitle = settings.currentSubtitle
        item.currentAudio = settings.currentAudio

        binding.settingsQuality.listener = object : AdapterItemClickListener<SettingOption> {
            // The parameter shadows the field of the same name, hence the qualified reference.
            override fun onClicked(item: SettingOption) {
                this@PlayerSettingsPresenter.item.currentQuality = item
            }
        }
        binding.settingsSubtitle.listener = object : AdapterItemClickListener<SettingOption> {
            override fun onClicked(item: SettingOption) {
                this@PlayerSettingsPresenter.item.currentSubtitle = item
            }
        }
        binding.settingsAudio.listener = object : AdapterItemClickListener<SettingOption> {
            override fun onClicked(item: SettingOption) {
                this@PlayerSettingsPresenter.item.currentAudio = item
            }
        }

        binding.settingsApply.setOnClickListener {
            view?.switchSettings(item)
        }
        // The chosen option is set before the list because assigning items makes the adapter look
        // up item's type to pick the marked position.
        binding.settingsQuality.adapter?.item = settings.currentQuality
        binding.settingsSubtitle.adapter?.item = settings.currentSubtitle
        binding.settingsAudio.adapter?.item = settings.currentAudio
        // A null list becomes empty, leaving that row with zero buttons.
        binding.settingsQuality.adapter?.items = qualityList ?: arrayListOf()
        binding.settingsSubtitle.adapter?.items = subtitleList ?: arrayListOf()
        binding.settingsAudio.adapter?.items = audioList ?: arrayListOf()
    }

    override fun onStart(binding: PlayerSettingsBinding) {
        Timber.d("onStart: ${System.currentTimeMillis()}")
        // Posting defers the focus request until the current main-thread message has finished.
        handler.post {
            binding.settingsQuality.requestFocus()
        }
    }

    override fun onResume() {
        Timber.d("onResume: ${System.currentTimeMillis()}")
    }

    override fun onPause(binding: PlayerSettingsBinding) {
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
