/*
 * Guided step that lists genres as checkable actions and marks the one at selectedPosition. Each
 * action's id is its index in list, so a click reports that index to the listener and then closes
 * the guided steps. The listener, list and position live in the companion, so newInstance must set
 * them before the fragment is created. onDestroy always reports dismissal, including after a
 * click.
 */
package com.veldaza.olltvbox

import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

class GenresFilterFragment : GuidedStepFragment() {

    companion object {
        val TAG = GenresFilterFragment::class.java.simpleName

        lateinit var listener: FilterSelectMenuSelectionListener
        lateinit var list:List<String>

        var selectedPosition = 0

        fun newInstance(list:List<String>, selectedPosition:Int, listener: FilterSelectMenuSelectionListener): GenresFilterFragment {
            this.listener = listener
            this.list = list
            this.selectedPosition = selectedPosition
            return GenresFilterFragment()
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        val title = getString(R.string.str_genre_filter_title)
        return GuidanceStylist.Guidance(title, null, null, null)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return CheckableActionStylist()
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        val length = list.size
        for(i in 0 until length) {
            // The id mirrors the list index, and only the action whose index equals
            // selectedPosition starts checked. For example, selectedPosition 1 checks the second
            // genre.
            val action = GuidedAction.Builder().id(i.toLong()).checked(i == selectedPosition).checkSetId(-1).title(list[i]).build()
            actions.add(action)
        }
    }

    override fun onStart() {
        super.onStart()
        // Moves focus to the preselected genre once the action list exists.
        setSelectedActionPosition(selectedPosition)
    }

    override fun onGuidedActionClicked(guidedAction: GuidedAction?) {
        if(guidedAction != null) {
            // Converting the id back to Int gives the list index that was assigned in
            // onCreateActions.
            listener.onItemSelected(guidedAction.id.toInt())
            finishGuidedStepFragments()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs however the fragment closes, so after a click the listener gets onItemSelected
        // first and onDismissFragment afterwards.
        listener.onDismissFragment()
    }


    override fun onProvideTheme(): Int {
        return R.style.Theme_Example_Leanback_GuidedStep_First
    }
}
