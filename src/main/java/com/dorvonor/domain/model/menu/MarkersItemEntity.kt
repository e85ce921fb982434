/*
 * Holds a marker's id, title, alias, position and LogoItemEntity, each defaulting to null.
 */
package com.dorvonor.domain.model.menu

data class MarkersItemEntity(
    val id:Int? =null,
    val title:String? =null,
    val alias:String? =null,
    val logo :LogoItemEntity? =null,
    val position:Int? =null,
)
