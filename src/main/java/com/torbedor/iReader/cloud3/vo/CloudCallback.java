package com.torbedor.iReader.cloud3.vo;

import java.util.List;

/**
 * Result of a cloud request: the parsed items, or an error reason (0 when the server refused or
 * the request failed).
 */
public interface CloudCallback {

    void onResult(List<?> result);

    void onError(int reason);
}
