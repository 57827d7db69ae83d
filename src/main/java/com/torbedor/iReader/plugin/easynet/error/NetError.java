package com.torbedor.iReader.plugin.easynet.error;

/**
 * 网络相关错误
 */
public class NetError extends Exception {
    private String msg = "网络异常";

    @Override
    public String toString() {
        // msg is never passed to super, so getMessage() stays null and this prints
        // "com.torbedor.iReader.plugin.easynet.error.NetError#网络异常".
        return super.toString() + "#" + msg;
    }
}
