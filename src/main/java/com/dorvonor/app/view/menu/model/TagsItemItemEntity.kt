/*
 * Holds one tag's id and title, both nullable and defaulting to null.
 */
package com.dorvonor.app.view.menu.model

data class TagsItemItemEntity(val id: Int? = null,
                              val title: String? = null)
