/*
 * Handles clicks on horizontal VOD cards on the home screen by choosing among the detail screen, a
 * matching activity menu and the collection screen.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context

import androidx.navigation.findNavController

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.home.HomeFragmentDirections
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig

class VodHorizontalMainCardPresenter(
	context: Context?,
	private val activity: MainActivity?
) : VodHorizontalCardPresenter(context, activity) {

	override fun onClicked(
		module: ModuleConfig?,
		holder: BaseCardPresenter.ViewHolder?,
		item: Any?
	) {
		super.onClicked(module, holder, item)
		val item = item as? ListItemEntity
		// Items without more open the detail screen. Otherwise the activity menu whose route
		// equals more is clicked. Only when that lookup yields nothing does it navigate to the
		// collection, where module!! throws on a null module.
		if (item?.more.isNullOrEmpty()) holder?.view?.findNavController()
			?.navigate(
				HomeFragmentDirections.actionHomeFragmentToDetailFragment(
					item?.id.defIfNull()
					, item?.markers?.any {
						it.alias == "ivi"
					} == true
				)
			)
		else activity?.menus?.firstOrNull { it.route == item?.more }?.let { activity?.menuClicked(it) }
			?: holder?.view?.findNavController()?.navigate(HomeFragmentDirections.actionHomeFragmentToCollectionFragment(
				module!!))
	}
}
