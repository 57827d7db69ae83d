package com.torbedor.iReader.cache;

/**
 * Memory-cache keys of images decoded for a given size. A size of 0 means "as decoded".
 */
public class CoverCacheKeys {

    public static String makeKey(String path, int maxWidth, int maxHeight) {
        return "#W" + maxWidth + "#H" + maxHeight + path;
    }
}
