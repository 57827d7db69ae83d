package com.torbedor.iReader.cloud3.vo;

import java.util.List;

/**
 * One page of the user's cloud items (pages start at 1), or the error message.
 */
public interface CloudListCallback<T> {

    void onSuccess(int pageNo, List<T> list, int pageCount, int totalCount);

    void onError(String message);
}
