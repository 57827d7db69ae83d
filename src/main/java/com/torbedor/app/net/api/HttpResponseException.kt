/*
 * A failure in the server response, keeping the given code and message.
 */
package com.torbedor.app.net.api

class HttpResponseException(
    code: Int,
    message: String? = null,
    cause: Throwable? = null
) : HttpException(code, message, cause)
