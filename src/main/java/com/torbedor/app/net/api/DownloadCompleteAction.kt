/*
 * Holds a listener and a finished file, so onFile can be called later through execute().
 */
package com.torbedor.app.net.api

import java.io.File

/**
 * 下载完成回调动作。
 */
internal class DownloadCompleteAction(
    private val listener: HttpListener,
    private val file: File
) {
    /**
     * 执行下载完成回调。
     */
    fun execute() {
        listener.onFile(file)
    }
}
