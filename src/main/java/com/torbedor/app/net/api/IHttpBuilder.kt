package com.torbedor.app.net.api

import java.io.File

import kotlinx.coroutines.Job

/**
 * Builds one HTTP request. The setters return the builder, so calls chain; request() sends it on
 * the calling thread, launch() in the background with the outcome going to the callback.
 * Implementations come from the router ("/main/net/builder"); see getHttpBuilder().
 */
interface IHttpBuilder {

    fun setUrl(url: String): IHttpBuilder

    fun setParam(key: String, value: String?): IHttpBuilder

    fun setParams(params: Map<String, String>): IHttpBuilder

    fun setHeaders(headers: Map<String, String>): IHttpBuilder

    fun setReadTimeout(timeout: Long): IHttpBuilder

    fun setConnectTimeout(timeout: Long): IHttpBuilder

    fun setWriteTimeout(timeout: Long): IHttpBuilder

    fun setRetry(retry: Boolean): IHttpBuilder

    fun setFile(file: File?, contentType: String): IHttpBuilder

    fun setFiles(files: Map<String, File>, contentType: String): IHttpBuilder

    fun setPostBody(postBody: Map<String, String>, contentType: String): IHttpBuilder

    fun setMethod(method: HttpMethod): IHttpBuilder

    @Throws(HttpException::class)
    fun request(): HttpResponse

    fun launch(callback: ResponseCallback?): Job

    fun setResumable(isResumable: Boolean): IHttpBuilder
}
