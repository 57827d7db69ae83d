package com.galtedor.adsdk.comm;

/**
 * The SDK's encryption: the app's AES helper (encrypt(plain, key)).
 */
public class CryptoUtil extends com.torbedor.iReader.tools.CryptoUtil {
}
