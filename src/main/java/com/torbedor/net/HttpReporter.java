package com.torbedor.net;

import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;

import log.upload.LogRecord;
import log.upload.LogRecordQueue;
import net.jalvovia.CacheControlInterceptor;
import net.jalvovia.HttpListener;
import net.jalvovia.RetryInterceptor;
import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Logging and error reporting of the net layer, and the shared OkHttp client. Log lines go to the
 * LogSink of the latest request; errors, redirects and DNS events become records of the net-error
 * log queue (LogRecordQueue), which HttpChannelErrLogUploader writes out and uploads.
 */
public final class HttpReporter {

    private static final String TAG = "HttpChannel";
    private static final int MAX_QUEUED_RECORDS = 1000;
    private static final long HTTP_CACHE_SIZE = 10 * 1024 * 1024;

    /**
     * Server clock minus device clock in ms, learnt from the Date header of a 401 reply.
     */
    public static volatile long serverTimeOffset;

    private static volatile LogSink logSink;
    private static OkHttpClient client;

    private HttpReporter() {
    }

    /**
     * A request starts: its log sink becomes the one the log lines go to.
     */
    public static void reportStart(LogSink sink) {
        if (sink != null) {
            logSink = sink;
        }
    }

    public static void reportLog(long requestId, boolean error, String msg) {
        LogSink sink = logSink;
        if (sink == null) {
            return;
        }
        String line = "[" + requestId + "] " + msg;
        if (error) {
            sink.E(TAG, line);
        } else {
            sink.I(TAG, line);
        }
    }

    public static void log(long requestId, boolean error, String msg) {
        reportLog(requestId, error, msg);
    }

    /**
     * An HTTP status error.
     */
    public static void reportError(int type, int statusCode, String path, String netType, String host) {
        JSONObject json = newRecord(type, host, path, netType);
        put(json, "code", statusCode);
        enqueue(json, netType);
    }

    /**
     * A failure with an exception.
     */
    public static void reportError(int type, String netType, String detail, String host, String path, Throwable e) {
        JSONObject json = newRecord(type, host, path, netType);
        put(json, "detail", detail);
        if (e != null) {
            putErrorInfo(e, json);
        }
        enqueue(json, netType);
    }

    /**
     * A timeout.
     */
    public static void reportError(int type, String host, String netType, String path, String detail) {
        JSONObject json = newRecord(type, host, path, netType);
        put(json, "detail", detail);
        enqueue(json, netType);
    }

    /**
     * A redirect (300 to 303) seen on the way.
     */
    public static void report(RequestStats stats) {
        JSONObject json = newRecord(3, stats.errorDetail, stats.query, stats.netType);
        put(json, "code", stats.errorCode);
        put(json, "scheme", stats.traceInfo);
        put(json, "api", stats.api);
        enqueue(json, stats.netType);
    }

    /**
     * A DNS event of a host: 5 refresh lookup failed, 6 DNSPod lookup failed.
     */
    public static void report(int type, String host) {
        enqueue(newRecord(type, host, null, null), null);
    }

    /**
     * A hijacked DNS answer of a host (type 1), and whether the DNSPod answer replaced it.
     */
    public static void report(int type, String host, InetAddress address, Boolean fixed) {
        JSONObject json = newRecord(type, host, null, null);
        put(json, "ip", address == null ? "" : address.getHostAddress());
        put(json, "fixed", fixed);
        enqueue(json, null);
    }

    /**
     * A request ends: its time and outcome go to the log.
     */
    public static void reportFinish(RequestStats stats) {
        stats.endTime = System.currentTimeMillis();
        long cost = stats.startTime > 0 ? stats.endTime - stats.startTime : -1;
        boolean failed = (stats.statusCode & 2) != 0;
        reportLog(stats.requestId, failed, "finish code:" + stats.errorCode + " flags:" + stats.statusCode
                + " length:" + stats.contentLength + " cost:" + cost + "ms " + stats.api);
    }

    /**
     * The client every request runs on (DNS through HostResolver, retries, cache-control, the
     * request's HttpListener); it notes the start time in the stats.
     */
    public static synchronized OkHttpClient buildClient(RequestStats stats) {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .dns(new HostResolver())
                    .addInterceptor(new RetryInterceptor())
                    .addNetworkInterceptor(new CacheControlInterceptor())
                    .addNetworkInterceptor(new ListenerInterceptor());
            try {
                builder.cache(new Cache(new File(PATH.getCacheDir() + "http"), HTTP_CACHE_SIZE));
            } catch (Throwable e) {
                reportLog(-1, true, "no http cache:" + e);
            }
            client = builder.build();
        }
        if (stats != null) {
            stats.startTime = System.currentTimeMillis();
        }
        return client;
    }

    /**
     * Whether the host is one of the app's own servers.
     */
    public static boolean isTrustedHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        return host.equalsIgnoreCase(hostOf(URL.URL_BASE_PHP)) || host.equalsIgnoreCase(hostOf(URL.URL_AIGC_BASE))
                || host.equalsIgnoreCase(hostOf(URL.URL_AIGC_BASE_Test));
    }

    /**
     * Puts the exception's class name ("error_name") and message ("error_detail") into json.
     */
    public static void putErrorInfo(Throwable e, JSONObject json) {
        put(json, "error_name", e.getClass().getName());
        put(json, "error_detail", String.valueOf(e.getMessage()));
    }

    private static String hostOf(String url) {
        return TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
    }

    private static JSONObject newRecord(int type, String host, String path, String netType) {
        JSONObject json = new JSONObject();
        put(json, "type", type);
        put(json, "host", host);
        put(json, "path", path);
        put(json, "net", netType);
        return json;
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (Exception e) {
            // only fails for non-finite numbers
        }
    }

    private static void enqueue(JSONObject json, String netType) {
        reportLog(-1, true, json.toString());
        LogRecordQueue queue = LogRecordQueue.getInstance();
        if (queue.size() >= MAX_QUEUED_RECORDS) {
            return;
        }
        LogRecord record = new LogRecord();
        record.time = System.currentTimeMillis();
        record.data = json.toString();
        try {
            record.netType = netType == null ? 0 : Integer.parseInt(netType);
        } catch (NumberFormatException e) {
            record.netType = 0;
        }
        try {
            queue.enqueue(record);
        } catch (Exception e) {
            reportLog(-1, true, "log queue error:" + e);
        }
    }

    /**
     * Tells the request's HttpListener (kept in its RequestStats tag) about each request sent and
     * each response received, redirects included.
     */
    private static class ListenerInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Object tag = request.tag();
            HttpListener listener = tag instanceof RequestStats ? ((RequestStats) tag).response : null;
            if (listener != null) {
                listener.onRequest(request);
            }
            Response response = chain.proceed(request);
            if (listener != null) {
                listener.onResponse(response);
            }
            return response;
        }
    }
}
