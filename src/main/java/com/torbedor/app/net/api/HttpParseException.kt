/*
 * A failure turning a response into data, keeping the given code and message.
 */
package com.torbedor.app.net.api

class HttpParseException(
    code: Int,
    message: String? = null,
    cause: Throwable? = null
) : HttpException(code, message, cause)
