package com.torbedor.app.net.api

/**
 * The request method set with IHttpBuilder.setMethod.
 */
enum class HttpMethod {
    GET,
    POST,
    PUT,
    DELETE
}
