/*
 * Converts the auth provider and pusher models to JSON strings and back with one shared Gson
 * instance, so they can be stored as plain strings. Each model has a matching pair of methods, and
 * null maps to null in both directions.
 */
package com.dorvonor.data.datasource.local.db

import com.google.gson.Gson
import com.dorvonor.data.datasource.remote.model.AuthInfoProvider
import com.dorvonor.data.datasource.remote.model.AuthInfoPusher

class RoomDataConverter {
    private val gson = Gson()


    fun authInfoProviderDataToString(authInfoProvider: AuthInfoProvider?): String? {
        return authInfoProvider?.let { gson.toJson(it) }
    }

    fun authInfoProviderDataToStruct(authInfoProvider: String?): AuthInfoProvider? {
        // Malformed JSON makes Gson throw instead of returning null.
        return authInfoProvider?.let { gson.fromJson(it, AuthInfoProvider::class.java) }
    }

    fun authInfoPusherDataToString(authInfoPusher: AuthInfoPusher?): String? {
        return authInfoPusher?.let { gson.toJson(it) }
    }

    fun authInfoPusherDataToStruct(authInfoPusher: String?): AuthInfoPusher? {
        return authInfoPusher?.let { gson.fromJson(it, AuthInfoPusher::class.java) }
    }
}
