package com.torbedor.iReader.module.idriver.net.bean;

/**
 * An error status of an HTTP task: the status code and the message that came with it.
 */
public class DATA_ON_ERR_STATUS {
    public int statusCode;
    public String data;
}
