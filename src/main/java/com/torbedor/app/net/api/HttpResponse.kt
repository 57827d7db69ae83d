package com.torbedor.app.net.api

/**
 * A received response: the HTTP status code and the body.
 */
interface HttpResponse {

    val code: Int

    val body: ResponseBody2
}
