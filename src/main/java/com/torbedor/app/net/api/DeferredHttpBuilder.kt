/*
 * Stands in for a real IHttpBuilder. Every setter returns this same object and stores nothing, so
 * chained configuration still runs. Both request() and launch() then end in the same build
 * exception.
 */
package com.torbedor.app.net.api

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 获取 IHttpBuilder 失败时使用的占位构建器。
 *
 * 各配置方法直接返回自身；request() 抛出构建异常，
 * launch() 在主线程把该异常交给回调。
 */
class DeferredHttpBuilder internal constructor() : IHttpBuilder {

    /**
     * BuildErrorFactory creates this on first access, and later calls reuse it, so request() and
     * launch() report the same instance.
     */
    internal val buildError: HttpBuildException by lazy(BuildErrorFactory)

    override fun setUrl(url: String): IHttpBuilder = this

    override fun setParam(key: String, value: String?): DeferredHttpBuilder = this

    override fun setParams(params: Map<String, String>): DeferredHttpBuilder = this

    override fun setHeaders(headers: Map<String, String>): DeferredHttpBuilder = this

    override fun setReadTimeout(timeout: Long): DeferredHttpBuilder = this

    override fun setConnectTimeout(timeout: Long): DeferredHttpBuilder = this

    override fun setWriteTimeout(timeout: Long): DeferredHttpBuilder = this

    override fun setRetry(retry: Boolean): DeferredHttpBuilder = this

    override fun setFile(
        file: File?,
        contentType: String
    ): DeferredHttpBuilder = this

    override fun setFiles(
        files: Map<String, File>,
        contentType: String
    ): DeferredHttpBuilder = this

    override fun setPostBody(
        postBody: Map<String, String>,
        contentType: String
    ): DeferredHttpBuilder = this

    override fun setMethod(method: HttpMethod): DeferredHttpBuilder = this

    @Throws(HttpBuildException::class)
    override fun request(): HttpResponse {
        // Blocking callers get the failure as a thrown exception and never receive a response.
        throw buildError
    }

    override fun launch(callback: ResponseCallback?): Job {
        // The coroutine runs in GlobalScope on the Main dispatcher, so the error reaches the
        // callback on the main thread and is not tied to the caller's lifecycle. The returned Job
        // can cancel it before it runs.
        return GlobalScope.launch(Dispatchers.Main) {
            // With a null callback the job finishes without doing anything.
            callback?.onError(buildError)
        }
    }

    override fun setResumable(isResumable: Boolean): DeferredHttpBuilder = this
}
