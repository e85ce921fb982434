/*
 * Pairs a numeric genre id with a name, and uses the name as the chip title.
 */
package com.veldaza.olltvbox.rest.entity.common

import com.veldaza.olltvbox.ChipsItem

data class GenreEntity(
    val id: Int,
    val name: String
) : ChipsItem() {
    override fun getChipsTitle(): String? = name

}
