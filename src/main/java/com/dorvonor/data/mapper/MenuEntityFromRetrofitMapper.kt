/*
 * Turns a remote menu response into domain menu entities, one per entry of the response's menu
 * map, copying nested list items and meta field by field. It then keeps only entries that are in
 * the menu or have a non-zero welcome value.
 */
package com.dorvonor.data.mapper

import com.dorvonor.data.common.DataMapper
import com.dorvonor.data.datasource.remote.model.MenuResponse
import com.dorvonor.data.datasource.remote.model.RemoteResponse
import com.dorvonor.domain.model.menu.MenuEntity
import com.dorvonor.domain.model.menu.MenuEntityListItem
import com.dorvonor.domain.model.menu.MenuEntityMeta

class MenuEntityFromRetrofitMapper :
    DataMapper<RemoteResponse<MenuResponse>, List<MenuEntity>?> {

    /**
     * Returns null when the result or its menu is null; otherwise entries keep the map's iteration
     * order, minus those filtered out.
     */
    override fun map(input: RemoteResponse<MenuResponse>): List<MenuEntity>? {
        // The filter runs on the mapped entities. A null inMenu counts as not in the menu, while a
        // null welcome passes, so inMenu null with welcome null is kept and inMenu false with
        // welcome 0 is dropped.
        return input.result?.menu?.map {
            // The map key becomes the name. A MenuEntityMeta is always built, with every field
            // null when the entry has no meta.
            MenuEntity(
                name = it.key,
                exact = it.value.exact,
                inFooter = it.value.inFooter,
                inMenu = it.value.inMenu,
                lists = it.value.lists?.map { input ->
                    MenuEntityListItem(
                        id = input.id,
                        inFooter = input.inFooter,
                        posterUrl = input.posterUrl,
                        programmedListId = input.programmedListId,
                        routeToAll = input.routeToAll,
                        title = input.title,
                        type = input.type,
                        view = input.view,
                    )
                },
                meta = MenuEntityMeta(
                    description = it.value.meta?.description,
                    keywords = it.value.meta?.keywords,
                    title = it.value.meta?.title
                ),
                order = it.value.order,
                positionInMenu = it.value.positionInMenu,
                props = it.value.props,
                route = it.value.route,
                showTitle = it.value.showTitle,
                strict = it.value.strict,
                title = it.value.title,
                view = it.value.view,
                welcome = it.value.welcome
            )
        }?.filter { entity ->
            // Entries outside the menu are dropped only when welcome is 0
            entity.inMenu == true || entity.welcome != 0
        }
    }
}
