/*
 * Guided-step screen for choosing the app language from Ukrainian, Russian and English.
 * onCreateActions checks the entry that matches the current code from ApiParamsHolder, and onStart
 * moves the selection to it. A click closes the guided steps and passes the chosen code to the
 * callback that newInstance stored in the companion. Action ids 0, 1 and 2 stand for "uk", "ru"
 * and "en" in all three methods.
 */
package com.veldaza.olltvbox.settings.login

import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.TvActionStylist
import com.veldaza.olltvbox.rest.ApiParamsHolder

class DevicesLanguageFragment : GuidedStepFragment() {

    interface LanguageChangeCallback {
        fun onLanguageChange(lang: String)
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = activity?.getString(R.string.str_language_change_title)
        return GuidanceStylist.Guidance(title, null, null, null)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist = TvActionStylist(true)

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val currentLang = ApiParamsHolder.getHolder().languageCode

        // If the stored code is none of the three, no entry starts checked, yet onStart still
        // selects position 0.
        var action = GuidedAction.Builder()
                .id(0)
                .checkSetId(GuidedAction.CHECKBOX_CHECK_SET_ID)
                .checked(currentLang == "uk")
                .title(getString(R.string.str_lang_ukr))
                .build()

        actions.add(action)

        action = GuidedAction.Builder()
                .id(1)
                .checkSetId(GuidedAction.CHECKBOX_CHECK_SET_ID)
                .checked(currentLang == "ru")
                .title(getString(R.string.str_lang_rus))
                .build()

        actions.add(action)

        action = GuidedAction.Builder()
                .id(2)
                .checkSetId(GuidedAction.CHECKBOX_CHECK_SET_ID)
                .checked(currentLang == "en")
                .title(getString(R.string.str_lang_eng))
                .build()

        actions.add(action)
    }

    override fun onStart() {
        super.onStart()

        // Any other code falls back to position 0, the Ukrainian entry.
        val itemToCheck = when (ApiParamsHolder.getHolder().languageCode) {
            "uk" -> 0
            "ru" -> 1
            "en" -> 2
            else -> 0
        }

        // Positions match ids because the actions were added in id order.
        selectedActionPosition = itemToCheck
    }

    override fun onGuidedActionClicked(guidedAction: GuidedAction?) {
        if (guidedAction != null) {
            val id = guidedAction.id.toInt()

            // The guided steps are already closing when the listener runs.
            finishGuidedStepFragments()

            // Id 0, or any id outside 1 and 2, gives "uk".
            val lang = when (id) {
                1 -> "ru"
                2 -> "en"
                else -> "uk"
            }

            listener.onLanguageChange(lang)
        }
    }

    override fun onProvideTheme(): Int {
        return R.style.Theme_Example_Leanback_GuidedStep_First
    }

    companion object {
        val TAG: String = DevicesLanguageFragment::class.java.simpleName
        /**
         * Shared by all instances, so the most recent newInstance call sets it; a click before any
         * newInstance call throws because the property is still uninitialized.
         */
        lateinit var listener: LanguageChangeCallback

        fun newInstance(listener: LanguageChangeCallback): DevicesLanguageFragment {
            this.listener = listener
            return DevicesLanguageFragment()
        }
    }
}
