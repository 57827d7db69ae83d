/*
 * Wraps OkHttp to send GET, POST and HEAD requests and to open server-sent event streams, and
 * hands each outcome to an HttpEventListener as an integer event code plus a payload. Each public
 * entry point stores its inputs in instance fields and calls doRequest, which builds headers and
 * body, fills RequestStats, and then enqueues the call, executes it on the calling thread, or
 * opens an EventSource. Responses go through handleResponse, which by bodyType delivers text or
 * bytes or streams the body into filePath with progress events. Headers, form parameters, body
 * bytes and the resumable and If-Modified-Since flags stay set on the instance between calls.
 * Signed variants sign the body, the sorted query, the path and a timestamp through JNISecurity
 * and send the result as headers.
 */
package com.torbedor.net;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.torbedor.security.JNISecurity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import net.jalvovia.HttpListener;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;
import okhttp3.internal.http.RealResponseBody;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;
import okhttp3.sse.EventSources;

/**
 * The constructors, signed requests and getSigned/postSigned rely on getRequestHolder,
 * getResponseHolder, getMethod and getBaseUrl from AbstractRequest or a subclass.
 */
public abstract class AbstractHttpRequest extends AbstractRequest {
    private static final MediaType FORM_MEDIA_TYPE = MediaType.parse("application/x-www-form-urlencoded");
    /**
     * 32 KiB read buffer for each streamToFile call unless setBufferSize gives another positive
     * size.
     */
    private static final int DEFAULT_BUFFER_SIZE = 32 * 1024;
    /**
     * Receives outcomes as event codes: 0 error, 5 text body, 6 byte body, 7 file complete, 8 file
     * progress, 9 not modified, 10 response headers, and 14 to 17 for event-stream data, open,
     * closed and failure.
     */
    protected HttpEventListener listener;
    /**
     * Set only on the event-stream path; cancelEventSource stops it.
     */
    EventSource eventSource;
    private int method = 0; // 0=GET, 1=POST, 2=HEAD
    /**
     * bodyType 2 means a multipart form for a POST without fileUpload and a file download
     * otherwise.
     */
    private int bodyType = 0; // 0=string, 1=bytes, 2=file, 3=head
    /**
     * Copied into stats.retryCount at each request; setRetryCount keeps it at least 1.
     */
    private int retryCount = 3;
    private int bufferSize = DEFAULT_BUFFER_SIZE;
    private String url;
    private String filePath;

    private int statusCode;
    private boolean fileUpload = false;
    private boolean resumable;
    private boolean ifModifiedSince;
    private Object tag;
    /**
     * Set by streamToFile from the wrapped body's length and reported as ServerInfo.type.
     */
    private int contentLength;
    /**
     * Running count of bytes written to filePath, reported as ServerInfo.status; it is not reset
     * between requests on the same instance.
     */
    private int downloadedBytes = 0;
    /**
     * Last-Modified value of the latest response when ifModifiedSince is set; reported as
     * ServerInfo.host.
     */
    private String lastModified;
    private byte[] bodyBytes;
    /**
     * Sent in insertion order; putHeader replaces a value only under the exact same key, so
     * "accept" and "Accept" stay two entries.
     */
    private Map<String, String> requestHeaders = new LinkedHashMap<>();
    /**
     * Filled from each response with lower-cased names, so lookups go through getResponseHeader or
     * use lower-case keys.
     */
    private Map<String, String> responseHeaders = new LinkedHashMap<>();
    /**
     * Null until doRequest creates a call and again after cancel; isCanceled treats null as
     * canceled.
     */
    private Call activeCall; // Direct reference for cancellation
    /**
     * Replaced wholesale by postForm, postFormParams and streamEventsForm, so entries added before
     * with addFormParam are dropped then.
     */
    private Map<String, String> formParams = new HashMap<>();

    private ExceptionHandler exceptionHandler;
    public String host;
    public String path;
    /**
     * Per-request statistics handed to HttpReporter; it tags the OkHttp request, and its
     * statusCode collects flag bits, 1 for net type 3 and 2 for a failure.
     */
    public RequestStats stats;

    /**
     * Takes network info from getResponseHolder.
     */
    public AbstractHttpRequest() {
        init(getResponseHolder());
    }

    /**
     * A null provider skips the net-type checks in doRequest.
     */
    public AbstractHttpRequest(NetInfoProvider info) {
        init(info);
    }

