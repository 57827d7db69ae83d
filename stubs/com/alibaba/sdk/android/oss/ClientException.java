/*
 * Stands in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss), an outside cloud-storage SDK this
 * build does not have: the error of a request that did not reach the service.
 */
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {

    public ClientException(String message) {
        super(message);
    }

    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
