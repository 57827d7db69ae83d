/*
 * Runs the rest of the chain up to requestStats.retryCount times, waiting 300 ms between attempts,
 * and returns the first response that arrives. It fills the same URL fields of the tag's
 * RequestStats as CacheControlInterceptor. It flags the first failure in statusCode, and on the
 * last failure it stores error details before rethrowing.
 */
package net.jalvovia;

import com.torbedor.net.HttpReporter;
import com.torbedor.net.RequestStats;

import java.io.IOException;
import java.util.NoSuchElementException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class RetryInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestStats requestStats = (RequestStats) request.tag();
        if (request.url() != null) {
            requestStats.errorDetail = request.url().host();
            requestStats.query = request.url().encodedPath();
            requestStats.traceInfo = request.url().scheme();
        }
        int retryCount = 0;
        Response response = null;
        boolean shouldRetry = true;
        // With retryCount 3, attempts run at counts 0, 1 and 2, and the third failure raises the
        // count to 3 and rethrows; the field is the total number of attempts, not the number of
        // extra ones.
        while (shouldRetry && retryCount < requestStats.retryCount) {
            try {
                response = chain.proceed(request);
                shouldRetry = false;
            } catch (IOException e) {
                boolean isCall = false;
                try {
                    // If the cancellation check itself throws, that is swallowed and treated as
                    // not cancelled, so retrying goes on.
                    isCall = chain.call().isCanceled();
                } catch (Throwable ignore) {
                }
                if (isCall) {
                    // A cancelled call is never retried, and no error details are stored for it.
                    throw e;
                }
                if (retryCount == 0) {
                    // Set only on the first failed attempt; OR keeps bit 8 from
                    // CacheControlInterceptor.
                    requestStats.statusCode |= 0x10;
                }
                retryCount++;
                if (retryCount < requestStats.retryCount) {// 尝试重发
                    shouldRetry = true;
                    try {
                        // If the sleep is interrupted, the log line is skipped but the next
                        // attempt still runs.
                        Thread.sleep(300);
                        HttpReporter.log(requestStats.requestId, false, "Retry: " + retryCount);
                    } catch (InterruptedException ie) {
                        ie.printStackTrace();
                    }
                } else {
                    JSONObject jsonObject = new JSONObject();
                    HttpReporter.putErrorInfo(e, jsonObject);
                    // Read from the error_detail and error_name keys of the JSON filled by
                    // putErrorInfo; optString gives an empty string for a missing key.
                    requestStats.url = jsonObject.optString("error_detail");
                    requestStats.host = jsonObject.optString("error_name");
                    throw e;
                }
            } catch (NoSuchElementException e) {
                // Rewrapped as IOException keeping only the message, and not retried.
                throw new IOException(e.getMessage());
            }
        }
        return response;
    }
}