    /**
     * Walks up from the runtime class to the first class declaring fieldName, makes that field
     * accessible and reads it. Returns null for a null obj, a name no class declares, or a failed
     * read; a field declared in a subclass wins over a same-named one in a superclass.
     */
    public static Object getFieldValue(Object obj, String fieldName) {
        if (obj == null) {
            return null;
        }
        Field targetField = null;
        Class<?> objClass = obj.getClass();
        while (targetField == null && objClass != null) {
            try {
                targetField = objClass.getDeclaredField(fieldName);
                if (targetField != null) {
                    targetField.setAccessible(true);
                }
            } catch (Exception e) {
            }
            if (targetField == null) {
                objClass = objClass.getSuperclass();
            }
        }
        Object value = null;
        if (targetField != null) {
            try {
                value = targetField.get(obj);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * Request headers go out in insertion order. Accept is added with add(), not set(), so an
     * Accept already in requestHeaders is sent alongside text/event-stream. An entry that is
     * rejected is logged and left out, and the other headers are still sent.
     */
    private Headers buildHeaders(boolean useEventStream) {
        Headers.Builder builder = new Headers.Builder();
        try {
            Set<Map.Entry<String, String>> entries = requestHeaders.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                try {
                    builder.add(entry.getKey(), entry.getValue());
                } catch (Exception e) {
                    HttpReporter.reportLog(stats.requestId, true, "getHeaders error:" + e);
                }
            }
            if (useEventStream) {
                builder.add("Accept", "text/event-stream");
            }

        } catch (Exception e) {
            // The outer catch covers failures outside single entries; whatever the builder already
            // holds is still returned.
            notifyError("getHeaders error:" + e);
        }
        return builder.build();
    }

    /**
     * Chooses the POST body in order: raw bodyBytes first, then a multipart form for a bodyType 2
     * POST without fileUpload, else a URL-encoded form from formParams. Returns null only when
     * building the URL-encoded form fails.
     */
    private RequestBody buildRequestBody() {
        if (bodyBytes != null) {
            // Content-Type is looked up by this exact key, so a header stored as "content-type" is
            // not seen and the body goes out as form-urlencoded.
            String contentType = requestHeaders.get("Content-Type");
            if (NetUtils.isNullString(contentType)) {
                return RequestBody.create(FORM_MEDIA_TYPE, bodyBytes);
            }

            MediaType mediaType = MediaType.parse(contentType);
            return RequestBody.create(mediaType, bodyBytes);
        }

        if (!fileUpload && method == 1 && bodyType == 2) {
            MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            if (formParams != null && formParams.size() > 0) {
                Set<Map.Entry<String, String>> entries = formParams.entrySet();
                for (Map.Entry<String, String> entry : entries) {
                    // Each parameter becomes a part named by its key, carrying a text value and no
                    // content type.
                    Headers part = Headers.of(
                            "Content-Disposition",
                            "form-data; name=\"" + entry.getKey() + "\""
                    );
                    RequestBody value = RequestBody.create(null, entry.getValue());
                    multipartBodyBuilder.addPart(part, value);
                }
            }

            // The file is attached as a part named pic, with filePath as its filename and a MIME
            // type from NetUtils; a missing file is skipped and the form goes out without it.
            File uploadFile = new File(filePath);
            if (uploadFile.exists()) {
                RequestBody value = RequestBody.create(MediaType.parse(NetUtils.getMimeType(filePath)), uploadFile);
                multipartBodyBuilder.addFormDataPart("pic", filePath, value);
            }
            return multipartBodyBuilder.build();
        }

        FormBody.Builder builder = new FormBody.Builder();
        try {
            Set<Map.Entry<String, String>> entries = formParams.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                // Entries with a null key or value are skipped rather than sent.
                if (entry != null && entry.getKey() != null && entry.getValue() != null) {
                    builder.add(entry.getKey(), entry.getValue());
                }
            }
            return builder.build();
        } catch (Exception e) {
            notifyError("getRequestBody error:" + e);
            return null;
        }
    }

    /**
     * Runs on OkHttp's callback thread for enqueued calls or on the caller's thread for executed
     * ones; the finally block always closes the response and reports finish, even after an early
     * return.
     */
    private void handleResponse(Response response) {
        try {
            // A cancel that lands after the response arrived ends here; notifyError then sees the
            // cancel and only deletes a non-resumable file.
            if (isCanceled()) {
                notifyError("call is canceled");
                return;
            }

            statusCode = response.code();
            stats.errorCode = statusCode;
            // Non-2xx handling: 304 gives event 9 and no error, 400 and above gives an error
            // event, and other codes such as 3xx return silently. 699 skips the HttpReporter error
            // report but still notifies the listener.
            if (!response.isSuccessful()) {
                if (statusCode == 304) {
                    if (!isCanceled()) {
                        if (listener != null) {
                            listener.onHttpEvent(this, 9, null);
                        }
                    }
                }
                if (statusCode >= 400) {
                    if (statusCode != 699) {
                        HttpReporter.reportError(4, statusCode, path, stats.netType, host);
                    }
                    notifyError("status error:" + statusCode);
                }
                return;
            }
            // bodyType 0 reads text (event 5), 1 reads bytes (event 6), 2 reads a form reply as
            // text or writes a download to filePath, and 3 reads nothing.
            switch (bodyType) {
                case 0:
                    if (!isCanceled()) {
                        if (listener != null) {
                            // string() loads the whole body into memory; stats.contentLength gets
                            // its character count, not its byte count.
                            String result = response.body().string();
                            if (result != null) {
                                stats.contentLength = result.length();
                            }
                            HttpReporter.reportLog(stats.requestId, false, "body:" + result);
                            listener.onHttpEvent(this, 5, result);
                        }
                    }
                    break;
                case 1:
                    if (!isCanceled()) {
                        if (listener != null) {
                            byte[] result = response.body().bytes();
                            if (result != null) {
                                stats.contentLength = result.length;
                            }
                            listener.onHttpEvent(this, 6, result);
                        }
                    }
                    break;
                case 2:
                    // A multipart form POST replies as text like bodyType 0; every other bodyType
                    // 2 response is a download.
                    if (!fileUpload && method == 1 && bodyType == 2) {
                        if (!isCanceled()) {
                            if (listener != null) {
                                String responseBody = response.body().string();
                                listener.onHttpEvent(this, 5, responseBody);
                            }
                        }
                        break;
                    }
                    try {
                        if (isCanceled()) {
                            return;
                        }
                        stats.contentLength = response.body().contentLength();
                        // doRequest kept the old file for an If-Modified-Since download; a success
                        // body here means the resource changed, so a non-resumable file is removed
                        // before the new one is written.
                        if (ifModifiedSince && !resumable) {
                            deleteFile();
                        }
                        // streamToFile returns false when canceled mid-stream, so event 7 goes out
                        // only for a full copy.
                        if (streamToFile(response)) {
                            notifyEvent(7);
                        }
                    } catch (IOException e) {
                        // A non-resumable download drops its partial file; a resumable one keeps
                        // it for the next append.
                        if (!resumable) {
                            deleteFile();
                        }
                        // An exception handler that returns true takes over the failure, and no
                        // error event is sent.
                        if ((exceptionHandler != null && exceptionHandler.handle(this, e)) || isCanceled()) {
                            break;
                        }
                        notifyError("file write error");
                        if (!isCanceled()) {
                            HttpReporter.reportError(999, stats.netType, e.toString(), host, path, e);
                        }
                    }
                    break;
                case 3:
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Bit 2 marks the request as failed in stats.
            stats.statusCode |= 2;
            if ((exceptionHandler != null && exceptionHandler.handle(this, e)) || isCanceled()) {
                return;
            }
            notifyError("handleResponse error:" + e);
            if (!isCanceled()) {
                HttpReporter.reportError(999, stats.netType, e.toString(), host, path, e);
            }
        } finally {
            // Closing here also covers the HEAD and non-success paths that never read the body.
            Util.closeQuietly(response);
            HttpReporter.reportFinish(stats);
        }
    }

    /**
     * Forwards one event-stream data field as event 14.
     */
    private void onEventData(String msg) {
        if (listener != null) {
            listener.onHttpEvent(this, 14, msg);
        }
    }

    /**
     * Numbers each instance from a static counter under a class-wide lock, so ids are unique and
     * increasing across threads; the first id is 1 and also logs a start marker. Stores the
     * provider used by doRequest's net-type checks.
     */
    private void init(NetInfoProvider info) {
        HttpReporter.reportStart(requestHolder = getRequestHolder());
        response = info;
        synchronized (AbstractHttpRequest.class) {
            if (null == stats) {
                stats = new RequestStats();
            }
            if (requestSequence == 0) {
                HttpReporter.reportLog(1, false, "===ApplicationFirstChannel===");
            }
            stats.requestId = ++requestSequence;
        }
    }

    /**
     * True when no call exists yet, after cancel clears it, when OkHttp reports it canceled, or
     * when the check throws. The event-stream path creates no call, so this stays true there.
     */
    private boolean isCanceled() {
        try {
            return !(activeCall != null && !activeCall.isCanceled());
        } catch (Throwable e) {
        }
        return true;
    }

    /**
     * Lets the call's own state decide whether to stay quiet.
     */
    private void notifyError(String msg) {
        notifyError(msg, isCanceled());
    }

    /**
     * The partial file is deleted even when logging and the listener callback are suppressed as
     * canceled. A caller that tells a canceled request apart itself passes canceled, as for a
     * failure before a call exists, which isCanceled cannot tell apart.
     */
    private void notifyError(String msg, boolean canceled) {
        if (!canceled) {
            HttpReporter.reportLog(stats.requestId, true, msg);
        }
        if (!resumable) {
            deleteFile();
        }
        if (!canceled) {
            if (listener != null) {
                listener.onHttpEvent(this, 0, msg);
            }
        }
    }

    /**
     * Packs download progress into ServerInfo: address is filePath, type is contentLength, status
     * is downloadedBytes, host is lastModified. Example: 4096 bytes written of a 10000-byte body
     * give type 10000 and status 4096.
     */
    private void notifyEvent(int status) {
        if (listener != null) {
            ServerInfo info = new ServerInfo();
            info.address = filePath;
            info.type = contentLength;
            info.status = downloadedBytes;
            info.host = lastModified;
            listener.onHttpEvent(this, status, info);
        }
    }

    /**
     * Signs the body, the sorted query, the path and a timestamp, then sends the request with the
     * signature headers. Any exception is printed and reported to the listener when one is set.
     */
    private void performSignedRequest(String baseUrl, String apiPath, Map<String, String> queryParams, int method, int bodyType, boolean useEventStream) {
        try {
            // An empty base URL or path ends the request with event 0 before anything is signed.
            if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(apiPath)) {
                listener.onHttpEvent(this, 0, "baseUrl invalid");
                return;
            }
            // The query goes through Uri and back, so values are signed in decoded form and only
            // the first value of a repeated name is kept.
            Uri uri = buildUri(baseUrl, apiPath, queryParams);
            Map<String, String> parsedParams = parseQueryParams(uri);
            String queryString = buildQueryString(parsedParams);
            // Shifted by HttpReporter.serverTimeOffset to follow the server's clock; the same
            // value is signed and sent in X-SIG-Timestamp.
            long signTimestampMs = System.currentTimeMillis() + HttpReporter.serverTimeOffset;
            String body = bodyBytes != null ? new String(bodyBytes) : "";
            // Worked example: no body, query {b:2, a:1}, path /v1/x and time 1000 give raw
            // "&a=1&b=2&/v1/x&1000".
            String raw = body + "&" + queryString + "&" + apiPath + "&" + signTimestampMs;
            String string = signData(raw, getSecurity());
            // These headers stay in requestHeaders, and each later signed call on this instance
            // overwrites them.
            putHeader("X-AppId", getMethod());
            putHeader("X-SIG-Timestamp", String.valueOf(signTimestampMs));
            putHeader("X-SIG-Alg", "RSA-SHA256");
            putHeader("X-SIG-Sign", string);
            // The sorted query, not the caller's order, goes on the URL, so the signed string
            // matches what is sent. The last argument is doRequest's sseEnabled, so useEventStream
            // opens an EventSource.
            doRequest(false, baseUrl + apiPath + "?" + queryString, method, bodyType, useEventStream);
        } catch (Throwable e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onHttpEvent(this, 0, "performSignedRequest error:" + e);
            }
        }
    }

