/*
 * Holds card details: an acquirer number plus hash, mask and type strings.
 */
package com.dorvonor.domain.model.profile

data class Card(
    val acquirer: Int? = null,
    val hash: String? = null,
    val mask: String? = null,
    val type: String? = null
)
