/*
 * Callbacks for one HTTP call: optional request setup, progress, the received file, and the
 * outcome.
 */
package com.torbedor.app.net.api

import java.io.File

interface HttpListener {

    fun buildRequest(builder: RequestBuilder) = Unit

    fun onProgress(current: Long, total: Long)

    fun onFile(file: File)

    fun onFinish(success: Boolean, exception: HttpException)
}
