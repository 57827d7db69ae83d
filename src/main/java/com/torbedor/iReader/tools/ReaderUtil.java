package com.torbedor.iReader.tools;

/**
 * Helpers of the reader.
 */
public class ReaderUtil {

    public static boolean isNetworkAvailable() {
        return NetworkUtil.isConnected();
    }
}
