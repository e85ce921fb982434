/*
 * Wraps the items_block object of a paged library response; itemsBlock may be null.
 */
package com.veldaza.olltvbox.rest.entity.common

import com.google.gson.annotations.SerializedName

class ItemsWrapper {
    @SerializedName("items_block")
    val itemsBlock: ItemBlockEntity? = null
}
