package com.torbedor.app.net.api

/**
 * Outcome of IHttpBuilder.launch, told on the main thread.
 */
interface ResponseCallback {

    fun onResponse(response: HttpResponse)

    fun onError(exception: HttpException)
}
