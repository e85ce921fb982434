/*
 * Handles clicks on vertical VOD cards in the similar list of the person screen. After the base
 * click handling, every click opens the detail screen by id, with a flag set when any marker has
 * the alias "ivi".
 */
package com.dorvonor.app.view.card.presenter

import android.content.Context

import androidx.navigation.findNavController

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.main.MainActivity
import com.dorvonor.app.persone.PersonFragmentDirections
import com.dorvonor.app.view.menu.model.ListItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig

class VodVerticalPersonSimilarCardPresenter(context: Context?, activity: MainActivity?) : VodVerticalCardPresenter(context, activity) {

    override fun onClicked(module: ModuleConfig?, viewHolder: BaseCardPresenter.ViewHolder?, item: Any?) {
        super.onClicked(module, viewHolder, item)
        (item as? ListItemEntity).let { mcItem ->
            viewHolder?.view
                ?.findNavController()
                ?.navigate(
                    PersonFragmentDirections.actionPersoneFragmentToDetailFragment(
                        mcItem?.id.defIfNull(),
                        mcItem?.markers.orEmpty().any { it.alias == "ivi" }
                    )
                )
        }
    }
}
