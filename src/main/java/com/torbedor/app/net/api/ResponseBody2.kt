package com.torbedor.app.net.api

import java.io.InputStream

/**
 * The body of an HttpResponse, read as text, bytes or a stream; null when there is none.
 */
interface ResponseBody2 {

    fun getString(): String?

    fun getBytes(): ByteArray?

    fun getStream(): InputStream?
}
