/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.request.TanxPlayerError: a video player error.
 */
package com.alimm.tanx.core.request;

public class TanxPlayerError extends TanxError {

    public TanxPlayerError(int code, String message) {
        super(code, message);
    }
}
