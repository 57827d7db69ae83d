package com.torbedor.app.net.api

/**
 * The name the request-configuring blocks use for IHttpBuilder.
 */
typealias RequestBuilder = IHttpBuilder
