package com.torbedor.app.net.api

import java.lang.reflect.Type

import com.google.gson.Gson
import com.google.gson.JsonParseException

/**
 * Turns the JSON text of a response body into objects (Gson).
 */
class JsonParser private constructor() {

    private val gson = Gson()

    /**
     * A String type gets the text as it is; empty text gives null.
     */
    @Suppress("UNCHECKED_CAST")
    @Throws(HttpParseException::class)
    fun <T> parse(json: String?, type: Type): T? {
        if (type == String::class.java) {
            return json as T?
        }
        if (json.isNullOrEmpty()) {
            return null
        }
        try {
            return gson.fromJson<T>(json, type)
        } catch (e: JsonParseException) {
            throw HttpParseException(-1, e.message, e)
        }
    }

    companion object {
        private val instance = JsonParser()

        @JvmStatic
        fun getInstance(): JsonParser = instance
    }
}
