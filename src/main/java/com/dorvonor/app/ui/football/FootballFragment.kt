/*
 * Shows the football page as a grid of modules. It listens for real-time match events from the
 * app-wide football service for the fragment's whole lifetime. On view creation it wires the grid
 * and fills it with five standard modules. Clicking a grid item rebuilds the soon and review
 * modules for that item's tournament. Menu clicks navigate to the home screen with the chosen
 * item.
 */
package com.dorvonor.app.ui.football

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import com.dorvonor.analytics.FirebaseAnalyticsHelper
import com.dorvonor.app.App
import com.dorvonor.app.R
import com.dorvonor.app.common.presentation.BaseFragment
import com.dorvonor.app.common.root
import com.dorvonor.app.databinding.FragmentFootballBinding
import com.dorvonor.app.home.model.DataSource
import com.dorvonor.app.socket.FootballRealTimeService
import com.dorvonor.app.socket.model.FootballLiveHighlightEvent
import com.dorvonor.app.socket.model.FootballMatchLiveStatus
import com.dorvonor.app.socket.model.FootballMatchStatus
import com.dorvonor.app.socket.model.GoalInfo
import com.dorvonor.app.view.grid.CategoryGridView
import com.dorvonor.app.view.grid.OnGridItemClickListener
import com.dorvonor.app.view.grid.module.ModuleType
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.model.football.FootballMatch
import com.dorvonor.domain.model.football.FootballTournament
import org.koin.android.ext.android.inject

class FootballFragment : BaseFragment<FootballContract.View, FootballContract.Presenter>(),
	FootballContract.View,
	FootballRealTimeService.FootballMatchEventsListener
{

	// Holds the binding only between onCreateView and onDestroyView; it is nulled afterwards so
	// the fragment does not keep the old view hierarchy.
	private var binding: FragmentFootballBinding? = null
	// Uses binding!!, so reading it outside that window throws; only onCreateView reads it here.
	private val rootView: CategoryGridView get() = binding!!.root
	
	// Resolved lazily by Koin on first access.
	override val presenter: FootballContract.Presenter by inject()

	// Null-safe path to the grid, so calls through it after onDestroyView do nothing instead of
	// throwing.
	override val categoryGridView: CategoryGridView?
		get() = binding?.modularPageGrid

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// Registered here and removed in onDestroy, so events also arrive while the view is
		// destroyed; if footballService is null, nothing is registered.
		App.footballService?.addRealTimeServiceListener(this)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		binding = FragmentFootballBinding.inflate(inflater, container, false)
		return rootView
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		binding = null
	}

	override fun onDestroy() {
		super.onDestroy()
		App.footballService?.removeRealTimeServiceListener(this)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// The grid gets the child fragment manager and the root activity before loadModules fills
		// it.
		categoryGridView?.setFragmentManager(childFragmentManager)
		categoryGridView?.setActivity(activity?.root())
		categoryGridView?.onGridItemClickListener = object : OnGridItemClickListener {
			override fun onItemClicked(listItem: ListItemEntity?) {
				// build soon and review modules with chosen tournament
				val updates = arrayListOf<ModuleConfig>().apply {
					// The tournament id is passed as text, e.g. id 15 becomes "15"; if the item or
					// its tournament is null, extraParamId is null.
					val soonConfig = ModuleConfig(
						type = ModuleType.FOOTBALL_TAPE.type,
						titleResId = R.string.football_soon,
						view = ModuleVariant.HORIZONTAL.view,
						extraParamId = listItem?.footballTournament?.id?.toString()
					)
					add(soonConfig)
					val reviewConfig = ModuleConfig(
						type = ModuleType.FOOTBALL_TAPE.type,
						titleResId = R.string.football_review,
						view = ModuleVariant.HORIZONTAL.view,
						extraParamId = listItem?.footballTournament?.id?.toString()
					)
					add(reviewConfig)
				}
				// remove and add adjusted configs
				categoryGridView?.removeConfigs(updates)
				// Removal runs first with the same list, so whatever removeConfigs matches for
				// these configs is dropped before the tournament-bound versions are added.
				categoryGridView?.addConfigs(updates)
			}
		}
		// Runs on every view creation, since the grid belongs to the view and is recreated with
		// it.
		loadModules()
	}

	override fun onResume() {
		super.onResume()
		// log screen view
		FirebaseAnalyticsHelper.logScreen(this::class.java.simpleName)
	}
	
	private fun loadModules() {
		// build standard modules
		val configs = arrayListOf<ModuleConfig>()
		// Five configs are added in this order: poster, now, filters, soon, review. The soon and
		// review entries carry no extraParamId, unlike those built on an item click.
		val posterHeaderConfig =
			ModuleConfig(
				type = ModuleType.FOOTBALL_POSTER.type,
				view = ModuleVariant.HORIZONTAL.view,
				title = "FOOTBALL_POSTERS"
			)
		configs.add(posterHeaderConfig)
		val nowConfig =
			ModuleConfig(
				type = ModuleType.FOOTBALL_TAPE.type,
				titleResId = R.string.football_now,
				view = ModuleVariant.HORIZONTAL.view
			)
		configs.add(nowConfig)
		val filtersConfig =
			ModuleConfig(
				type = ModuleType.FOOTBALL_FILTER.type,
				view = ModuleVariant.HORIZONTAL.view,
				title = "FOOTBALL_FILTERS"
			)
		configs.add(filtersConfig)
		val soonConfig =
			ModuleConfig(
				type = ModuleType.FOOTBALL_TAPE.type,
				titleResId = R.string.football_soon,
				view = ModuleVariant.HORIZONTAL.view
			)
		configs.add(soonConfig)
		val reviewConfig =
			ModuleConfig(
				type = ModuleType.FOOTBALL_TAPE.type,
				titleResId = R.string.football_review,
				view = ModuleVariant.HORIZONTAL.view
			)
		configs.add(reviewConfig)

		// populate grid with standard modules
		categoryGridView?.setConfigs(configs)
	}

	override fun navigateTo(direction: NavDirections) {
		// Uses the fragment's root view, so navigation is skipped when the fragment has no view.
		view?.findNavController()?.navigate(direction)
	}

	override fun onMessageReceived(message: String) {
	}

	override fun onMatchStatusChanged(status: FootballMatchStatus) {
	}

	override fun onMatchLiveStatusChanged(liveStatusEntity: FootballMatchLiveStatus) {
	}

	override fun onGoal(goalInfo: GoalInfo) {
	}

	override fun onHighlightReceived(event: FootballLiveHighlightEvent) {
	}

	override fun showData(
		liveData: DataSource<FootballMatch>?,
		soonData: DataSource<FootballMatch>?,
		reviewData: DataSource<FootballMatch>?,
		tournaments: ArrayList<FootballTournament>
	) {
	}

	override fun menuItemClicked(it: MenuItemEntity) {
		// Passes the clicked menu item as the argument of the generated action to the home screen.
		navigateTo(FootballFragmentDirections.actionFootballFragmentToHomeFragment(it))
	}

}
