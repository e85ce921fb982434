/*
 * Shows a dialog with two tabs, team lineups and tournament standings, for one match whose id is
 * passed in the fragment arguments. Once the view exists, it asks the presenter to load that
 * match. The contract's initData call then builds both child pages, gives each its data and picks
 * the starting tab. Clicking a tab label switches the non-swipeable pager.
 */
package com.dorvonor.app.ui.football.info

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.dorvonor.app.common.BaseMvpDialogFragment
import com.dorvonor.app.common.setVisibleOrGone
import com.dorvonor.app.databinding.FragmrntFootballInfoBinding
import com.dorvonor.app.ui.football.adapter.FootballInfoTabsAdapter
import com.dorvonor.app.ui.football.entity.GameTeamLineup
import com.dorvonor.app.ui.football.entity.TournamentTable
import com.dorvonor.app.ui.football.info.lineup.FootballLineupsFragment
import com.dorvonor.app.ui.football.info.stands.FootballStandingsFragment
import com.dorvonor.app.view.pager.NonSwipeableViewPager

import kotlin.LazyThreadSafetyMode.SYNCHRONIZED

import org.koin.android.ext.android.getKoin

/**
 * Название: FootballInfoFragment
 * Информация: описание по футболу(составы и турнирная)
 */
class FootballInfoFragment : BaseMvpDialogFragment<FootballInfoContract.View, FootballInfoContract.Presenter>(),
    FootballInfoContract.View {

    companion object {
        val TAG = FootballInfoFragment::class.java.simpleName
        val EXTRA_MATCH_ID = "$TAG:EXTRA_MATCH_ID"

        /**
         * Creates the dialog for a match: the id goes into the arguments under EXTRA_MATCH_ID, and
         * onViewCreated reads it back from there.
         */
        fun newInstance(matchId: Long): FootballInfoFragment {
            return FootballInfoFragment().also {
                it.arguments = Bundle().apply {
                    putLong(EXTRA_MATCH_ID, matchId)
                }
            }
        }
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; binding and every view accessor throw a
     * NullPointerException if read outside that span.
     */
    private var bind: FragmrntFootballInfoBinding? = null
    private val binding: FragmrntFootballInfoBinding
        get() = bind!!

    private val rootView: ConstraintLayout
        get() = binding.root
    private val tvFootballInfoLineups: TextView
        get() = binding.tvFootballInfoLineups
    private val tvFootballInfoStandings: TextView
        get() = binding.tvFootballInfoStandings
    private val vpFootball: NonSwipeableViewPager
        get() = binding.vpFootball

    /**
     * Resolved from Koin's root scope, with no parameters, on first access. That first access is
     * onAttach, so the presenter exists before any view is built.
     */
    override val presenter : FootballInfoContract.Presenter by lazy(SYNCHRONIZED) {
        getKoin().scopeRegistry.rootScope.get<FootballInfoContract.Presenter>(parameters = null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        bind = FragmrntFootballInfoBinding.inflate(inflater, container, false)
        return rootView
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        presenter.onAttach(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        bind = null
    }

    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.let {
            // If the key is missing, getLong returns 0, so loadData is called with 0; if there are
            // no arguments at all, nothing is loaded.
            val matchId: Long = it.getLong(EXTRA_MATCH_ID)
            presenter.loadData(matchId)
        }
        // Index 0 is the lineups page and index 1 is the standings page, in the order of the list
        // passed to the adapter in initData; isActivated marks the chosen label.
        tvFootballInfoLineups.setOnClickListener {
            vpFootball.setCurrentItem(0, false)
            tvFootballInfoLineups.isActivated = true
            tvFootballInfoStandings.isActivated = false
        }
        tvFootballInfoStandings.setOnClickListener {
            vpFootball.setCurrentItem(1, false)
            tvFootballInfoLineups.isActivated = false
            tvFootballInfoStandings.isActivated = true
        }
    }

    /**
     * Each call builds new child fragments and a new adapter, so data from an earlier call is
     * replaced rather than merged.
     */
    override fun initData(lineups: GameTeamLineup?, standings: TournamentTable?) {
        val footballLineupsFragment = FootballLineupsFragment()
        val footballStandingsFragment = FootballStandingsFragment()
        val adapter = FootballInfoTabsAdapter(
            context = context,
            fm = childFragmentManager,
            fragments = listOf(
                footballLineupsFragment,
                footballStandingsFragment
            )
        )
        vpFootball.setCurrentItem(0, false)
        vpFootball.adapter = adapter

        // A label is made visible only when its data arrived; nothing here hides it again.
        lineups?.let {
            footballLineupsFragment.setItem(it)
            tvFootballInfoLineups.setVisibleOrGone(true)
        }
        standings?.let {
            footballStandingsFragment.setItem(it)
            tvFootballInfoStandings.setVisibleOrGone(true)
        }
        // Lineups take priority: when both are present the first tab is selected, so standings
        // start selected only when lineups is null. When neither is present, the whole pager is
        // hidden.
        if (lineups == null && standings == null) {
            vpFootball.setVisibleOrGone(false)
        } else if (lineups != null) {
            vpFootball.setCurrentItem(0, false)
            tvFootballInfoLineups.isActivated = true
            tvFootballInfoStandings.isActivated = false
        } else if (standings != null) {
            vpFootball.setCurrentItem(1, false)
            tvFootballInfoLineups.isActivated = false
            tvFootballInfoStandings.isActivated = true
        }
    }

    // Ошибки в этом диалоге не показываются
    override fun showErrorMessage(messageResId: Int, retryAction: () -> Unit) {
    }

    override fun showErrorMessage(message: String?, retryAction: () -> Unit) {
    }
}
