/*
 * Shows the player settings dialog and hands all of its logic to an injected presenter. Callers
 * fill settings, the three option lists and listener before the dialog is shown. onViewCreated
 * passes those values to the presenter, which wires up the lists and the Apply button. When Apply
 * is pressed, the presenter calls switchSettings, which passes the result to listener and
 * dismisses the dialog. onResume sizes the dialog window as a fraction of the display.
 */
package com.dorvonor.playerIvi.settings

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import com.dorvonor.playerIvi.R
import com.dorvonor.playerIvi.common.getDisplayHeight
import com.dorvonor.playerIvi.common.getDisplayWidth
import com.dorvonor.playerIvi.databinding.PlayerIviSettingsBinding
import com.dorvonor.playerIvi.player.model.MediaSettings
import com.dorvonor.playerIvi.player.model.types.SettingOption

import org.koin.android.ext.android.inject

class PlayerSettingsFragment : DialogFragment(), PlayerSettingsContract.View {

    /**
     * These are resource ids of dimens read as floats, used as fractions of the display size, not
     * pixel values.
     */
    private val dialogWidth = R.dimen.dialog_width
    private val dialogHeight = R.dimen.dialog_height
    /**
     * This must be assigned before Apply is pressed, because switchSettings invokes it with no
     * check.
     */
    lateinit var listener: ((MediaSettings) -> Unit)

    private val presenter by inject<PlayerSettingsContract.Presenter>()
    private var bind: PlayerIviSettingsBinding? = null
    /**
     * This is valid only between onCreateView and onDestroyView; outside that window bind is null
     * and the !! throws.
     */
    private val binding: PlayerIviSettingsBinding get() = bind!!

    /**
     * These four values are read once, in onViewCreated, so any change after that does not reach
     * the lists.
     */
    var settings = MediaSettings()
    var qualityList: List<SettingOption>? = ArrayList()
    var subtitleList: List<SettingOption>? = ArrayList()
    var audioList: List<SettingOption>? = ArrayList()

    companion object {
        fun getInstance(): PlayerSettingsFragment = PlayerSettingsFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onResume() {
        super.onResume()
        context?.also {
            // Multiplies the display size by the dimen factor and truncates the result; for
            // example, a 1920-pixel width with a factor of 0.5 gives 960.
            val width = (it.getDisplayWidth() * ResourcesCompat.getFloat(resources, dialogWidth)).toInt()
            val height = (it.getDisplayHeight() * ResourcesCompat.getFloat(resources, dialogHeight)).toInt()
            // A transparent window background leaves only the layout's own background visible.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.setLayout(width, height)
        }
        presenter.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        bind = PlayerIviSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated(binding, settings, qualityList, subtitleList, audioList)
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
        // Drops the binding so the fragment keeps no reference to the destroyed view hierarchy.
        bind = null
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun switchSettings(settings: MediaSettings) {
        // The presenter's working MediaSettings object is passed as is, so the listener receives
        // that same instance.
        listener.invoke(settings)
        closeSettings()
    }

    override fun closeSettings() {
        dismiss()
    }

}
