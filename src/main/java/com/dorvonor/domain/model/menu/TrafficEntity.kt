/*
 * Holds one traffic item's display data and tariff; the activation fields are var, so they change
 * in place.
 */
package com.dorvonor.domain.model.menu

data class TrafficEntity(
    val id: Int? = null,
    val title: String?= null,
    val description: String?= null,
    val image: String?= null,
    val logo: String?= null,
    val logoSub: String?= null,
    val isTop: Boolean? = null,
    val tariff: TrafficItemEntity? = null,
    val more: Boolean? = false,
    var subState: Boolean? = null,
    var isActive: Boolean = false,
    var activationState: ActivationState = ActivationState.NONE
){
    /**
     * Uses the offer's id when present, else the tariff's own id; null when neither exists.
     */
    val offerOrTariffId: Int?
        get() = tariff?.offer?.id ?: tariff?.id
}
