/*
 * Request configuration function that applies no settings to the builder it receives.
 */
package com.torbedor.app.net.api

/**
 * 无操作请求配置器。
 */
object NoOpRequestConfigurer : (IHttpBuilder) -> Unit {
    override fun invoke(builder: IHttpBuilder) = configure(builder)

    /**
     * 不执行任何配置。
     */
    fun configure(builder: IHttpBuilder) {
    }
}
