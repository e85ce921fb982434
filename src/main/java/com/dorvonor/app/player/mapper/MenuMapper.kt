/*
 * Converts domain menu entries into view menu items sorted by their order field, turning each
 * entry's nested lists into module configs along the way.
 */
package com.dorvonor.app.player.mapper

import com.dorvonor.app.common.defIfNull
import com.dorvonor.app.view.grid.module.ModuleType
import com.dorvonor.app.view.grid.module.ModuleVariant
import com.dorvonor.app.view.menu.model.MenuItemEntity
import com.dorvonor.app.view.menu.model.ModuleConfig
import com.dorvonor.domain.model.menu.MenuEntity

class MenuMapper {

    fun map(entry: List<MenuEntity>?): MutableList<MenuItemEntity> {
        val menuItemEntityList = entry?.map {
            MenuItemEntity(
                defIfNull(it.name),
                "/${defIfNull(it.name)}/all",
                defIfNull(it.exact),
                defIfNull(it.order),
                defIfNull(it.title) to !defIfNull(it.showTitle),
                defIfNull(it.image) to !(it.image.isNullOrEmpty()),
                Pair(0, false),
                defIfNull(
                    it.lists?.map {
                        ModuleConfig(
                            id = it.id,
                            title = it.title,
                            type = when {
                                // For example, a list whose programmedListId equals the
                                // CHANNELS_OLYMP type gets the CHANNELS type, whatever its own
                                // type was.
                                it.programmedListId == ModuleType.CHANNELS.type || it.programmedListId == ModuleType.CHANNELS_OLYMP.type -> ModuleType.CHANNELS.type
                                else -> it.type
                            },
                            view = when {
                                it.view == ModuleVariant.UNDEFINED.view -> ModuleVariant.VERTICAL.view
                                else -> it.view
                            },
                            programmedListId = it.programmedListId,
                            routeToAll = it.routeToAll
                        )
                    }
                ),
                defIfNull(it.welcome)
            )
        }?.sortedBy { it.order }

        // sortedBy is stable, so items with equal order keep their input order.
        return defIfNull(menuItemEntityList).toMutableList()
    }
}
