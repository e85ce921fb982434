/*
 * Minimal player reference holding only a nullable id and name.
 */
package com.dorvonor.domain.model.football

data class PlayerEntity(
    val id: Long?,
    val name: String?,

    )
