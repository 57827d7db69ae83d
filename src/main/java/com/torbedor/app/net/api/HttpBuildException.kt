/*
 * A failure while building a request, always reported with code -2.
 */
package com.torbedor.app.net.api

internal class HttpBuildException(
    message: String? = null,
    cause: Throwable? = null
) : HttpException(-2, message, cause)