    /**
     * Passes its flag as doRequest's first parameter with sseEnabled false: a true flag runs the
     * call synchronously through handleResponse rather than opening an event stream.
     */
    private void performRequest(boolean useEventStream, String requestUrl, int method, int bodyType) {
        doRequest(useEventStream, requestUrl, method, bodyType, false);
    }

    /**
     * Stores the target and mode, builds the OkHttp request and sends it one of three ways:
     * synchronously when useEventStream is set, as an EventSource when sseEnabled is set,
     * otherwise enqueued with callbacks on OkHttp's threads. callCreated tells the final catch
     * whether isCanceled reflects a real call yet.
     */
    private void doRequest(boolean useEventStream, String requestUrl, int method, int bodyType, boolean sseEnabled) {
        boolean callCreated = false;
        try {
            // Net type -1 from the provider stops before any request is built; these early exits
            // call the listener directly.
            if (response != null && response.getNetType() == -1) {
                listener.onHttpEvent(this, 0, "net invalid");
                return;
            }
            if (NetUtils.isNullString(requestUrl)) {
                listener.onHttpEvent(this, 0, "url is null");
                return;
            }
            // resolveUrl lets a subclass rewrite the URL; the result is what gets sent and what
            // getUrl returns.
            this.url = resolveUrl(requestUrl);
            this.method = method;
            this.bodyType = bodyType;
            // Truncates filePath before a non-resumable bodyType 2 request, except for a form POST
            // without fileUpload. streamToFile appends, so this gives it an empty file to start
            // from. An If-Modified-Since download keeps its file until a body arrives.
            if (!((this.method == 1 && !this.fileUpload) || this.bodyType != 2 || this.resumable || this.ifModifiedSince)) {
                deleteFile();
            }
            Request.Builder requestBuilder = new Request.Builder()
                    .url(this.url)
                    .tag(this.stats);
            this.stats.retryCount = this.retryCount;
            this.stats.api = requestUrl;
            // Bit 1 of stats.statusCode records that the provider reported net type 3 at send
            // time.
            if (this.response != null && this.response.getNetType() == 3) {
                this.stats.statusCode |= 1;
            }
            // Only the event-stream path adds Accept: text/event-stream.
            Headers headers = this.buildHeaders(sseEnabled);
            requestBuilder.headers(headers);
            // A method value other than 0, 1 or 2 leaves the builder's default GET.
            switch (this.method) {
                case 0:
                    requestBuilder = requestBuilder.get();
                    break;
                case 1:
                    // POST takes its body from buildRequestBody; GET and HEAD send none.
                    requestBuilder = requestBuilder.post(this.buildRequestBody());
                    break;
                case 2:
                    requestBuilder = requestBuilder.head();
                    break;
                default:
            }
            // Attached to stats before buildClient receives it. When its onResponse runs it
            // records the status, takes a redirect's Location into url and publishes the response
            // headers.
            this.stats.response = new HttpListener() {
                @Override
                public void onRequest(Request request) {
                }

                @Override
                public void onResponse(Response httpResponse) {
                    if (httpResponse != null) {
                        AbstractHttpRequest.this.statusCode = httpResponse.code();
                        // On 301, 302 or 303 the Location is read by reflection from the body's
                        // own headers field, and a non-empty value replaces url, so getUrl then
                        // returns the redirect target; failures are printed and ignored.
                        if (AbstractHttpRequest.this.isRedirect() && httpResponse.body() != null) {
                            try {
                                RealResponseBody okHttpResponseBody = (RealResponseBody) httpResponse.body();
                                Headers okhttpHeader = (Headers) getFieldValue(okHttpResponseBody, "headers");
                                String locationUrl = okhttpHeader.get("location");
                                if (!TextUtils.isEmpty(locationUrl)) {
                                    AbstractHttpRequest.this.url = locationUrl;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        // Headers are stored only when a listener is set; without one,
                        // getResponseHeader and getContentLength see nothing new.
                        if (AbstractHttpRequest.this.listener != null) {
                            AbstractHttpRequest.this.saveResponseHeaders(httpResponse.headers());
                            if (AbstractHttpRequest.this.ifModifiedSince) {
                                AbstractHttpRequest.this.lastModified = AbstractHttpRequest.this.responseHeaders.get("last-modified");
                            }
                            AbstractHttpRequest.this.listener.onHttpEvent(AbstractHttpRequest.this, 10, AbstractHttpRequest.this.responseHeaders);
                        }
                    }
                }
            };
            Request request = requestBuilder.build();
            HttpUrl currentUrl = request.url();
            this.host = currentUrl.host();
            this.path = currentUrl.encodedPath();
            // A client is built for each request from its stats.
            OkHttpClient okHttpClient = HttpReporter.buildClient(stats);
            if (!sseEnabled) {
                activeCall = okHttpClient.newCall(request);
                callCreated = true;
                if (useEventStream) {
                    // Blocks the calling thread until the whole response has been handled.
                    handleResponse(activeCall.execute());
                } else {
                    activeCall.enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException exception) {
                            // Failure is reported unless an exception handler takes it or the call
                            // was canceled, so a cancel gives no error event.
                            if ((AbstractHttpRequest.this.exceptionHandler == null || !AbstractHttpRequest.this.exceptionHandler.handle(AbstractHttpRequest.this, exception)) && !AbstractHttpRequest.this.isCanceled()) {
                                AbstractHttpRequest.this.notifyError("call error:" + exception);
                                HttpReporter.reportError(999, stats.netType, exception.toString(), host, path, exception);
                                AbstractHttpRequest.this.stats.statusCode |= 2;
                                HttpReporter.reportFinish(stats);
                            }
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            AbstractHttpRequest.this.handleResponse(response);
                        }
                    });
                }
            } else {
                // Event streams get a derived client with 100-second connect, read and write
                // timeouts, so the stream may stay silent up to 100 seconds between data.
                OkHttpClient streamingClient = okHttpClient.newBuilder()
                        .connectTimeout(100, TimeUnit.SECONDS)
                        .readTimeout(100, TimeUnit.SECONDS)
                        .writeTimeout(100, TimeUnit.SECONDS)
                        .build();
                EventSource.Factory factory = EventSources.createFactory(streamingClient);
                // No activeCall is set on this path, so cancel reaches the stream only through
                // cancelEventSource.
                AbstractHttpRequest.this.eventSource = factory.newEventSource(request, new EventSourceListener() {
                    @Override
                    public void onClosed(EventSource eventSource) {
                        super.onClosed(eventSource);
                        String msg = "";
                        if (AbstractHttpRequest.this.listener != null) {
                            AbstractHttpRequest.this.listener.onHttpEvent(AbstractHttpRequest.this, 16, msg);
                        }
                        HttpReporter.reportLog(stats.requestId, false, "event source closed");
                    }

                    @Override
                    public void onEvent(EventSource eventSource, String id, String type, String data) {
                        super.onEvent(eventSource, id, type, data);
                        onEventData(data);
                        HttpReporter.reportLog(stats.requestId, false, "event source onEvent: id:" + id + " type:" + type + " data:" + data);
                    }

                    @Override
                    public void onFailure(EventSource eventSource, Throwable t, Response response) {
                        super.onFailure(eventSource, t, response);
                        if (AbstractHttpRequest.this.listener != null) {
                            String msg = "";
                            // A failure without a Throwable sends an empty message; the response,
                            // when present, only goes to the log.
                            if (t == null) {
                                msg = "";
                            } else {
                                msg = t.getMessage();
                            }
                            AbstractHttpRequest.this.listener.onHttpEvent(AbstractHttpRequest.this, 17, msg);
                        }
                        if (t != null) {
                            HttpReporter.reportLog(AbstractHttpRequest.this.stats.requestId, false, "event source failure:" + t.getMessage());
                        } else if (response != null) {
                            HttpReporter.reportLog(AbstractHttpRequest.this.stats.requestId, false, "event source failure:" + response);
                        }
                    }

                    @Override
                    public void onOpen(EventSource eventSource, Response response) {
                        super.onOpen(eventSource, response);
                        if (AbstractHttpRequest.this.listener != null) {
                            // The payload is the response's string form, not its body.
                            AbstractHttpRequest.this.listener.onHttpEvent(AbstractHttpRequest.this, 15, response.toString());
                        }
                        HttpReporter.reportLog(stats.requestId, false, "event source open");
                    }
                });
            }
        } catch (SocketTimeoutException e) {
            if ((this.exceptionHandler == null || !this.exceptionHandler.handle(this, e)) && !this.isCanceled()) {
                this.notifyError("performRequest error:" + e);
                HttpReporter.reportError(2, this.host, this.stats.netType, this.path, e.getMessage());
                this.stats.statusCode |= 2;
                HttpReporter.reportFinish(this.stats);
            }
        } catch (Throwable throwable) {
            // Before a call exists isCanceled is true, so callCreated lets those early failures
            // still be reported, with canceled passed as false.
            if ((this.exceptionHandler == null || !this.exceptionHandler.handle(this, throwable)) && (!callCreated || !this.isCanceled())) {
                this.notifyError("performRequest error:" + throwable, false);
                HttpReporter.reportError(999, this.stats.netType, throwable.toString(), this.host, this.path, throwable);
                this.stats.statusCode |= 2;
                HttpReporter.reportFinish(this.stats);
            }
        }
    }

