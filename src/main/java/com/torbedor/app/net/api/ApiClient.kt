package com.torbedor.app.net.api

import java.lang.reflect.Type

/**
 * The app's HTTP client as found through the router ("/main/net/jalvovia"); see getHttp().
 */
interface ApiClient {

    /**
     * Parses response text into an object of type.
     */
    @Throws(HttpParseException::class)
    fun <T> parseResponse(json: String?, type: Type): T?
}
