/*
 * Leanback guided-step screen for the About section. Its guidance panel shows a version label
 * built in onCreateGuidanceStylist, and two actions each open AboutAppActivity. onCreateActions
 * gives the actions ids 0 and 1, and onGuidedActionClicked turns those ids back into the byte page
 * type it passes as an extra.
 */
package com.veldaza.olltvbox.settings.login

import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.TvActionStylist
import com.veldaza.olltvbox.settings.login.view.AboutAppActivity

class AboutFragment : GuidedStepFragment() {

    /**
     * OllGuidance has no title or text, so the view inflated by AboutGuidanceStylish supplies the
     * panel's visible content.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance = AboutGuidanceStylish.OllGuidance()

    override fun onCreateGuidanceStylist(): GuidanceStylist = let {
        // With the fixed name and number below, the label comes out as "2.0.5(276) " with a
        // trailing space.
        val appVersion = StringBuilder().apply {
            append("2.0.5")
            append("(")
            append(276)
            append(")")
            append(" ")
            if (listOf("STAGE", "DEV").contains("PROD")) {
                append("PROD".substring(0, 1))
            }
        }.toString()

        AboutGuidanceStylish(appVersion)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist = TvActionStylist(true)

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        var action = GuidedAction.Builder()
                .id(0)
                .title(getString(R.string.str_about_us))
                .build()

        actions.add(action)

        action = GuidedAction.Builder()
                .id(1)
                .title(getString(R.string.str_licence))
                .build()

        actions.add(action)
    }

    override fun onGuidedActionClicked(guidedAction: GuidedAction?) {
        if (guidedAction != null) {
            val id = guidedAction.id.toInt()
            val intent = Intent(activity, AboutAppActivity::class.java)
            // Any id other than 1 maps to page type 0, so "about us" (id 0) sends 0 and the
            // licence entry (id 1) sends 1.
            intent.putExtra("EXTRA_PAGE_TYPE", if (id != 1) 0.toByte() else 1.toByte())
            startActivity(intent)
        }
    }

    override fun onProvideTheme(): Int {
        return R.style.Theme_Example_Leanback_GuidedStep_First_Black
    }

    companion object {
        /**
         * Class simple name, usable as a tag when this fragment is added or logged.
         */
        val TAG: String = AboutFragment::class.java.simpleName

        fun newInstance(): AboutFragment {
            return AboutFragment()
        }
    }
}
