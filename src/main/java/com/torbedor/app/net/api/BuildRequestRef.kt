/*
 * Wraps a listener as a one-argument function, so a builder can be passed straight to its
 * buildRequest hook.
 */
package com.torbedor.app.net.api

/**
 * 构建回调直接转发函数引用。
 */
internal class BuildRequestRef(
    private val listener: HttpListener
) : (IHttpBuilder) -> Unit {
    override fun invoke(builder: IHttpBuilder) = forwardBuildRequest(builder)

    /**
     * 转发到监听器的 buildRequest。
     */
    fun forwardBuildRequest(builder: IHttpBuilder) {
        listener.buildRequest(builder)
    }
}