    /**
     * Names are lower-cased and a repeated name keeps only its last value, so two Set-Cookie lines
     * leave the second under "set-cookie". Entries from earlier responses on this instance stay
     * unless overwritten.
     */
    private void saveResponseHeaders(Headers headers) {
        for (int i = 0; i < headers.size(); i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            responseHeaders.put(name.toLowerCase(), value);
        }
    }

    /**
     * Appends the body to filePath in bufferSize chunks, sending event 8 after each write, and
     * returns false if a cancel is seen between reads. Appending keeps a resumable file's earlier
     * bytes; non-resumable downloads start from a file deleted beforehand. Parent directories are
     * created when the file does not exist yet.
     */
    private boolean streamToFile(Response response) throws IOException {
        Response responseWithProgress = response.newBuilder()
                .body(new ProgressResponseBody(response.body(), listener, this))
                .build();
        boolean success = true;
        InputStream inputBodyStream = null;
        final byte[] buffer = new byte[bufferSize];
        FileOutputStream fileOutputStream = null;
        try {
            inputBodyStream = responseWithProgress.body().byteStream();
            contentLength = (int) responseWithProgress.body().contentLength();
            if (!NetUtils.isExistingFile(filePath)) {
                NetUtils.mkdirsForPath(filePath);
            }
            fileOutputStream = new FileOutputStream(filePath, true);
            while (true) {
                int readLength = inputBodyStream.read(buffer);
                if (readLength == -1) {
                    break;
                }
                // Bytes read after a cancel are dropped rather than written.
                if (!isCanceled()) {
                    downloadedBytes += readLength;
                    fileOutputStream.write(buffer, 0, readLength);
                    notifyEvent(8);
                } else {
                    success = false;
                    break;
                }
            }
            fileOutputStream.flush();
            return success;
        } finally {
            Util.closeQuietly(inputBodyStream);
            Util.closeQuietly(fileOutputStream);
            Util.closeQuietly(responseWithProgress);
        }
    }

