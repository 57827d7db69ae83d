package com.torbedor.security;

/**
 * Request signing of the app. The signature (RSA-SHA256) is made with a private key that lives in
 * the app's native library, which this build does not have, so c() fails and callers fall back
 * to their unsigned path.
 */
public class JNISecurity {

    /**
     * The parameters that select a signing key.
     */
    public interface SecurityParams {
    }

    /**
     * Signing keys, by the server they are meant for.
     */
    public enum b implements SecurityParams {
        SHICHANG
    }

    /**
     * The same keys under their readable name.
     */
    public enum Key implements SecurityParams {
        SHICHANG
    }

    /**
     * Signs data with the given key.
     *
     * @throws UnsupportedOperationException always: the native key store is not available
     */
    public static byte[] c(SecurityParams key, byte[] data) {
        throw new UnsupportedOperationException("native signing library is not available, key " + key);
    }
}
