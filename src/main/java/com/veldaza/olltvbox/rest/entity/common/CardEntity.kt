/*
 * Implemented by cards so that each reports which CardType it is.
 */
package com.veldaza.olltvbox.rest.entity.common

interface CardEntity {

    val type: CardType
}
