/*
 * Callback base for requests whose result is a list; subclasses receive that list through the List
 * overload of onSuccess.
 */
package com.torbedor.iReader.plugin.easynet.caller;

import androidx.annotation.Nullable;

import java.util.List;

/**
 * 方便新框架网络请求回调类型是数组bean模型
 */
public abstract class ArrayReqWithEntityCaller<T> extends ReqWithEntityCaller<T> {
    public abstract void onSuccess(@Nullable List<T> ent, boolean fromCache, String msg, int code, String sourceString);

    /**
     * Left empty so subclasses only implement the list form; a single-entity result delivered here
     * has no effect.
     */
    @Override
    public void onSuccess(@Nullable T ent, boolean fromCache, String msg, int code, String sourceString) {
    }
}
