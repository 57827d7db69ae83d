package com.galtedor.adsdk.comm;

/**
 * AdLog under the name NativeAdController logs its view lookups with.
 */
public class MhLog extends AdLog {
}
