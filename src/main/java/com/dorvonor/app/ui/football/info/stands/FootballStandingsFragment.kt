/*
 * Shows a tournament table in an inflated layout and gets its presenter injected through Koin. The
 * binding exists only between onCreateView and onDestroyView. setItem forwards the table to the
 * layout's table view and is skipped once the view is destroyed.
 */
package com.dorvonor.app.ui.football.info.stands

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.databinding.FragmentFootballStandingsBinding
import com.dorvonor.app.ui.football.entity.TournamentTable
import org.koin.android.ext.android.inject

class FootballStandingsFragment : BaseFragment<FootballStandingsContract.View, FootballStandingsContract.Presenter>(),
    FootballStandingsContract.View {

    companion object {
        val TAG = FootballStandingsFragment::class.java.simpleName
    }

    private var binding: FragmentFootballStandingsBinding? = null

    /**
     * Throws if read while binding is null, so read it only between onCreateView and
     * onDestroyView.
     */
    private val rootView get() = binding!!.root

    //region mvp
    override val presenter: FootballStandingsContract.Presenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFootballStandingsBinding.inflate(inflater, container, false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    fun setItem(standings: TournamentTable) {
        // The table must be non-null here; the safe call only guards against a missing view.
        binding?.viewFootballTournamentTable?.setData(standings)
    }
}
