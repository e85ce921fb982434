/*
 * Shows a leanback guided-step menu of string choices and reports the picked entry's index to a
 * listener. newInstance stores the listener, the items and the current value in companion fields
 * before it returns a new fragment, so it must run before the fragment builds its actions. Those
 * static values are shared by every instance and replaced by the next call. Each action's id is
 * its list index, which is the value the listener gets on a click. The menu's closing is reported
 * on its own from onDestroy.
 */
package com.veldaza.olltvbox

import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

class PlayerSettingsMenuFragment : GuidedStepFragment() {

    companion object {
        lateinit var listener: FilterSelectMenuSelectionListener
        lateinit var list: ArrayList<String>
        var defValue = ""
        fun newInstance(titleSubstring: String, items: ArrayList<String>, listener: FilterSelectMenuSelectionListener): PlayerSettingsMenuFragment {
            this.listener = listener
            this.list = items
            this.defValue = titleSubstring
            return PlayerSettingsMenuFragment()
        }

        val TAG = PlayerSettingsMenuFragment::class.java.simpleName
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(null, null, null, null)
    }

    override fun onProvideTheme(): Int = R.style.Theme_Example_Leanback_GuidedStep_First

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return CheckableActionStylist()
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // Each entry is checkable on its own; the one matching defValue starts checked
        for (i in 0 until list.size) {
            actions.add(GuidedAction.Builder().id(i.toLong()).checked(list[i] == defValue).checkSetId(-1).title(list[i]).build())
        }
    }

    override fun onStart() {
        super.onStart()
        // indexOf gives -1 when defValue is not among the items, as with defValue "" and items
        // 720p and 1080p.
        selectedActionPosition = list.indexOf(defValue)
    }

    override fun onGuidedActionClicked(guidedAction: GuidedAction?) {
        if (guidedAction != null) {
            listener.onItemSelected(guidedAction.id.toInt())
            // Closing the guided steps leads to onDestroy, so after onItemSelected the listener
            // also gets onDismissFragment.
            finishGuidedStepFragments()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener.onDismissFragment()
    }
}
