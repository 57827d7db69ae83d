package com.torbedor.net;

import androidx.annotation.Nullable;

public class RequestCanceller implements Cancelable {
    @Nullable
    private HttpChannel request;

    public RequestCanceller(@Nullable HttpChannel request) {
        this.request = request;
    }

    @Override
    public void cancel() {
        if (request != null) {
            request.cancel();
        }
    }
}
