/*
 * Groups a host, port, interval and uniqid into one immutable value.
 */
package com.veldaza.olltvbox.rest.entity.common

data class StatEntity(
    val host: String,
    val port: Int,
    val interval: Int,
    val uniqid: String
)
