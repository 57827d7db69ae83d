package com.torbedor.iReader.tools;

import android.util.Base64;

/**
 * The wire form of cloud-sync payloads: Base64 (no wrap) of the bytes.
 */
public class DataCodec {

    public static byte[] encode(byte[] data) {
        return Base64.encode(data, Base64.NO_WRAP);
    }

    public static byte[] decode(byte[] data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }
}
