/*
 * Holds a list of MediaEntity items as one block.
 */
package com.veldaza.olltvbox.rest.entity.common

data class MediaBlockEntity(
    val items: List<MediaEntity>,
)
