/*
 * A highlight record that pairs an image and title with an optional match event, an item id and a
 * subs entry.
 */
package com.dorvonor.domain.model.football

import com.dorvonor.domain.model.menu.SubsItemEntity

data class FootballHighlight(
    val id: Long? = null,
    val image: String? = null,
    val item: Long? = null,
    val event: FootballEvent? = null,
    val title: String? = null,
    val subs: SubsItemEntity? = null,
)
