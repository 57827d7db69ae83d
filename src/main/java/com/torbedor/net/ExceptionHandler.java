/*
 * Receives a request together with its Throwable and returns a boolean.
 */
package com.torbedor.net;

public interface ExceptionHandler {
    boolean handle(AbstractHttpRequest ctrl, Throwable error);
}
