/*
 * Pairs an id and a nullable image list with BackgroundTransition settings.
 */
package com.dorvonor.domain.model

data class BackgroundEntity(
    val id: Long?,
    val images: List<String?>?,
    val transition: BackgroundTransition?
)
