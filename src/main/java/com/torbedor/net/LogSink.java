package com.torbedor.net;

/**
 * Where the net layer writes its log lines; the app passes one that forwards to its own log.
 */
public interface LogSink {

    void I(String tag, String line);

    void E(String tag, String info);
}
