/*
 * Shows the top parental-control menu with three fixed rows and routes each click by row id. Id 0
 * opens ParentalItemsActivity as a separate activity, while ids 1 and 2 hand a
 * ParentalManagementFragment in CHANGE or RESTORE mode to the host activity to display.
 */
package com.veldaza.olltvbox.settings.parental

import android.content.Intent
import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.TvActionStylist
import com.veldaza.olltvbox.settings.ParentalItemsActivity
import com.veldaza.olltvbox.ui.mainmenu.MainActivity

class ParentalProtectFragment : GuidedStepFragment() {
    companion object {
        val TAG: String = ParentalProtectFragment::class.java.simpleName

        fun newInstance() = ParentalProtectFragment()
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.str_parental_control_title)
        return GuidanceStylist.Guidance(title, null, null, null)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return TvActionStylist(true)
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Ids 0, 1 and 2 are the values onGuidedActionClicked switches on, so changing an id here
        // also needs the matching branch there changed.
        var action = GuidedAction.Builder()
                .id(0)
                .title(getString(R.string.str_parental_manage_items))
                .build()
        actions.add(action)
        action = GuidedAction.Builder()
                .id(1)
                .title(getString(R.string.str_parental_change_pass))
                .build()
        actions.add(action)
        action = GuidedAction.Builder()
                .id(2)
                .title(getString(R.string.str_parental_restore))
                .build()
        actions.add(action)
    }

    override fun onGuidedActionClicked(guidedAction: GuidedAction?) {
        if (guidedAction != null) {
            val id = guidedAction.id.toInt()
            // A null action or any other id does nothing.
            when (id) {
                0 -> showParentalItemsFragment()
                1 -> showPassManagementFragment(ParentalManagementFragment.Type.CHANGE)
                2 -> showPassManagementFragment(ParentalManagementFragment.Type.RESTORE)
            }
        }
    }

    private fun showParentalItemsFragment() {
        val intent = Intent(activity, ParentalItemsActivity::class.java)
        startActivity(intent)
    }

    /**
     * Assumes the host is MainActivity, since any other host makes the cast throw
     * ClassCastException. The mode goes through newInstance, which sets
     * ParentalManagementFragment's shared type before the fragment is shown.
     */
    private fun showPassManagementFragment(type: ParentalManagementFragment.Type) {
        (activity as MainActivity).showGuidedStepFragment(ParentalManagementFragment.newInstance(type))
    }

    override fun onProvideTheme(): Int {
        return R.style.Theme_Example_Leanback_GuidedStep_First
    }

}
