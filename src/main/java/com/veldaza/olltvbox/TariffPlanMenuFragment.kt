/*
 * Shows a list of tariff plans taken from a SubsBody and reports the plan the user picks.
 * newInstance stores the body and the listener in companion fields before the fragment exists, so
 * it must run before the fragment's view is created. Once the view exists, the plan map is sorted
 * by its numeric keys, each entity takes its duration from its key, and the result feeds a
 * TariffPlanItemsAdapter. A click maps the row position back through idList to the map entry and
 * hands it to the listener.
 */
package com.veldaza.olltvbox

import android.app.Fragment
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.veldaza.olltvbox.rest.entity.PlanEntity
import com.veldaza.olltvbox.rest.entity.SubsBody
import com.veldaza.olltvbox.ui.purchase.TariffPlanItemsAdapter

class TariffPlanMenuFragment : Fragment() {
    companion object {
        val TAG: String = TariffPlanMenuFragment::class.java.simpleName

        /**
         * Shared by every instance of this fragment; reading either one before newInstance has run
         * throws UninitializedPropertyAccessException.
         */
        lateinit var listener: PlanSelectListener
        lateinit var subsBody: SubsBody
        fun newInstance(subsBody: SubsBody, listener: PlanSelectListener): TariffPlanMenuFragment {
            this.listener = listener
            this.subsBody = subsBody
            return TariffPlanMenuFragment()
        }
    }

    /**
     * Keys of the shown plans in display order, so list position pos maps back to its map key.
     */
    var idList = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater?.inflate(R.layout.fragment_tariff_plan_info, container, false)
        view?.requestFocus()
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val subs = subsBody.subs

        if (subs != null) {
            createAdapterAndFill(subs)
        }

        val planItemList: RecyclerView? = getView().findViewById(R.id.rv_tariff_plan_info_item_list)
        planItemList?.layoutManager = LinearLayoutManager(activity)
    }

    private fun createAdapterAndFill(subs: HashMap<String, PlanEntity>) {
        // Keys are parsed as integers, so "12", "3", "6" sort as 3, 6, 12; a key that is not a
        // number makes parseInt throw NumberFormatException.
        val sortedKeys = ArrayList(subs.keys)
        // Keys are plan durations; order them numerically
        sortedKeys.sortWith(Comparator { current, other -> Integer.compare(Integer.parseInt(current), Integer.parseInt(other)) })
        val listOfPlans = ArrayList<PlanEntity>()
        for (key in sortedKeys) {
            idList.add(key)
            val entity = subs[key]
            entity?.duration = Integer.parseInt(key)
            entity?.let { listOfPlans.add(it) }
        }

        if (listOfPlans.isNotEmpty()) {
            val adapter = TariffPlanItemsAdapter(listOfPlans, object : TariffPlanItemsAdapter.OnItemClickListener {
                override fun onItemClick(pos: Int) {
                    val planEntity = subs[idList[pos]]
                    planEntity?.let { listener.onItemSelected(it, idList[pos]) }
                }
            })
            adapter.calculateInActiveItem()
            val planItemList: RecyclerView? = getView().findViewById(R.id.rv_tariff_plan_info_item_list)
            planItemList?.adapter = adapter
        }
    }

    interface PlanSelectListener {
        fun onItemSelected(planEntity: PlanEntity, duration: String) {}
    }
}
