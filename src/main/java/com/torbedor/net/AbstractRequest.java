/*
 * Base for requests. Subclasses supply the URL, base URL, HTTP method, security parameters, and
 * log and response holders, alongside two protected holder fields.
 */
package com.torbedor.net;

import com.torbedor.security.JNISecurity;

abstract class AbstractRequest {
    protected LogSink requestHolder;
    protected NetInfoProvider response;

    protected abstract String getUrl();

    protected abstract JNISecurity.SecurityParams getSecurity();

    protected abstract LogSink getRequestHolder();

    protected abstract NetInfoProvider getResponseHolder();

    protected abstract String getMethod();

    protected abstract String getBaseUrl();
}
