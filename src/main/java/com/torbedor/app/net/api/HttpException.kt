/*
 * Sealed base for HTTP failures. stage maps each of the four subclasses to a constant for the
 * build, request, response or parse step, so callers can tell where a call failed.
 */
package com.torbedor.app.net.api

sealed class HttpException @JvmOverloads constructor(
    val code: Int,
    message: String? = null,
    cause: Throwable? = null
) : Exception(message, cause) {

    val stage = when (this) {
        is HttpBuildException -> STAGE_BUILD
        is HttpRequestException -> STAGE_REQUEST
        is HttpResponseException -> STAGE_RESPONSE
        is HttpParseException -> STAGE_PARSE
    }

    companion object {
        const val STAGE_BUILD = 1
        const val STAGE_REQUEST = 2
        const val STAGE_RESPONSE = 3
        const val STAGE_PARSE = 4
    }
}
