/*
 * Callback that receives an integer event code and an untyped payload object.
 */
package com.torbedor.net;

public interface HttpEventCallback {
    void onHttpEvent(int event, Object obj);
}
