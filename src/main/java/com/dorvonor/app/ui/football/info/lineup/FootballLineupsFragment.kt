/*
 * Shows one team lineup in an inflated layout and gets its presenter injected through Koin. The
 * binding exists only between onCreateView and onDestroyView. setItem hands a non-null lineup to
 * the layout's lineup view and does nothing when the view is gone.
 */
package com.dorvonor.app.ui.football.info.lineup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.databinding.FragmentFootballLineupsBinding
import com.dorvonor.app.ui.football.entity.GameTeamLineup
import org.koin.android.ext.android.inject

class FootballLineupsFragment : BaseFragment<FootballLineupsContract.View, FootballLineupsContract.Presenter>(),
    FootballLineupsContract.View {

    companion object {
        val TAG = FootballLineupsFragment::class.java.simpleName
    }

    private var binding: FragmentFootballLineupsBinding? = null

    /**
     * Throws if read while binding is null, so read it only between onCreateView and
     * onDestroyView.
     */
    private val rootView get() = binding!!.root

    //region mvp
    override val presenter: FootballLineupsContract.Presenter by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFootballLineupsBinding.inflate(inflater, container, false)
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
    //endregion

    fun setItem(lineups: GameTeamLineup?) {
        // A null lineup leaves the current display unchanged.
        lineups?.let {
            binding?.viewFootballTeamsLineup?.setData(it)
        }
    }
}
