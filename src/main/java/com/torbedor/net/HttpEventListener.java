/*
 * Receives request events; ProgressResponseBody sends event 4 with a ProgressInfo payload.
 */
package com.torbedor.net;

public interface HttpEventListener {

    void onHttpEvent(AbstractHttpRequest ctrl, int event, Object attach);
}
