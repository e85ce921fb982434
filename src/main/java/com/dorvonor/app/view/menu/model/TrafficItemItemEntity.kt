/*
 * Describes the tariff nested in a traffic item; only promoPrice is a var and can be set after
 * construction.
 */
package com.dorvonor.app.view.menu.model

data class TrafficItemItemEntity (
    val id:Int? = null,
    val title:String?= null,
    val duration:Long? = null,
    val fakePrice:String? = null,
    val price:String? = null,
    val type:Int? = null,
    val offer: OfferItemItemEntity? = null,
    var promoPrice:Int? = null
)
