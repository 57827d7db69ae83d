package com.torbedor.iReader.app;

/**
 * How the book being opened was started: 2 from the shelf (default), 1 from an audio or Office
 * entry.
 */
public class OpenSource {

    private static int sType = 2;

    public static void setType(int type) {
        sType = type;
    }
}
