package com.torbedor.diagnosis.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.util.Map;

/**
 * Uploads diagnosis log files to one OSS bucket.
 */
public class OssService {

    private final OSSClient client;
    private final String bucketName;

    public OssService(String endpoint, String bucketName) {
        this.client = new OSSClient(endpoint);
        this.bucketName = bucketName;
    }

    public ResumableUploadResult resumableUpload(String filePath, String objectKey, Map<String, String> headers)
            throws ClientException, ServiceException {
        return client.resumableUpload(bucketName, objectKey, filePath, headers);
    }
}
