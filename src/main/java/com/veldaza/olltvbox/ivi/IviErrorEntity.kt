/*
 * Error payload with an origin, a message and a numeric code; as a data class it gets value
 * equality and a readable toString.
 */
package com.veldaza.olltvbox.ivi

data class IviErrorEntity(val origin: String, val message: String, val code: Int)
