/*
 * Progress snapshot: total content length and the bytes from one read.
 */
package com.torbedor.net;

public class ProgressInfo {
    public int contentLength;
    public int bytesRead;
}
