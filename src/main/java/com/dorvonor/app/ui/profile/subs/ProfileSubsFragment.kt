/*
 * Hosts the subscriptions list screen. It inflates the binding, sets up a vertical RecyclerView
 * with spacing and the subs adapter, and then asks the injected presenter to load data, which
 * comes back through initSubsView. The binding and adapter exist only between onCreateView and
 * onDestroyView and are cleared there. When no adapter exists, initSubsView does nothing.
 */
package com.dorvonor.app.ui.profile.subs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.R
import com.dorvonor.app.common.decorator.VerticalSpaceItemDecoration
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.databinding.FragmentProfileSubsBinding
import com.dorvonor.domain.model.profile.Sub
import org.koin.android.ext.android.inject

class ProfileSubsFragment : BaseFragment<ProfileSubsContract.View, ProfileSubsContract.Presenter>(),
    ProfileSubsContract.View {

    companion object {
        val TAG: String = ProfileSubsFragment::class.java.simpleName
    }

    override val presenter: ProfileSubsContract.Presenter by inject()

    private var subsAdapter: ProfileSubsAdapter? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so use it only while the view
     * exists.
     */
    private val binding get() = bind!!

    private var bind: FragmentProfileSubsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View = FragmentProfileSubsBinding.inflate(inflater, container, false).let {
        bind = it
        // bind is assigned first so that binding resolves to the new instance.
        binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subsAdapter = ProfileSubsAdapter()
        binding.rvProfileSubs.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = subsAdapter
            // With no animator, full refreshes from notifyDataSetChanged redraw without item
            // animations.
            itemAnimator = null
            addItemDecoration(VerticalSpaceItemDecoration(resources.getDimensionPixelSize(R.dimen.profile_card_spacing)))
        }

        // Called after the adapter is attached, so data delivered to initSubsView reaches a live
        // adapter.
        presenter.loadData()
    }

    override fun onResume() {
        super.onResume()
        FirebaseAnalyticsHelper.logScreen("Профіль - Мої підписки")
    }

    override fun onDestroyView() {
        // Detaches the adapter before the references are dropped, so the RecyclerView holds no
        // adapter beyond the view's lifetime.
        binding.rvProfileSubs.adapter = null
        subsAdapter = null
        bind = null
        super.onDestroyView()
    }

    override fun initSubsView(cards: ArrayList<Sub>) {
        subsAdapter?.setSubs(cards)
    }
}
