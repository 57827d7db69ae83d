package com.torbedor.iReader.module.idriver.net.bean;

/**
 * Download progress of an HTTP task: the content length and the bytes received so far.
 */
public class DATA_ON_RECV {
    public int contentLength;
    public int recvLength;
}
