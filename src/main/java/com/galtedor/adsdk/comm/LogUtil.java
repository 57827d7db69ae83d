package com.galtedor.adsdk.comm;

/**
 * AdLog under the name the iQiyi splash adapter calls.
 */
public class LogUtil extends AdLog {
}
