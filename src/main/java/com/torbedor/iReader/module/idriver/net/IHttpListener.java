package com.torbedor.iReader.module.idriver.net;

/**
 * Receives the events of one HTTP task started through INetBinder: the event code and its data
 * (DATA_ON_RECV for progress, DATA_ON_FILE for a finished file, DATA_ON_ERR_STATUS for an error
 * status; other events pass the channel's own data).
 */
public interface IHttpListener {

    void onHttpEvent(int what, Object data);
}
