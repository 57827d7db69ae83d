/*
 * Keeps a listener, a success flag and an error, and replays them to onFinish when execute() is
 * called.
 */
package com.torbedor.app.net.api

/**
 * 下载结束回调动作。
 */
internal class DownloadFailureAction(
    private val listener: HttpListener,
    private val success: Boolean,
    private val error: HttpException
) {
    /**
     * 执行下载结束回调。
     */
    fun execute() {
        listener.onFinish(success, error)
    }
}
