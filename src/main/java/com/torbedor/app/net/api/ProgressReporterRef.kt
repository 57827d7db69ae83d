/*
 * Adapts a listener to a two-Long function that passes current and total progress to onProgress
 * unchanged.
 */
package com.torbedor.app.net.api

/**
 * 进度回调的函数引用。
 */
internal class ProgressReporterRef(
    private val listener: HttpListener
) : (Long, Long) -> Unit {
    override fun invoke(current: Long, total: Long) = reportProgress(current, total)

    /**
     * 转发进度变化。
     */
    fun reportProgress(current: Long, total: Long) {
        listener.onProgress(current, total)
    }
}
