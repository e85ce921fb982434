/*
 * Makes Gson tolerate a "params" field that sometimes comes as an array. Because create never
 * returns null, every type gets an adapter that first parses the input into a JsonElement tree and
 * removes an array-valued "params" member from a JSON object. It then binds the edited tree with
 * the adapter Gson would otherwise have chosen, while writing goes straight to that adapter
 * unchanged.
 */
package com.veldaza.olltvbox.rest.factory

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

class FootballParamsAdapterFactory : TypeAdapterFactory {

    companion object {
        private const val PARAMS_TOKEN = "params"
    }

    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T> {
        // getDelegateAdapter skips this factory, so calling the delegate cannot loop back into
        // this adapter.
        val delegate: TypeAdapter<T> = gson.getDelegateAdapter(this, type)
        val element = gson.getAdapter(JsonElement::class.java)

        return object : TypeAdapter<T>() {
            override fun write(out: JsonWriter, value: T) = delegate.write(out, value)

            // Drops a "params" member that arrives as an array before delegating
            override fun read(`in`: JsonReader): T {
                // Reading the whole value as a tree first lets the member be removed before any
                // binding happens.
                val jsonElement: JsonElement = element.read(`in`)
                if (jsonElement.isJsonObject) {
                    val jsonObject = jsonElement.asJsonObject
                    if (jsonObject.has(PARAMS_TOKEN)) {
                        val paramsElement = jsonObject[PARAMS_TOKEN]
                        if (paramsElement.isJsonArray) {
                            jsonObject.remove(PARAMS_TOKEN)
                        }
                    }
                }
                return delegate.fromJsonTree(jsonElement)
            }
        }.nullSafe()
    }
}
