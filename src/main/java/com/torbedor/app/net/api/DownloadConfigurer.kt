/*
 * Applies a fixed URL and then the caller's block to the same download builder.
 */
package com.torbedor.app.net.api

/**
 * 下载请求配置器。
 */
class DownloadConfigurer(
    private val url: String,
    private val block: IHttpBuilder.() -> Unit
) : (IHttpBuilder) -> Unit {
    override fun invoke(builder: IHttpBuilder) = configureDownload(builder)

    /**
     * 设置 URL 后在同一构建器上执行配置块。
     */
    fun configureDownload(builder: IHttpBuilder) {
        // The URL is set before the block runs, so a setUrl call inside the block replaces it.
        builder.setUrl(url)
        builder.block()
    }
}
