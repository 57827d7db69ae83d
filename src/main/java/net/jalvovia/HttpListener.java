package net.jalvovia;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Callback for outgoing requests and incoming responses.
 */
public interface HttpListener {
    /**
     * Both callbacks take okhttp types, so implementers depend on okhttp.
     */
    void onRequest(Request req);

    void onResponse(Response res);
}
