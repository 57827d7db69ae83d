/*
 * Treats each String receiver as a URL and sends it through a FileFetcher looked up from Router,
 * wrapping the caller's builder lambda in DownloadConfigurer or FetchConfigurer. Fetched responses
 * go through parseBody, which picks the result shape from the reified type T. The OrNull and Await
 * variants catch HttpException and return null instead. The fetcher and client are looked up on
 * every call, so their routes must be registered before any request.
 */
package com.torbedor.app.net.api

import java.io.File
import java.io.InputStream
import java.lang.reflect.Type

import com.torbedor.router.api.Router

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * If no fetcher is registered, getFetcher throws HttpBuildException before any request is sent.
 */
@Throws(HttpException::class)
suspend inline fun String.download(
    file: File,
    resumable: Boolean = true,
    noinline onProgress: ((downloaded: Long, total: Long) -> Unit)? = null,
    noinline configure: RequestBuilder.() -> Unit = {}
): File = getFetcher().download(file, resumable, onProgress, DownloadConfigurer(this, configure))

// Downloads on the IO dispatcher; listener callbacks are delivered on the main thread.
@JvmOverloads
fun String.launchDownload(
    destination: File,
    resumable: Boolean = true,
    listener: HttpListener
): Job {
    // Captured here because inside launch, this refers to the CoroutineScope, not the URL.
    val url = this
    return GlobalScope.launch(Dispatchers.IO) {
        try {
            val file = url.download(destination, resumable, listener::onProgress, listener::buildRequest)
            // runBlocking holds the IO worker until the main-thread callback returns; on success
            // only onFile is called.
            runBlocking(Dispatchers.Main) {
                listener.onFile(file)
            }
        } catch (e: HttpException) {
            // Only HttpException reaches onFinish; any other exception ends the job without
            // notifying the listener.
            runBlocking(Dispatchers.Main) {
                listener.onFinish(false, e)
            }
        }
    }
}

suspend inline fun String.downloadAwait(
    destination: File,
    resumable: Boolean = true,
    noinline onProgress: ((downloaded: Long, total: Long) -> Unit)? = null,
    noinline onBuildRequest: RequestBuilder.() -> Unit = {}
): File? {
    return try {
        download(destination, resumable, onProgress, onBuildRequest)
    } catch (e: HttpException) {
        null
    }
}

/**
 * Unlike findHttp, this throws NullPointerException when the route yields no ApiClient.
 */
fun getHttp(): ApiClient = findHttp() ?: throw NullPointerException("通过路由【/main/net/jalvovia】获取IHttp失败")

/**
 * Falls back to a new DeferredHttpBuilder when no builder is registered.
 */
fun getHttpBuilder(): RequestBuilder = findBuilder() ?: DeferredHttpBuilder()

/**
 * as? yields null both when nothing is registered and when the object is another type.
 */
fun findBuilder(): RequestBuilder? = Router.getInstance().find("/main/net/builder") as? RequestBuilder

@Throws(HttpBuildException::class)
fun getFetcher(): FileFetcher = findFetcher() ?: throw HttpBuildException("通过路由【/main/net/fetcher】获取IHttpFetcher失败")

fun findFetcher(): FileFetcher? = Router.getInstance().find("/main/net/fetcher") as? FileFetcher

fun findHttp(): ApiClient? = Router.getInstance().find("/main/net/jalvovia") as? ApiClient

@Throws(HttpException::class)
suspend inline fun <reified T> String.requestParsed(
    type: Type? = null,
    ignoreError: Boolean = false,
    noinline configure: RequestBuilder.() -> Unit = {}
): T = getFetcher().fetch(FetchConfigurer(this, configure)).parseBody<T>(ignoreError, type)

suspend inline fun <reified T> String.requestParsedOrNull(
    type: Type? = null,
    ignoreError: Boolean = false,
    noinline configure: RequestBuilder.() -> Unit = {}
): T? {
    return try {
        requestParsed<T>(type, ignoreError, configure)
    } catch (e: HttpException) {
        null
    }
}

@Suppress("UNCHECKED_CAST")
@Throws(HttpException::class)
inline fun <reified T> HttpResponse.parseBody(
    ignoreError: Boolean,
    type: Type? = null
): T {
    // A 404 throws unless ignoreError is set, while a 304 passes through.
    if (!ignoreError && code >= 400) {
        throw HttpResponseException(code = code)
    }
    // KClass equality is exact, so a subclass such as FileInputStream falls through to the else
    // branch.
    val result: T? = when (T::class) {
        HttpResponse::class -> this as T?
        ResponseBody2::class -> body as T?
        String::class -> body.getString() as T?
        ByteArray::class -> body.getBytes() as T?
        InputStream::class -> body.getStream() as T?
        HttpResult::class -> {
            val string = body.getString()
            // T::class loses generic arguments, so HttpResult<List<X>> needs an explicit type.
            if (type == null) {
                throw HttpParseException(-1, "reified无法保留嵌套范型，必须指定type方可解析数据，或使用httpGeneric函数请求接口")
            }
            HttpResult<Any>(string, type) as T?
        }
        else -> {
            // An explicit type takes precedence over the erased T::class.java.
            getHttp().parseResponse(body.getString(), type ?: T::class.java)
        }
    }
    return result ?: throw HttpParseException(-1, "HttpResponse 解析结果为null")
}

@Throws(HttpException::class)
suspend inline fun <reified T> String.requestTyped(
    type: Type? = null,
    ignoreError: Boolean = false,
    noinline configure: RequestBuilder.() -> Unit = {}
): HttpResult<T> {
    // The body is read as a String, with the same status check, then wrapped in HttpResult using
    // type or T's class.
    val string = getFetcher().fetch(FetchConfigurer(this, configure)).parseBody<String>(ignoreError)
    return HttpResult(string, type ?: T::class.java)
}

suspend inline fun <reified T> String.requestTypedOrNull(
    type: Type? = null,
    ignoreError: Boolean = false,
    noinline configure: RequestBuilder.() -> Unit = {}
): HttpResult<T>? {
    return try {
        requestTyped<T>(type, ignoreError, configure)
    } catch (e: HttpException) {
        null
    }
}
