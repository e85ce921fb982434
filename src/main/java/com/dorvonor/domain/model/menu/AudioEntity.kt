/*
 * Holds an audio entry whose code, id and title are nullable and default to null.
 */
package com.dorvonor.domain.model.menu

data class AudioEntity(
    val code: String? = null,
    val id: Int? = null,
    val title: String? = null
)
