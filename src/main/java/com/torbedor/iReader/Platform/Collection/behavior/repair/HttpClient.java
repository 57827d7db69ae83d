package com.torbedor.iReader.Platform.Collection.behavior.repair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Plain blocking HTTP POST for the analytics uploads: a form body from setParams, or raw bytes
 * from setBody (sent with Content-Encoding gzip after setGzip(true)).
 */
public class HttpClient {

    private final int retries;
    private byte[] body = new byte[0];
    private boolean gzip;

    /**
     * @param retries how many times post tries before giving up (at least once)
     */
    public HttpClient(int retries) {
        this.retries = Math.max(1, retries);
    }

    public void setParams(Map<String, String> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        body = form.toString().getBytes(StandardCharsets.UTF_8);
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public void setBody(byte[] body) {
        this.body = body == null ? new byte[0] : body;
    }

    /**
     * The answer, or null when no attempt reached the server.
     */
    public HttpResponse post(String url) {
        for (int i = 0; i < retries; i++) {
            try {
                return postOnce(url);
            } catch (IOException e) {
                // try again
            }
        }
        return null;
    }

    private HttpResponse postOnce(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new java.net.URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            if (gzip) {
                connection.setRequestProperty("Content-Encoding", "gzip");
            }
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = connection.getResponseCode();
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[4096];
                    int read;
                    while ((read = in.read(buffer)) > 0) {
                        text.write(buffer, 0, read);
                    }
                } finally {
                    in.close();
                }
            }
            return new HttpResponse(code, new String(text.toByteArray(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }
}
