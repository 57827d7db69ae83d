/*
 * Configuration function that leaves the builder exactly as it receives it.
 */
package com.torbedor.app.net.api

/**
 * 无操作配置器。
 */
object NoOpDownloadConfigurer : (IHttpBuilder) -> Unit {
    override fun invoke(builder: IHttpBuilder) = configure(builder)

    /**
     * 不执行任何配置。
     */
    fun configure(builder: IHttpBuilder) {
    }
}
