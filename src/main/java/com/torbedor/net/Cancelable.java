/*
 * One-method contract that CancelCollector and CallCanceler call to stop work.
 */
package com.torbedor.net;

public interface Cancelable {
    void cancel();
}
