/*
 * Builds the exception that is reported when no IHttpBuilder could be obtained.
 */
package com.torbedor.app.net.api

/**
 * 构建错误对象工厂。
 */
internal object BuildErrorFactory : () -> HttpBuildException {
    /**
     * Implementing the function type lets lazy() call this object, and each call returns a new
     * exception.
     */
    override fun invoke(): HttpBuildException = create()

    /**
     * 构造统一的 IHttpBuilder 获取失败异常。
     */
    fun create(): HttpBuildException =
        HttpBuildException("\u901a\u8fc7\u8def\u7531\u3010/main/net/builder\u3011\u83b7\u53d6IHttpBuilder\u5931\u8d25")
}
