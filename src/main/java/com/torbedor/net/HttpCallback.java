package com.torbedor.net;

import androidx.annotation.NonNull;

/**
 * Result of a request: the answer (body or data) or the failure (message). Called on the request's
 * thread; HttpResult.runOnMainThread hands work to the main thread.
 */
public interface HttpCallback {

    void onSuccess(@NonNull HttpResult result);

    void onFailure(@NonNull HttpResult result);
}
