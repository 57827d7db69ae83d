/*
 * Sends the request down the rest of the chain first, then records the URL's host, encoded path
 * and scheme in the RequestStats carried as the request tag. It reports 300 to 303 responses at
 * once and records the server clock offset on a 401. Last, it forces Cache-Control to no-store
 * unless the response is JSON that already has its own Cache-Control. The request tag must hold a
 * RequestStats for any of this to run.
 */
package net.jalvovia;

import android.text.TextUtils;

import com.torbedor.net.HttpReporter;
import com.torbedor.net.RequestStats;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Date;
import java.util.Iterator;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.HttpDate;

public class CacheControlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // The network call runs before any stats are written, so an IOException from proceed
        // leaves the tag as it was and goes on to the caller.
        Response response = chain.proceed(request);
        Headers responseHeaders = response.headers();
        RequestStats requestStats = (RequestStats) request.tag();
        if (request.url() != null) {
            // The fields get host, encoded path and scheme in that order, whatever their names
            // say; RetryInterceptor writes the same three values.
            requestStats.errorDetail = request.url().host();
            requestStats.query = request.url().encodedPath();
            requestStats.traceInfo = request.url().scheme();
        }
        if (requestStats.cacheable) {
            // OR keeps flag bits set elsewhere, such as 0x10 from RetryInterceptor, and repeating
            // it changes nothing.
            requestStats.statusCode |= 8;
        }
        switch (response.code()) {
            case HttpURLConnection.HTTP_MULT_CHOICE:
            case HttpURLConnection.HTTP_MOVED_TEMP:
            case HttpURLConnection.HTTP_MOVED_PERM:
            case HttpURLConnection.HTTP_SEE_OTHER:
                // Only 300, 301, 302 and 303 are handled here; other codes such as 307 fall
                // through with no error code set. The reset runs after report, so report sees the
                // filled-in fields.
                requestStats.errorCode = response.code();
                HttpReporter.report(requestStats);
                requestStats.reset();
                break;
            case HttpURLConnection.HTTP_UNAUTHORIZED:
                // remember the offset between server time and local time
                String dateStr1 = responseHeaders.get("date");
                if (!TextUtils.isEmpty(dateStr1)) {
                    // A null parse result becomes 0 and is skipped by the check below.
                    Date date = HttpDate.parse(dateStr1);
                    long time = date != null ? date.getTime() : 0;
                    if (time > 0) {
                        // Positive when the server clock is ahead: a server time of 1,005,000 ms
                        // against a local 1,000,000 ms stores 5000.
                        HttpReporter.serverTimeOffset = time - System.currentTimeMillis();
                    }
                }
                break;
        }
        boolean setCache = false;
        boolean isJsonResponse = false;
        // Headers.get returns the last value for a name, so a repeated Content-Type is tested only
        // by its last value.
        Iterator<String> iterator = responseHeaders.names().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = responseHeaders.get(key);
            if (!TextUtils.isEmpty(key) && "Cache-Control".equalsIgnoreCase(key)) {
                setCache = true;
            }
            if (!TextUtils.isEmpty(key) && "Content-Type".equalsIgnoreCase(key) && !TextUtils.isEmpty(value) && value.contains("application/json")) {
                isJsonResponse = true;
            }
        }
        // JSON that has its own Cache-Control passes through unchanged. JSON without one, or an
        // HTML page with max-age=60, gets its Cache-Control replaced, since header() removes every
        // existing value first.
        if (setCache && isJsonResponse)
            return response;
        else
            return response.newBuilder().header("Cache-Control", "no-store, max-age=0").build();
    }
}
