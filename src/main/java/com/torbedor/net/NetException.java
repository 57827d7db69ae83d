/*
 * IOException that carries an integer error code, which stays -1 unless a constructor sets it, and
 * an optional cause. The cause is kept in its own field and not passed to super, so getErrorCause
 * returns it while Throwable.getCause does not.
 */
package com.torbedor.net;

import java.io.IOException;

class NetException extends IOException {
    /**
     * 错误码
     */
    private int errorCode = -1;

    private Throwable cause;

    public NetException() {
    }

    public NetException(String detailMessage, int errorCode) {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Throwable getErrorCause() {
        return this.cause;
    }

    public NetException(String detailMessage) {
        super(detailMessage);
    }

    public NetException(int errorCode) {
        this.errorCode = errorCode;
    }

    public NetException(int errorCode, Throwable cause) {
        this.errorCode = errorCode;
        this.cause = cause;
    }
}
