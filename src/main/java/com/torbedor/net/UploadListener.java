/*
 * Receives the events Uploader forwards, each with its integer code and payload.
 */
package com.torbedor.net;

public interface UploadListener {
    public void onUploadEvent(int event, Object obj);
}
