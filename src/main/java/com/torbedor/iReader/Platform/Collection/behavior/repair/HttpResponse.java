package com.torbedor.iReader.Platform.Collection.behavior.repair;

/**
 * Status code and body text of an HttpClient call.
 */
public class HttpResponse {

    public final int statusCode;
    public final String body;

    public HttpResponse(int statusCode, String body) {
        this.statusCode = statusCode;
        this.body = body;
    }
}
