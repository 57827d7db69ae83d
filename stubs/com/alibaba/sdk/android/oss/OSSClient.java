/*
 * Stands in for the Aliyun OSS SDK's client (com.alibaba.sdk.android.oss.OSSClient), an outside
 * cloud-storage SDK this build does not have. It puts an object in one plain HTTP PUT to
 * endpoint/bucket/objectKey (in tests the back-end stand-in keeps it), instead of the SDK's signed,
 * resumable multipart upload.
 */
package com.alibaba.sdk.android.oss;

import com.alibaba.sdk.android.oss.model.ResumableUploadResult;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OSSClient {

    private final String endpoint;
    private final OkHttpClient client = new OkHttpClient();

    public OSSClient(String endpoint) {
        this.endpoint = endpoint;
    }

    public ResumableUploadResult resumableUpload(String bucketName, String objectKey, String filePath,
                                                 Map<String, String> headers) throws ClientException, ServiceException {
        String location = endpoint + "/" + bucketName + "/" + objectKey;
        Request.Builder builder = new Request.Builder().url(location)
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), new File(filePath)));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            if (response.code() >= 300) {
                throw new ServiceException(response.code(), response.message());
            }
            Map<String, String> responseHeader = new HashMap<>();
            for (String name : response.headers().names()) {
                responseHeader.put(name, response.header(name));
            }
            return new ResumableUploadResult(response.code(), bucketName, objectKey, response.header("ETag"), location,
                    response.header("x-oss-request-id"), responseHeader, null);
        } catch (IOException e) {
            throw new ClientException(e.getMessage(), e);
        }
    }
}
