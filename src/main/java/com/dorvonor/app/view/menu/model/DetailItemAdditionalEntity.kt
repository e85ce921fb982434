/*
 * Bundles an item's optional age, id, description, audio, persons and markers; only audio lacks a
 * default, so callers must always pass it, even as null.
 */
package com.dorvonor.app.view.menu.model

import com.dorvonor.domain.model.profile.Age

data class DetailItemAdditionalEntity(
        val age: Age? = null,
        val audio: List<AudioItemEntity>?,
        val id: Long? = null,
        val description: String? = null,
        val persons: List<PersonItemEntity>? = null,
        val markers: List<MarkersItemItemEntity>? = null
)
