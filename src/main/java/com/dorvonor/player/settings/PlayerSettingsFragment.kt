/*
 * Shows the player settings as a dialog sized to a fraction of the display and hands every
 * lifecycle step to a presenter resolved from the Koin root scope. The host fills listener,
 * settings and the three option lists before the view is created. onViewCreated passes these, with
 * the binding, to the presenter. When the presenter calls switchSettings, the chosen settings go
 * to listener and the dialog is dismissed.
 */
package com.dorvonor.player.settings

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment

import com.dorvonor.player.R
import com.dorvonor.player.common.getDisplayHeight
import com.dorvonor.player.common.getDisplayWidth
import com.dorvonor.player.databinding.PlayerSettingsBinding
import com.dorvonor.player.player.model.MediaSettings
import com.dorvonor.player.player.model.types.SettingOption

import org.koin.android.ext.android.getKoin

class PlayerSettingsFragment : DialogFragment(), PlayerSettingsContract.View {

    /**
     * Holds the binding only between onCreateView and onDestroyView; reading binding outside that
     * window throws a NullPointerException.
     */
    private var _binding: PlayerSettingsBinding? = null
    private val binding: PlayerSettingsBinding
        get() = _binding!!

    /**
     * Must be set before switchSettings runs, or that call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var listener : ((settings: MediaSettings) -> Unit)

    /**
     * Resource ids of float values giving the dialog size as a fraction of the display; for
     * example, 0.8 on a 1000-pixel-wide display gives 800 pixels.
     */
    private val dialogWidth = R.dimen.dialog_width
    private val dialogHeight = R.dimen.dialog_height

    /**
     * Resolved on first use, which is onAttach, so every later callback reaches the same presenter
     * instance.
     */
    private val presenter : PlayerSettingsContract.Presenter by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get<PlayerSettingsContract.Presenter>()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onResume() {
        super.onResume()
        context?.let { ctx ->
            val screenWidth = getDisplayWidth(ctx) * ResourcesCompat.getFloat(resources,dialogWidth)
            val screenHeight = getDisplayHeight(ctx) * ResourcesCompat.getFloat(resources,dialogHeight)

            // The size is applied in onResume, once the dialog window exists, and again on each
            // resume.
            dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog?.window?.setLayout(screenWidth.toInt(), screenHeight.toInt())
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
        savedInstanceState: Bundle?,
    ): View {
        _binding = PlayerSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewCreated(
            binding = binding,
            settings = settings,
            qualityList = qualityList,
            subtitleList = subtitleList,
            audioList = audioList
        )
    }

    /**
     * Read only once, in onViewCreated, so assigning new values afterwards does not reach the
     * presenter.
     */
    var settings: MediaSettings = MediaSettings()
    var qualityList: List<SettingOption> = mutableListOf()
    var subtitleList: List<SettingOption> = mutableListOf()
    var audioList: List<SettingOption> = mutableListOf()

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
        // Cleared after the presenter's own teardown so the view hierarchy can be freed while the
        // fragment instance lives on.
        _binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun switchSettings(settings: MediaSettings) {
        // listener runs before dismiss, so the host receives the settings while the dialog is
        // still shown.
        this.listener(settings)
        closeSettings()
    }

    override fun closeSettings() {
        dismiss()
    }

    companion object {
        /**
         * Returns a fresh dialog with empty settings and lists; the caller must fill them and set
         * listener.
         */
        fun getInstance() : PlayerSettingsFragment {
            return PlayerSettingsFragment()
        }
    }
}
