/*
 * Stands in for the data class of the app's native layout engine (libcore), which this build does
 * not have: an HTML patch that the engine lays out inside a chapter page. It keeps the fields the
 * Java side fills in.
 */
package com.torbedor.iReader.JNI.ui;

public class JNIChapterPatchItem {

    public String href;
    public String desc;
    public byte[] data;
    /** When true the engine may not give the patch a page of its own. */
    public boolean forbidSelfPage = true;

    public JNIChapterPatchItem(String href, String desc, byte[] data) {
        this.href = href;
        this.desc = desc;
        this.data = data;
    }
}
