/*
 * Converts an optional WelcomeEntity into the menu's WelcomeItemEntity, returning null for a null
 * entry and passing id and title through defIfNull.
 */
package com.dorvonor.app.player.mapper

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.view.menu.model.WelcomeItemEntity
import com.dorvonor.domain.model.menu.WelcomeEntity

class WelcomeMapper {

    fun map(entry: WelcomeEntity?): WelcomeItemEntity? {
        return entry?.let {
            WelcomeItemEntity(
                id = entry.id.defIfNull(),
                title = entry.title.defIfNull()
            )
        }
    }
}
