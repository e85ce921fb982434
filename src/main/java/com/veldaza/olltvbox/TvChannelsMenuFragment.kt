/*
 * Shows channels as a single-choice guided step list and reports the chosen index. newInstance
 * saves the channel list, the current channel id and the listener in companion fields.
 * onCreateActions reads them to build one checkable action per channel and to find the selected
 * position, and onStart then moves the selection there. A click closes the guided step fragments
 * and passes the index to the listener, and destroying the fragment sends onDismissFragment.
 */
package com.veldaza.olltvbox

import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.leanback.app.GuidedStepFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist

import com.veldaza.olltvbox.rest.entity.tv.TvItemEntity

class TvChannelsMenuFragment : GuidedStepFragment() {
    companion object {
        val TAG: String = TvChannelsMenuFragment::class.java.simpleName

        var listener: FilterSelectMenuSelectionListener? = null
        var itemsList: ArrayList<TvItemEntity>? = null
        var currentChannelId: String? = null
        /**
         * Lives in the companion, so when no entry matches currentChannelId it keeps whatever
         * value an earlier instance left.
         */
        var selectedPosition: Int = 0
        fun newInstance(currentChannelId: String, itemsList: ArrayList<TvItemEntity>, listener: FilterSelectMenuSelectionListener): TvChannelsMenuFragment {
            this.listener = listener
            this.itemsList = itemsList
            this.currentChannelId = currentChannelId
            return TvChannelsMenuFragment()
        }
    }

    override fun onProvideTheme(): Int {
        return R.style.Theme_Example_Leanback_GuidedStep_First
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(null, null, null, null)
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return CheckableActionStylist()
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        itemsList?.let {
            val matchPosition = it.indexOfLast { entry -> entry.id == currentChannelId }
            if (matchPosition >= 0)
                selectedPosition = matchPosition
            for (i in 0 until it.size) {
                val item = it[i]
                if (item.id == currentChannelId)
                    selectedPosition = i

                // Ids start at 1 and onGuidedActionClicked subtracts 1, so the third channel gets
                // id 3 and is reported as index 2.
                val action = GuidedAction.Builder()
                        .id((i + 1).toLong())
                        .checked(i == selectedPosition)
                        .checkSetId(GuidedAction.CHECKBOX_CHECK_SET_ID)
                        .title(item.title).build()
                actions.add(action)

                // Icons load asynchronously; position keeps this row's index so the callback
                // refreshes the right action once its drawable arrives, and a null drawable leaves
                // the action without an icon.
                item.icon?.let { iconUrl ->
                    val position = i
                    OllTvApplication.PicassoHelper.loadImageWithTargetAsDrawable(iconUrl, activity, object : OllTvApplication.PicassoHelper.OnDrawableLoadedFinished {
                        override fun onFinished(drawable: Drawable?) {
                            if (drawable != null) {
                                action.icon = drawable
                                notifyActionChanged(position)
                            }
                        }
                    })
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        setSelectedActionPosition(selectedPosition)
    }

    override fun onGuidedActionClicked(guidedAction: GuidedAction?) {
        guidedAction?.let {
            val selectedItemPosition = it.id.toInt() - 1
            finishGuidedStepFragments()
            listener?.onItemSelected(selectedItemPosition)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        listener?.onDismissFragment()
    }
}
