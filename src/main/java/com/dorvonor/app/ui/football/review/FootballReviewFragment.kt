/*
 * Hosts the football review screen. It inflates a binding whose root is a category grid, asks the
 * injected presenter to load data once the view exists, and adds the received date groups to the
 * grid's adapter. The binding lives only between onCreateView and onDestroyView, so grid access
 * goes through a nullable getter. Navigation requests from the presenter go through the view's nav
 * controller.
 */
package com.dorvonor.app.ui.football.review

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.databinding.FragmentFootballBinding
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.domain.model.football.FootballMatch
import org.koin.android.ext.android.inject

class FootballReviewFragment : BaseFragment<FootballReviewContract.View, FootballReviewContract.Presenter>(), FootballReviewContract.View {
    private var binding: FragmentFootballBinding? = null
    override val presenter: FootballReviewContract.Presenter by inject()
    override val categoryGridView: CategoryGridView?
        get() = binding?.modularPageGrid

    /**
     * Throws if read while binding is null, so only use it between inflation and onDestroyView.
     */
    private val rootView: CategoryGridView
        get() = binding!!.root

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentFootballBinding.inflate(inflater,container,false)
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the destroyed view hierarchy is not held by the fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.loadData()
    }

    override fun showMatches(matches: ArrayList<DataSource<FootballMatch>>) {
        // Only fills the grid when its adapter is still empty
        categoryGridView?.apply {
            if(ownAdapter != null) {
                if(ownAdapter?.size() == 0) {
                    matches.forEachIndexed { index, footballMatch ->
                        ownAdapter.add(index, footballMatch)
                    }
                }
            }
        }
    }

    override fun navigateTo(direction: NavDirections) {
        // Does nothing when the view is already gone.
        view?.findNavController()?.navigate(direction)
    }

}
