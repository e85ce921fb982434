/*
 * Carries one traffic menu entry: display data in vals, and status fields in vars that can change
 * after construction.
 */
package com.dorvonor.app.view.menu.model

import com.dorvonor.domain.model.menu.ActivationState

data class TrafficItemEntity (
    val id:Int? = null,
    val title:String? = null,
    val description:String? = null,
    val image:String? = null,
    val logo:String? = null,
    val logoSub:String? = null,
    val isTop:Boolean? = null,
    val tariff:TrafficItemItemEntity? = null,
    val more:Boolean? = false,
    var subState:Boolean? = null,
    var isActive:Boolean = false,
    var activationState : ActivationState =  ActivationState.NONE
)
