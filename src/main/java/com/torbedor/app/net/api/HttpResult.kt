/*
 * Wraps a raw response string and lazily reads it as a JSON envelope with code, msg and body
 * fields. body is converted to bodyType only when first read, through JsonParser.
 */
package com.torbedor.app.net.api

import java.lang.reflect.Type

import org.json.JSONException
import org.json.JSONObject

class HttpResult<Body> @PublishedApi internal constructor(
    val rawBody: String?,
    private val bodyType: Type
) {
    /**
     * Malformed or null input gives an empty object, so code falls back to CODE_UNKNOWN and msg to
     * an empty string.
     */
    private val jsonLazy = lazy {
        try {
            JSONObject(rawBody.orEmpty())
        } catch (exception: JSONException) {
            JSONObject()
        }
    }
    val jsonObject by jsonLazy

    private val codeLazy = lazy { jsonObject.optInt("code", CODE_UNKNOWN) }
    val code by codeLazy

    private val messageLazy = lazy { jsonObject.optString("msg") }
    val msg by messageLazy

    /**
     * parseError is set only when this lazy value first runs and parsing throws, so bodyOrThrow
     * reads body before it checks parseError.
     */
    private val bodyLazy = lazy<Body?> {
        try {
            JsonParser.getInstance().parse(jsonObject.optString("body"), bodyType)
        } catch (exception: HttpParseException) {
            parseError = exception
            null
        }
    }

    val body by bodyLazy

    private var parseError: HttpParseException? = null

    /**
     * Unless force is set, any code other than CODE_OK gives null without parsing.
     */
    fun bodyOrNull(force: Boolean = false): Body? = if (!force && code != CODE_OK) null else body

    @Throws(HttpParseException::class)
    fun bodyOrThrow(force: Boolean = false): Body {
        if (!force && code != CODE_OK) {
            throw HttpParseException(code, msg)
        }
        return body ?: throw parseError ?: HttpParseException(code, "body == null")
    }

    companion object {
        const val CODE_OK = 0
        const val CODE_UNKNOWN = -1
    }
}
