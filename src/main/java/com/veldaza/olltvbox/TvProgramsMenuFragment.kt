/*
 * Shows the programs of the player model's first playlist row as a leanback guided-step list,
 * marks and focuses the program now playing, and sends a choice back through a listener. The
 * model, listener and selected position sit in companion fields, so newInstance must run before
 * the fragment is built, and every instance shares them. The first row is cast to a row of TV
 * items; each action's id is the item's index, and a click uses that id to read the same list
 * again.
 */
package com.veldaza.olltvbox

import android.content.Context
import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import androidx.core.content.ContextCompat

import com.veldaza.olltvbox.player.PlayListRow
import com.veldaza.olltvbox.player.PlayerModel
import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity

class TvProgramsMenuFragment : GuidedStepFragment() {


    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(null, null, null, null)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return TvActionStylist()
    }

    /**
     * Only DVR items get a red circle and only online items a green one. Only items with a circle
     * get a checked state, and that state is true only at selectedPosition. For example, with ids
     * [5, 7, 9] and current video id 7, selectedPosition becomes 1 and only action 1 is checked.
     */
    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        model?.playList?.let { playList ->
            val programRow = playList[0] as PlayListRow<TvItemEntity>
            val currentIndex = programRow.playListItems.indexOfLast { (it as TvItemEntity).id == model?.currentVideo?.id }
            // If no item matches the current video, selectedPosition keeps the value an earlier
            // instance left in the shared field.
            if (currentIndex >= 0) {
                selectedPosition = currentIndex
            }
            programRow.playListItems.forEachIndexed { i, item ->
                val tvEntity = item as TvItemEntity
                // This repeats the indexOfLast search, so the last matching index wins both times.
                if(model?.currentVideo?.id == tvEntity.id){
                    selectedPosition = i
                }
                val circleId = when {
                    tvEntity.isDvr -> ContextCompat.getDrawable(activity as Context, R.drawable.ic_circle_red)
                    tvEntity.isOnline -> ContextCompat.getDrawable(activity as Context, R.drawable.ic_circle_green)
                    else -> null
                }
                // The action id is the list index, and the click handler depends on it to find the
                // item again.
                val action = with(GuidedAction.Builder().id(i.toLong())){
                    if (circleId != null) {
                        checked(i == selectedPosition).checkSetId(-1)
                    }
                    icon(circleId)
                    title(item.title)
                    description(item.startFullTime)
                }.build()
                actions.add(action)

            }
        }
    }

    override fun onStart() {
        super.onStart()
        // This runs after the actions exist, so focus lands on the current program.
        setSelectedActionPosition(selectedPosition)
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
            action?.let { a->
                val id = a.id.toInt()
                model?.playList?.let { playList ->
                    val programRow = playList[0] as PlayListRow<TvItemEntity>
                    val item = programRow.playListItems[id] as TvItemEntity
                    when {
                        // Items that are neither online nor DVR ignore the click and leave the
                        // menu open.
                        item.isOnline || item.isDvr ->  {
                            listener?.onItemSelected(id)
                            finishGuidedStepFragments()
                        }
                    }
                }
            }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener hears about every teardown, whether or not an item was picked.
        listener?.onDismissFragment()
    }

    override fun onProvideTheme(): Int {
        return R.style.Theme_Example_Leanback_GuidedStep_First
    }

    companion object {
        val TAG: String = TvProgramsMenuFragment::class.java.simpleName
        var listener:FilterSelectMenuSelectionListener? = null
        var model: PlayerModel<*, *>? = null
        var selectedPosition = 0

        fun newInstance(
            model: PlayerModel<*, *>,
            listener: FilterSelectMenuSelectionListener
        ): TvProgramsMenuFragment {
            // These companion fields outlive the fragment and are overwritten by each call.
            this.listener = listener
            this.model = model
            return TvProgramsMenuFragment()
        }
    }

}
