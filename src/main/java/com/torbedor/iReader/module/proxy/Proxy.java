package com.torbedor.iReader.module.proxy;

import android.os.Bundle;

import com.torbedor.iReader.module.idriver.Callback;
import com.torbedor.iReader.module.idriver.IBinder;

/**
 * Host-side stand-in for a module binder. ProxyFactory attaches the binder that the module's
 * plugin provides; while none is attached every call returns null and callbacks are not called.
 */
public abstract class Proxy<T extends IBinder> implements IBinder {

    protected T mBinder;

    /**
     * Name of the plugin that provides the binder.
     */
    public abstract String getModuleId();

    @Override
    public Bundle transact(Bundle paramSrc, Callback callback) {
        return mBinder != null ? mBinder.transact(paramSrc, callback) : null;
    }

    @Override
    public Object transactObject(int code, Object param, Callback callback) {
        return mBinder != null ? mBinder.transactObject(code, param, callback) : null;
    }
}
