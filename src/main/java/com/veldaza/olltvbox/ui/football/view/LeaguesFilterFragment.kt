/*
 * Shows a Leanback guided-step screen for picking one football menu entry, either a team or a
 * league, from a list. When the type is TEAMS, it also offers a search row that narrows the list
 * by name. All state lives in the companion object, so newInstance must run before the fragment is
 * created and shown. Actions are always rebuilt from filteredList: onCreateActions builds them
 * first, and each search edit rebuilds them. Clicking an entry reports it to the listener and
 * closes the guided steps.
 */
package com.veldaza.olltvbox.ui.football.view

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionAdapter
import androidx.leanback.widget.GuidedActionsStylist
import androidx.leanback.widget.VerticalGridView
import android.text.InputType
import android.util.Log

import com.veldaza.olltvbox.CheckableActionStylist
import com.veldaza.olltvbox.OllTvApplication
import com.veldaza.olltvbox.R
import com.veldaza.olltvbox.rest.entity.football.FootballMenuEntity

import java.util.Locale

class LeaguesFilterFragment : GuidedStepFragment() {

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        // The title depends on type, which newInstance must already have set.
        val title = if (type == Type.TEAMS) {
            getString(R.string.str_football_matches_teams_title)
        } else {
            getString(R.string.str_football_matches_league_title)
        }
        val description: String? = null
        val breadcrumb: String? = null
        val icon: Drawable? = null
        return GuidanceStylist.Guidance(title, description, breadcrumb, icon)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return CheckableActionStylist()
    }

    /**
     * Keeps the list the framework passes in, so filterItems can refill the same list later.
     */
    var filterActions: MutableList<GuidedAction>? = null

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        filterActions = actions
        createActions(filterActions)
    }

    @SuppressLint("RestrictedApi")
    private fun createActions(actions: MutableList<GuidedAction>?) {
        actions?.clear()
        // Only TEAMS mode gets the search row, so the first entry sits at adapter position 1 in
        // TEAMS mode and at position 0 in LEAGUES mode.
        if (type == Type.TEAMS && actions != null) {
            val searchAction = GuidedAction.Builder(activity)
                .id(0)
                .title(getString(R.string.str_search))
                .editTitle(getString(R.string.str_search))
                .description(if (filterString.isEmpty()) getString(R.string.str_football_filter_input_name) else filterString)
                .editDescription(filterString)
                .descriptionEditable(true)
                .descriptionEditInputType(InputType.TYPE_CLASS_TEXT)
                    .build()
            actions.add(searchAction)
        }
        // Item ids start at 1; id 0 is reserved for the search action
        for (i in 0..filteredList.size - 1) {
            var element = GuidedAction.Builder()
                .id(i.toLong() + 1)
                .checked(filteredList[i] === list.getOrNull(selectedPosition))
                .checkSetId(-1)
                .title(filteredList[i].name).build()
            actions?.add(element)
            // Logos load asynchronously. When one arrives, the row is refreshed at its adapter
            // position: in TEAMS mode, item i=2 is at position 3 because the search row comes
            // first.
            with(filteredList[i].let { filteredList[i].logo }) {
                this?.let {
                    OllTvApplication.PicassoHelper.loadImageWithTargetAsDrawable(it, activity, object :
                        OllTvApplication.PicassoHelper.OnDrawableLoadedFinished {
                        override fun onFinished(drawable: Drawable?) {
                            drawable?.let {
                                element.icon = drawable
                                notifyActionChanged(if (type == Type.TEAMS) i + 1 else i)
                            }
                        }
                    })
                }
            }
        }
        Log.e("asd", "asd")
        // Rows created by onCreateActions are used as they are. A later rebuild must push the new
        // list into the existing adapter, or the screen would keep showing the old rows.
        val actionsGridView: VerticalGridView? = guidedActionsStylist.actionsGridView
        // The grid does not exist yet on the first call from onCreateActions
        if (actionsGridView != null) {
            val guidedActionAdapter = actionsGridView.adapter as GuidedActionAdapter
            guidedActionAdapter.setActions(actions)
            actionsGridView.adapter.notifyDataSetChanged()
        }
    }

    interface FilterFootballMenuSelectionListener {
        fun onItemSelected(selectedItem: FootballMenuEntity)
    }

    override fun onStart() {
        super.onStart()
        // Moves focus to the row at the stored index each time the fragment starts.
        selectedActionPosition = selectedPosition
    }

    override fun onGuidedActionClicked(guidedAction: GuidedAction?) {
        if (guidedAction != null) {
            // Anything other than the search row maps back by id - 1; for example, id 3 gives
            // filteredList[2].
            if (guidedAction.id.toInt() == 0) {
                filterItems(guidedAction)
            } else {
                listener.onItemSelected(filteredList[guidedAction.id.toInt() - 1])
                // The listener is told first, then the whole guided-step stack is closed.
                finishGuidedStepFragments()
            }
        }
    }

    private fun filterItems(guidedAction: GuidedAction) {
        // The edited text becomes the new filter. An empty filter shows the placeholder text and,
        // since every string contains the empty string, brings back every entry with a non-null
        // name.
        filterString = guidedAction.editDescription.toString()
        guidedAction.description = if (filterString.isEmpty()) getString(R.string.str_football_filter_input_name) else filterString
        filteredList.clear()
        for (menu in list) {
            // A case-insensitive substring match in the default locale; entries with a null name
            // never match.
            if (menu.name?.lowercase(Locale.getDefault())?.contains(filterString.lowercase(Locale.getDefault())) == true) {
                filteredList.add(menu)
            }
        }
        // Rebuilds every row, including the search row, so ids again line up with the new
        // filteredList.
        createActions(filterActions)
    }

    enum class Type {
        TEAMS,
        LEAGUES
    }

    override fun onProvideTheme(): Int = R.style.Theme_Example_Leanback_GuidedStep_First

    companion object {
        val TAG = LeaguesFilterFragment::class.java.simpleName
        /**
         * These are shared by all instances; reading a lateinit field before newInstance has set
         * it throws.
         */
        lateinit var list: List<FootballMenuEntity>
        lateinit var filteredList: ArrayList<FootballMenuEntity>
        lateinit var listener: FilterFootballMenuSelectionListener
        lateinit var type: Type
        /**
         * newInstance does not reset this, so the previous value carries over between screens.
         */
        var selectedPosition: Int = 0
        var filterString: String = ""

        fun newInstance(
            list: List<FootballMenuEntity>,
            type: Type,
            listener: FilterFootballMenuSelectionListener
        ): LeaguesFilterFragment {
            this.listener = listener
            this.list = list
            // A separate copy, so filtering never changes the caller's list.
            this.filteredList = ArrayList()
            this.filteredList.addAll(list)
            this.type = type
            filterString = ""
            return LeaguesFilterFragment()
        }
    }
}
