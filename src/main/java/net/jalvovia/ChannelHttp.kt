package net.jalvovia

import com.torbedor.app.net.api.ApiClient
import com.torbedor.app.net.api.FileFetcher
import com.torbedor.app.net.api.HttpBuildException
import com.torbedor.app.net.api.HttpException
import com.torbedor.app.net.api.HttpMethod
import com.torbedor.app.net.api.HttpRequestException
import com.torbedor.app.net.api.HttpResponse
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.IHttpBuilder
import com.torbedor.app.net.api.JsonParser
import com.torbedor.app.net.api.ResponseBody2
import com.torbedor.app.net.api.ResponseCallback
import com.torbedor.net.AbstractHttpRequest
import com.torbedor.net.HttpChannel
import com.torbedor.net.ServerInfo
import com.torbedor.router.api.Router

import java.io.ByteArrayInputStream
import java.io.File
import java.io.InputStream
import java.lang.reflect.Type
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject

/**
 * The coroutine API's client (com.torbedor.app.net.api) over the app's HTTP channel (HttpChannel):
 * registered at the app's start under the routes that getHttp(), getFetcher() and
 * getHttpBuilder() look up.
 */
class ChannelHttp : ApiClient, FileFetcher {

    override fun <T> parseResponse(json: String?, type: Type): T? = JsonParser.getInstance().parse(json, type)

    override suspend fun download(
        file: File,
        resumable: Boolean,
        onProgress: ((downloaded: Long, total: Long) -> Unit)?,
        configure: (IHttpBuilder) -> Unit
    ): File = withContext(Dispatchers.IO) {
        val builder = ChannelRequestBuilder(false)
        configure(builder)
        builder.setResumable(resumable)
        builder.send(file, onProgress)
        file
    }

    override suspend fun fetch(configure: (IHttpBuilder) -> Unit): HttpResponse = withContext(Dispatchers.IO) {
        val builder = ChannelRequestBuilder(false)
        configure(builder)
        builder.request()
    }

    companion object {
        @JvmStatic
        fun register() {
            val http = ChannelHttp()
            Router.getInstance().register("/main/net/jalvovia", http)
            Router.getInstance().register("/main/net/fetcher", http)
            Router.getInstance().register("/main/net/builder", ChannelRequestBuilder(true))
        }
    }
}

/**
 * One request on an HttpChannel. The instance registered for getHttpBuilder() is shared: each of
 * its setters starts a new builder, so requests never share state.
 */
class ChannelRequestBuilder(private val shared: Boolean) : IHttpBuilder {

    private var url = ""
    private val params = LinkedHashMap<String, String>()
    private val headers = LinkedHashMap<String, String>()
    private var body: Map<String, String>? = null
    private var bodyType = ""
    private var file: File? = null
    private var method = HttpMethod.GET
    private var retry = false
    private var resumable = false

    private fun target() = if (shared) ChannelRequestBuilder(false) else this

    override fun setUrl(url: String) = target().apply { this.url = url }

    override fun setParam(key: String, value: String?) = target().apply { if (value != null) params[key] = value }

    override fun setParams(params: Map<String, String>) = target().apply { this.params.putAll(params) }

    override fun setHeaders(headers: Map<String, String>) = target().apply { this.headers.putAll(headers) }

    /** The channel's shared client keeps its own timeouts. */
    override fun setReadTimeout(timeout: Long) = target()

    override fun setConnectTimeout(timeout: Long) = target()

    override fun setWriteTimeout(timeout: Long) = target()

    override fun setRetry(retry: Boolean) = target().apply { this.retry = retry }

    override fun setFile(file: File?, contentType: String) = target().apply { this.file = file; method = HttpMethod.POST }

    /** The channel's form upload carries one file: the first. */
    override fun setFiles(files: Map<String, File>, contentType: String) = setFile(files.values.firstOrNull(), contentType)

    override fun setPostBody(postBody: Map<String, String>, contentType: String) = target().apply {
        body = postBody
        bodyType = contentType
        method = HttpMethod.POST
    }

    override fun setMethod(method: HttpMethod) = target().apply { this.method = method }

    override fun setResumable(isResumable: Boolean) = target().apply { resumable = isResumable }

    override fun request(): HttpResponse = send(null, null)

    override fun launch(callback: ResponseCallback?): Job = GlobalScope.launch(Dispatchers.IO) {
        val outcome: Any = try {
            request()
        } catch (e: HttpException) {
            e
        }
        withContext(Dispatchers.Main) {
            if (outcome is HttpResponse) callback?.onResponse(outcome) else callback?.onError(outcome as HttpException)
        }
    }

    /**
     * Sends the request and waits for the channel's answer: the text or bytes (events 5, 6), or
     * with a target file the download into it (progress 8, done 7); an error (0) is thrown.
     */
    fun send(target: File?, onProgress: ((Long, Long) -> Unit)?): HttpResponse {
        val done = CountDownLatch(1)
        var answer: Any? = null
        var error: String? = null
        var code = 200
        val channel = HttpChannel()
        headers.forEach { (key, value) -> channel.putHeader(key, value) }
        if (retry) channel.setRetryCount(2)
        channel.setListener { _: AbstractHttpRequest, event: Int, data: Any? ->
            when (event) {
                0 -> { error = data as? String; done.countDown() }
                5, 6, 7 -> { answer = data; done.countDown() }
                9 -> { code = 304; done.countDown() }
                8 -> (data as? ServerInfo)?.let { onProgress?.invoke(it.status.toLong(), it.type.toLong()) }
            }
        }
        val query = if (params.isEmpty()) "" else (if (url.contains("?")) "&" else "?") +
                params.entries.joinToString("&") { it.key + "=" + android.net.Uri.encode(it.value) }
        val form = body ?: emptyMap()
        when {
            method == HttpMethod.PUT || method == HttpMethod.DELETE -> throw HttpBuildException("the channel sends GET and POST only")
            target != null -> if (resumable) channel.downloadResumable(url + query, target.path) else channel.download(url + query, target.path)
            file != null -> channel.postForm(url + query, HashMap(form), file!!.path, true)
            method == HttpMethod.POST && bodyType.contains("json") -> {
                channel.putHeader("Content-Type", bodyType)
                channel.postBytes(url + query, JSONObject(form).toString().toByteArray())
            }
            method == HttpMethod.POST -> channel.postFormParams(url + query, HashMap(form))
            else -> channel.fetch(url + query)
        }
        if (!done.await(WAIT_SECONDS, TimeUnit.SECONDS)) {
            channel.cancel()
            throw HttpRequestException(Exception("no answer in $WAIT_SECONDS s"))
        }
        error?.let {
            val status = it.substringAfter("status error:", "").toIntOrNull()
            throw if (status != null) HttpResponseException(status, it) else HttpRequestException(Exception(it))
        }
        return ChannelResponse(code, answer)
    }

    private companion object {
        /** Longer than the channel's own timeouts: reached only when the channel tells nothing. */
        const val WAIT_SECONDS = 120L
    }
}

/** A 2xx or 304 answer of the channel: its text or bytes (none for a download or a 304). */
private class ChannelResponse(override val code: Int, private val answer: Any?) : HttpResponse, ResponseBody2 {
    override val body: ResponseBody2 get() = this
    override fun getString(): String? = (answer as? ByteArray)?.let { String(it) } ?: answer as? String
    override fun getBytes(): ByteArray? = answer as? ByteArray ?: (answer as? String)?.toByteArray()
    override fun getStream(): InputStream? = getBytes()?.let { ByteArrayInputStream(it) }
}
