package com.torbedor.iReader.module.idriver;

import android.os.Bundle;

/**
 * Base contract of a module binder. Besides its typed methods every binder answers generic
 * commands: a Bundle in, a Bundle or an object out, with an optional reply callback.
 */
public interface IBinder {

    Bundle transact(Bundle paramSrc, Callback callback);

    Object transactObject(int code, Object param, Callback callback);
}
