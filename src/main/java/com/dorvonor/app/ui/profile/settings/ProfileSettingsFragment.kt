/*
 * Settings screen with a language picker and support messenger links. On view creation it builds
 * the adapter and then asks the presenter for the saved language, which comes back through setLang
 * to fill and mark the list. Tapping a new language saves it through the presenter and applies it
 * through the root activity. Tapping a messenger row opens a reused dialog with a QR code for that
 * messenger's link.
 */
package com.dorvonor.app.ui.profile.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.getLocale
import com.dorvonor.app.common.root
import com.dorvonor.app.common.visibility
import com.dorvonor.app.common.decorator.HorizontalSpaceItemDecoration
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.databinding.FragmentProfileSettingsBinding
import org.koin.android.ext.android.inject

class ProfileSettingsFragment : BaseFragment<ProfileSettingsContract.View, ProfileSettingsContract.Presenter>(),
    ProfileSettingsContract.View {

    private var bind: FragmentProfileSettingsBinding? = null
    /**
     * Throws if read before onCreateView has set bind.
     */
    private val binding: FragmentProfileSettingsBinding get() = bind!!

    override val presenter: ProfileSettingsContract.Presenter by inject()
    private var settingsAdapter: ProfileSettingsAdapter? = null

    private var viberUri: String? = null
    private var telegramUri: String? = null

    /**
     * One dialog instance is kept and reused for both messengers.
     */
    private val barCodeFragment = ProfileSettingsBarCodeFragment()

    override
    fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        bind = FragmentProfileSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            // The adapter is created before presenter.loadLang runs below, so setLang has a list
            // to fill.
            settingsAdapter = ProfileSettingsAdapter()

            rvProfileSettingsLang.run {
                layoutManager = LinearLayoutManager(rvProfileSettingsLang.context, LinearLayoutManager.HORIZONTAL, false)
                this.adapter = settingsAdapter
                // With no item animator, the two row updates from a selection redraw at once
                // instead of running change animations.
                this.itemAnimator = null
                this.addItemDecoration(
                    HorizontalSpaceItemDecoration(
                        this.resources.getDimensionPixelSize(R.dimen.profile_card_spacing)
                    )
                )
            }
            settingsAdapter?.onLangItemClicked = object : ProfileSettingsAdapter.OnLangItemClicked {
                override fun onLangClicked(item: SettingLangItem) {
                    switchLang(item)
                }
            }
        }

        presenter.loadLang()
        setListenerOnChatsBtn()
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, not only on first creation.
        FirebaseAnalyticsHelper.logScreen("Профіль - Налаштування")
    }

    private fun setListenerOnChatsBtn() {
        viberUri = getString(R.string.support_viber_uri)
        telegramUri =  getString(R.string.support_telegram_uri)

        // getString returns a non-null string, so both rows are always made visible and clickable.
        viberUri?.let { url ->
            binding.tvProfileViber.apply {
                visibility(true)
                setOnClickListener {
                    openBarCodeFragment("Viber", url)
                }
            }
        }

        telegramUri?.let { url ->
            binding.tvProfileTelegram.apply {
                visibility(true)
                setOnClickListener {
                    openBarCodeFragment("Telegram", url)
                }
            }
        }
    }

    private fun openBarCodeFragment(messenger: String, uri: String) {
        // A repeat tap while the dialog is already added is ignored, because showing the same
        // fragment instance twice fails.
        if (barCodeFragment.isAdded) return

        barCodeFragment.setUiData(
            getString(R.string.profile_settings_barcode, messenger),
            uri
        )

        // showNow commits synchronously, so isAdded is true as soon as this returns and the guard
        // above catches quick repeat taps.
        barCodeFragment.showNow(parentFragmentManager, "bar_code_fragment")
    }

    private fun switchLang(item: SettingLangItem) {
        // The choice is saved before the locale is applied. The locale steps run only while the
        // fragment is attached to an activity.
        presenter.saveLang(item.langCode)

        val appContext = activity?.applicationContext

        if (activity != null && appContext != null) {
            getLocale(item.langCode)
            val activity = activity?.root()
            activity?.setLocale(item.langCode)
            activity?.onBackPressWithSelection()
            activity?.dismissAllDialogs()
        }
    }

    override fun setLang(langCode: String) {
        settingsAdapter?.setItems(getAppLanguages(), langCode)
    }

    companion object {
        /**
         * Simple class name, for use as a fragment tag.
         */
        val TAG: String = ProfileSettingsFragment::class.java.simpleName
    }
}
