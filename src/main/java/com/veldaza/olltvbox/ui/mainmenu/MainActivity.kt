/*
 * Main menu activity that applies the stored UI language before inflating its layout and keeps its
 * own stack of guided-step fragments. Fragments shown through showGuidedStepFragment are pushed
 * onto that list, and a back press pops one fragment-manager entry and one list entry together.
 * The two clear methods change only the list and leave the fragment manager as it is.
 */
package com.veldaza.olltvbox.ui.mainmenu

import android.content.res.Configuration
import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.ApiParamsHolder
import com.veldaza.olltvbox.ui.ContentAccessActivity

import java.util.Locale

class MainActivity : ContentAccessActivity() {
    /**
     * Mirrors the guided steps shown; onBackPressed uses its size to decide whether back pops a
     * fragment or leaves the activity.
     */
    var fragments: ArrayList<GuidedStepFragment> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so the layout is inflated with the chosen locale's resources.
        initLanguage()
        setContentView(R.layout.activity_main)
    }

    private fun initLanguage() {
        val currentLanguage: String?
        val preferences = getSharedPreferences("OLL.TV.PREFS.FILE", MODE_PRIVATE)
        // Falls back to "uk" when no language has been stored; the same code also goes to the
        // shared API params holder.
        currentLanguage = preferences.getString("OLLTV.Language", "uk")
        val paramsHolder = ApiParamsHolder.getHolder()
        paramsHolder.languageCode = currentLanguage
        val locale = Locale(currentLanguage)
        Locale.setDefault(locale)
        val configuration = Configuration()
        configuration.locale = locale
        baseContext.resources.updateConfiguration(configuration, baseContext.resources.displayMetrics)
    }

    override fun onBackPressed() {
        if (fragments.size > 0 && fragmentManager != null) {
            fragmentManager.popBackStack()
            // Drops the newest tracked step to keep the list in step with the back stack just
            // popped.
            fragments.removeAt(fragments.size - 1)
        } else {
            super.onBackPressed()
        }
    }

    fun showGuidedStepFragment(fragment: GuidedStepFragment) {
        fragments.add(fragment)
        GuidedStepFragment.add(fragmentManager, fragment, R.id.fragment_main_browse)
    }

    /**
     * Empties the tracking list only, so later back presses go straight to the default activity
     * behaviour.
     */
    fun clearAllFragments() {
        fragments.clear()
    }

    fun clearLastFragment() {
        if (fragments.size > 0) {
            fragments.removeAt(fragments.size - 1)
        }
    }
}
