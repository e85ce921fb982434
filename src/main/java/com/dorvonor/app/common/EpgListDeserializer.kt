/*
 * A Gson deserializer for ListEntityResponse that renames an epg array to epgList in the incoming
 * object and then parses it with a new Gson, which does not call this deserializer again.
 */
package com.dorvonor.app.common

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.dorvonor.data.datasource.remote.model.ListEntityResponse
import java.lang.reflect.Type

class EpgListDeserializer : JsonDeserializer<ListEntityResponse> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext):
            ListEntityResponse {
        // This throws if the element is not a JSON object, and the edit below changes that object
        // in place.
        val jsonObject = json.asJsonObject
        // An "epg" array is moved to "epgList" before parsing
        jsonObject.get("epg")?.let { array ->
            if (array.isJsonArray) {
                // An epg value that is not an array is left as it is.
                jsonObject.remove("epg")
                jsonObject.add("epgList", array)
            }
        }

        return Gson().fromJson(json, ListEntityResponse::class.java)
    }

}
