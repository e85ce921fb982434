/*
 * Opens the detail screen from the collection screen when a horizontal VOD card is clicked, after
 * the base presenter's own click handling.
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context

import androidx.navigation.findNavController

import com.dorvonor.app.collection.CollectionFragmentDirections
import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig

class VodHorizontalCollectionCardPresenter(
	context: Context?,
	activity: MainActivity?
) : VodHorizontalCardPresenter(context, activity) {

	override fun onClicked(
		module: ModuleConfig?,
		holder: BaseCardPresenter.ViewHolder?,
		item: Any?
	) {
		super.onClicked(module, holder, item)
		val item = item as? ListItemEntity

		// The second argument is true only when some marker has the alias "ivi"; null markers give
		// false.
		holder?.view?.findNavController()?.navigate(
			CollectionFragmentDirections.actionCollectionFragmentToDetailFragment(
				item?.id.defIfNull()
				  , item?.markers?.any {
					it.alias == "ivi"
				} == true
			)
		)
	}
}
