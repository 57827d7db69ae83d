/*
 * A failure sending a request, carrying only a cause, with code -1.
 */
package com.torbedor.app.net.api

internal class HttpRequestException(cause: Throwable? = null) : HttpException(-1, cause = cause)
