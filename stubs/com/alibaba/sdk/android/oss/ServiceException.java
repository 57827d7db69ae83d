/*
 * Stands in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss), an outside cloud-storage SDK this
 * build does not have: the error answer of the storage service.
 */
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {

    private final int statusCode;

    public ServiceException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
