/*
 * Stands in for the Aliyun OSS SDK (com.alibaba.sdk.android.oss), an outside cloud-storage SDK this
 * build does not have: the answer to an upload, as the stand-in client (OSSClient) reads it.
 */
package com.alibaba.sdk.android.oss.model;

import java.util.Map;

public class ResumableUploadResult {

    private final int statusCode;
    private final String bucketName;
    private final String objectKey;
    private final String eTag;
    private final String location;
    private final String requestId;
    private final Map<String, String> responseHeader;
    private final Long serverCRC;

    public ResumableUploadResult(int statusCode, String bucketName, String objectKey, String eTag, String location,
                                 String requestId, Map<String, String> responseHeader, Long serverCRC) {
        this.statusCode = statusCode;
        this.bucketName = bucketName;
        this.objectKey = objectKey;
        this.eTag = eTag;
        this.location = location;
        this.requestId = requestId;
        this.responseHeader = responseHeader;
        this.serverCRC = serverCRC;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public String getETag() {
        return eTag;
    }

    public String getLocation() {
        return location;
    }

    public String getRequestId() {
        return requestId;
    }

    public Map<String, String> getResponseHeader() {
        return responseHeader;
    }

    public Long getServerCRC() {
        return serverCRC;
    }
}
