/*
 * ResponseBody wrapper that reports download progress. Its source is the original body's source
 * wrapped so that each read sends event 4, with a ProgressInfo and the request, to the listener.
 * The content type and length are taken from the original body.
 */
package com.torbedor.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private final ResponseBody originalBody;
    private final HttpEventListener listener;
    private BufferedSource bufferedSource;
    private AbstractHttpRequest requestInfo;

    public ProgressResponseBody(ResponseBody originalBody, HttpEventListener listener, AbstractHttpRequest requestInfo) {
        this.originalBody = originalBody;
        this.listener = listener;
        this.requestInfo = requestInfo;
    }

    @Override
    public MediaType contentType() {
        return originalBody.contentType();
    }

    @Override
    public long contentLength() {
        return originalBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Wraps once and caches the result, so every caller reads through the same BufferedSource
        // and the listener sees each byte once.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(source(originalBody.source()));
        }
        return bufferedSource;
    }

    private Source source(final Source source) {
        return new ForwardingSource(source) {
            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                // bytesRead is this read's count, not a running total, and it is -1 at the end of
                // the stream, which is also reported. contentLength is -1 when unknown, and both
                // values are narrowed to int.
                long bytesRead = super.read(sink, byteCount);
                if (listener != null) {
                    ProgressInfo progressInfo = new ProgressInfo();
                    progressInfo.contentLength = (int) originalBody.contentLength();
                    progressInfo.bytesRead = (int) bytesRead;
                    listener.onHttpEvent(requestInfo, 4, progressInfo);
                }
                return bytesRead;
            }
        };
    }
}
