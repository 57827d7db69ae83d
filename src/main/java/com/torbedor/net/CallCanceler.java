/*
 * Forwards cancel() to the RequestCanceller in call; with call null, cancel() does nothing.
 */
package com.torbedor.net;

import androidx.annotation.Nullable;

public class CallCanceler implements Cancelable {
    @Nullable
    public RequestCanceller call;
    public boolean cancelled = false;

    @Override
    public void cancel() {
        if (call != null) call.cancel();
    }
}
