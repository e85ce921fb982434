package com.dorvonor.data.datasource.local.preference

import com.google.gson.Gson

/**
 * Reads a value stored as Gson JSON; null text, or the text "null", gives null.
 */
fun <T> stringToObject(gson: Gson, json: String?, type: Class<T>): T? =
    json?.let { gson.fromJson(it, type) }
