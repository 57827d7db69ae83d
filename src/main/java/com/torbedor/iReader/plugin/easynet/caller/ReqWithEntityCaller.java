/*
 * Abstract callback for a request that returns an entity of type T, with separate hooks for
 * success, thrown exceptions and error responses.
 */
package com.torbedor.iReader.plugin.easynet.caller;

import androidx.annotation.Nullable;

import com.torbedor.iReader.plugin.easynet.entity.ResponseErrorEntity;

public abstract class ReqWithEntityCaller<T> {
    public abstract void onSuccess(@Nullable T ent, boolean fromCache, String msg, int code, String sourceString);

    public abstract void onError(Exception e);

    public abstract void onFail(ResponseErrorEntity error);

    /**
     * Returns false for every md5, url and liveTime; override it to report a cached entry as
     * usable.
     */
    public boolean isCacheAvailable(String md5, String url, int liveTime) {
        return false;
    }
}
