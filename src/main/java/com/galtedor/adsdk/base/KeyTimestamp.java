/*
 * Pairs a string key with a long timestamp in public fields.
 */
package com.galtedor.adsdk.base;

public class KeyTimestamp {
    public String key;
    public long timestamp;
}
