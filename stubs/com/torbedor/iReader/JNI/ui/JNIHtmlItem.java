/*
 * Stand-in for the native engine's HTML page item (libcore is not in this build): the page HTML
 * the reader hands to the layout core, and the path it is resolved against.
 */
package com.torbedor.iReader.JNI.ui;

public class JNIHtmlItem {

    public String htmlPath;
    public byte[] htmlData;
}
