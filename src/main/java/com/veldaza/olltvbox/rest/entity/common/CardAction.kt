/*
 * Lets a card expose an action state: none, loading or reload.
 */
package com.veldaza.olltvbox.rest.entity.common

interface CardAction {
    val action: Type

    enum class Type {
        NONE, LOADING, RELOAD
    }
}
