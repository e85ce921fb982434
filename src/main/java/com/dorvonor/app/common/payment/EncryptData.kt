/*
 * Pairs a data string with a key string as one immutable value.
 */
package com.dorvonor.app.common.payment

data class EncryptData(val data: String, val key: String)
