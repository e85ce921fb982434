/*
 * Holds a welcome entry's id and title, both nullable and null by default.
 */
package com.dorvonor.app.view.menu.model

data class WelcomeItemEntity (
    val id:Int? = null,
    val title:String? = null
)