    /**
     * Reads the saved content-length response header: missing gives 0, and an unparsable value
     * such as "abc" is logged and also gives 0.
     */
    @SuppressWarnings("unused")
    public int getContentLength() {
        String contentLength = responseHeaders.get("content-length");
        try {
            return TextUtils.isEmpty(contentLength) ? 0 : Integer.parseInt(contentLength);
        } catch (Exception e) {
            HttpReporter.reportLog(stats.requestId, true, "parse content-length err:" + e.getMessage());
        }
        return 0;
    }

    /**
     * The key is lower-cased to match saveResponseHeaders, so "Last-Modified" finds
     * "last-modified"; a null key throws.
     */
    public String getResponseHeader(String key) {
        return responseHeaders.get(key.toLowerCase());
    }

    /**
     * Returns the live map, so callers see later responses' headers and their own changes affect
     * this instance.
     */
    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    // URL building helper
    public Uri buildUri(String baseUrl, String path, Map<String, String> params) {
        StringBuilder queryBuilder = new StringBuilder();
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            String value = params.get(key);
            if (queryBuilder.length() == 0) {
                queryBuilder.append(key);
                queryBuilder.append("=");
                queryBuilder.append(value);
            } else {
                queryBuilder.append("&");
                queryBuilder.append(key);
                queryBuilder.append("=");
                queryBuilder.append(value);
            }
        }
        String fullUrl = baseUrl + path + "?" + queryBuilder.toString();
        return Uri.parse(fullUrl);
    }

    // ===== Deprecated shortcuts =====

    @Deprecated
    public void getLegacy(String url) {
        // Asking for identity encoding stops OkHttp's transparent gzip, so bytes arrive as sent;
        // the header stays for later requests on this instance.
        putHeader("Accept-Encoding", "identity");
        performRequest(false, url, 0, 1);
    }

    @Deprecated
    public void postLegacy(String url, byte[] body) {
        this.bodyBytes = body;
        putHeader("Accept-Encoding", "identity");
        performRequest(false, url, 1, 1);
    }

    // ===== Public API =====

    public void get(String url) {
        // Delivers the body as bytes in event 6.
        performRequest(false, url, 0, 1);
    }

    /**
     * bodyBytes stays set, so later POSTs on this instance send it again unless replaced.
     */
    public void post(String url, byte[] body) {
        this.bodyBytes = body;
        performRequest(false, url, 1, 1);
    }

    /**
     * Writes into filePath from scratch: doRequest deletes the file first and a failure deletes
     * the partial copy. The ifModifiedSince flag is not cleared here.
     */
    public void download(String url, String filePath) {
        this.filePath = filePath;
        this.resumable = false;
        performRequest(false, url, 0, 2);
    }

    /**
     * Keeps the existing file, appends the new body and keeps a partial file on failure; this
     * class adds no Range header.
     */
    public void downloadResumable(String url, String filePath) {
        this.filePath = filePath;
        this.resumable = true;
        performRequest(false, url, 0, 2);
    }

    /**
     * A 304 answer gives event 9 and leaves the file; a new body replaces it and its Last-Modified
     * is reported in ServerInfo.host. An empty lastModified sends an unconditional request.
     */
    public void downloadIfModified(String url, String filePath, String lastModified) {
        this.filePath = filePath;
        this.resumable = false;
        this.ifModifiedSince = true;
        if (lastModified != null && lastModified.length() > 0) {
            putHeader("If-Modified-Since", lastModified);
        }
        performRequest(false, url, 0, 2);
    }

    /**
     * Sends formMap and the file at filePath as multipart/form-data and delivers the reply as text
     * in event 5.
     */
    public void postForm(String url, Map<String, String> formMap, String filePath, boolean resumable) {
        this.formParams = formMap;
        this.filePath = filePath;
        // filePath is the file uploaded; passing resumable true keeps it when the request fails.
        this.resumable = resumable;
        performRequest(false, url, 1, 2);
    }

    /**
     * Sends form as the raw body, with its Content-Type header or form-urlencoded; fileUpload
     * sends bodyType 2 down the download path, so the response is written into filePath after any
     * old file is deleted.
     */
    public void postFileUpload(String url, byte[] form, String filePath) {
        this.bodyBytes = form;
        this.filePath = filePath;
        this.resumable = false;
        this.fileUpload = true;
        performRequest(false, url, 1, 2);
    }

    /**
     * Only status and headers come back: event 10 with the header map, nothing from the body.
     */
    public void head(String url) {
        performRequest(false, url, 2, 3);
    }

    /**
     * Collects the decoded first value of each query name; a null value is skipped.
     */
    public Map<String, String> parseQueryParams(Uri uri) {
        Map<String, String> params = new HashMap<>();
        Set<String> paramNames = uri.getQueryParameterNames();
        if (paramNames != null && !paramNames.isEmpty()) {
            for (String name : paramNames) {
                String value = uri.getQueryParameter(name);
                if (value != null) {
                    params.put(name, value);
                }
            }
        }
        return params;
    }

    /**
     * GET whose body is delivered as text in event 5.
     */
    public void fetch(String url) {
        performRequest(false, url, 0, 0);
    }

    /**
     * POSTs form as application/x-www-form-urlencoded unless bodyBytes is already set, which takes
     * precedence.
     */
    public void postFormParams(String url, Map<String, String> form) {
        this.formParams = form;
        performRequest(false, url, 1, 0);
    }

    /**
     * Like post, but the reply comes as text in event 5.
     */
    public void postBytes(String url, byte[] bytes) {
        this.bodyBytes = bytes;
        performRequest(false, url, 1, 0);
    }

    /**
     * Runs a blocking GET on the calling thread and delivers the whole body as event 5 text; the
     * EventSource path with events 14 to 17 is reached only through signed requests.
     */
    public void streamEvents(String url) {
        performRequest(true, url, 0, 0);
    }

    /**
     * Blocking form POST with a text reply.
     */
    public void streamEventsForm(String url, Map<String, String> form) {
        this.formParams = form;
        performRequest(true, url, 1, 0);
    }

    /**
     * Blocking byte POST with a text reply.
     */
    public void streamEventsBytes(String url, byte[] bytes) {
        this.bodyBytes = bytes;
        performRequest(true, url, 1, 0);
    }

    /**
     * Picks POST when bytes is non-null and GET otherwise, always with a text reply.
     */
    public void requestSigned(String baseUrl, String apiPath, Map<String, String> queryParams, byte[] bytes, boolean useEventStream) {
        this.bodyBytes = bytes;
        int method = 0;
        if (this.bodyBytes != null) {
            method = 1;
            performSignedRequest(baseUrl, apiPath, queryParams, method, 0, useEventStream);
        } else {
            performSignedRequest(baseUrl, apiPath, queryParams, method, 0, useEventStream);
        }
    }

    /**
     * Signed GET against getBaseUrl without an event stream.
     */
    public void getSigned(String apiPath, Map<String, String> queryParams) {
        getSignedWithFlag(apiPath, queryParams, false);
    }

    public void getSignedWithFlag(String apiPath, Map<String, String> queryParams, boolean useEventStream) {
        requestSigned(getBaseUrl(), apiPath, queryParams, null, useEventStream);
    }

    /**
     * Supplies the key parameters signData passes to JNISecurity; a subclass can override to sign
     * with others.
     */
    @Override
    protected JNISecurity.SecurityParams getSecurity() {
        return JNISecurity.b.SHICHANG;
    }

    public void postSigned(String apiPath, Map<String, String> queryParams, byte[] bytes) {
        postSignedWithFlag(apiPath, queryParams, bytes, false);
    }

    public void postSignedWithFlag(String apiPath, Map<String, String> queryParams, byte[] bytes, boolean useEventStream) {
        requestSigned(getBaseUrl(), apiPath, queryParams, bytes, useEventStream);
    }

    /**
     * Only 301, 302 and 303 count; 307 and 308 do not.
     */
    public boolean isRedirect() {
        return statusCode == 301 || statusCode == 302 || statusCode == 303;
    }

    /**
     * Stored for call() to return.
     */
    public void setUserData(Object object) {
        tag = object;
    }

    /**
     * Creates stats if absent; the extra travels with the stats object.
     */
    public void setRequestExtra(Object extra) {
        if (stats == null) {
            stats = new RequestStats();
        }
        stats.payload = extra;
    }

    /**
     * Adds to whichever map formParams holds now, including a map passed earlier to postForm or
     * postFormParams.
     */
    public void addFormParam(String key, String value) {
        formParams.put(key, value);
    }

    /**
     * Values below 1 become 1, so 0 gives 1.
     */
    public void setRetryCount(int count) {
        this.retryCount = Math.max(count, 1);
    }

    /**
     * Later keys overwrite earlier values; a null map does nothing.
     */
    public void addFormParams(HashMap<String, String> params) {
        if (params != null) {
            Set<Map.Entry<String, String>> entrySet = params.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                formParams.put(entry.getKey(), entry.getValue());
            }
        }
    }

    public void setListener(HttpEventListener listener) {
        this.listener = listener;
    }

    /**
     * Cancels and drops a live call, then stops any event stream. Afterwards isCanceled is true,
     * so pending callbacks stay silent and a running download stops at its next read.
     */
    public void cancel() {
        if (!isCanceled()) {
            activeCall.cancel();
            activeCall = null;
            HttpReporter.reportLog(stats.requestId, false, "cancel ");
        }
        cancelEventSource();
    }

    public void setExceptionHandler(ExceptionHandler handler) {
        this.exceptionHandler = handler;
    }

    /**
     * Errors from cancel are printed and ignored.
     */
    public void cancelEventSource() {
        try {
            if (eventSource != null) {
                eventSource.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Non-positive sizes are ignored; the new size applies from the next streamToFile.
     */
    public void setBufferSize(int bufferSize) {
        if (bufferSize <= 0) {
            return;
        }
        this.bufferSize = bufferSize;
    }

    /**
     * Sorted query used both for signing and as the sent query: keys in String order, which puts
     * upper case before lower case, entries with an empty key or value dropped, nothing encoded.
     * Example: {b:2, A:x, c:""} gives "A=x&b=2".
     */
    @SuppressWarnings("all")
    protected String buildQueryString(Map<String, String> params) {
        //递增排序方法#1.将所有参数key按照字母a-z的顺序排序
        ArrayList keySet = new ArrayList(params.keySet());
        Collections.sort(keySet);
        StringBuilder builder = new StringBuilder();
        //递增排序方法#2拼接请求query字符串，跳过空的key或value
        for (Object key : keySet) {
            if (TextUtils.isEmpty((CharSequence) key)) continue;
            String value = params.get(key);
            if (TextUtils.isEmpty((CharSequence) value)) continue;
            if (builder.length() == 0) {
                builder.append((String) key);
                builder.append("=");
                builder.append(value);
                continue;
            }
            builder.append("&");
            builder.append((String) key);
            builder.append("=");
            builder.append(value);
        }
        return builder.toString();
    }

    /**
     * Replaces any value under the same exact key; case is not folded.
     */
    public void putHeader(String key, String value) {
        requestHeaders.put(key, value);
    }

    /**
     * Does nothing when filePath is null or empty.
     */
    public void deleteFile() {
        if (filePath != null && filePath.length() != 0) {
            NetUtils.deleteFile(filePath);
        }
    }

    /**
     * Same replacement rule as putHeader; a null map does nothing.
     */
    public void addHeaders(Map<String, String> headers) {
        if (headers != null) {
            Set<Map.Entry<String, String>> entrySet = headers.entrySet();
            for (Map.Entry<String, String> entry : entrySet) {
                requestHeaders.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Signs the platform-default bytes of data through JNISecurity and returns them in Base64 with
     * flag 2, NO_WRAP, so the header value has no line breaks. Failures become
     * IllegalStateException, which performSignedRequest reports as event 0.
     */
    protected String signData(String data, JNISecurity.SecurityParams security) {
        try {
            return Base64.encodeToString(JNISecurity.c(security, data.getBytes()), 2);
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IllegalStateException("signData failed", e);
        }
    }

    /**
     * Returns the object given to setUserData.
     */
    public Object call() {
        return tag;
    }

    protected boolean isTrustedHost(String host) {
        return HttpReporter.isTrustedHost(host);
    }

    @Deprecated
    public void onLegacyProgress(long current, long total) {
        // no-op
    }

    @Deprecated
    public void onLegacyComplete() {
        // no-op
    }

    /** Returns the current request URL. */
    public String getUrl() {
        return url;
    }

    /** Hook for subclasses to rewrite the request URL before it is sent. */
    protected String resolveUrl(String inputUrl) {
        return inputUrl;
    }

    /**
     * Shared by every instance and changed only inside init's class lock.
     */
    private static long requestSequence;

}
