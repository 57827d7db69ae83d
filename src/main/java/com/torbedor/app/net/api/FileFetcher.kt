package com.torbedor.app.net.api

import java.io.File

/**
 * Sends requests configured by a builder block, as found through the router ("/main/net/fetcher");
 * see getFetcher().
 */
interface FileFetcher {

    /**
     * Downloads into file (continuing a partial file when resumable), telling onProgress
     * (downloaded, total) on the way.
     */
    @Throws(HttpException::class)
    suspend fun download(
        file: File,
        resumable: Boolean,
        onProgress: ((downloaded: Long, total: Long) -> Unit)?,
        configure: (IHttpBuilder) -> Unit
    ): File

    @Throws(HttpException::class)
    suspend fun fetch(configure: (IHttpBuilder) -> Unit): HttpResponse
}
