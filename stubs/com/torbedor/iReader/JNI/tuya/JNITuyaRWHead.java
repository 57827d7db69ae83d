package com.torbedor.iReader.JNI.tuya;

/**
 * Stand-in for the handwriting library's read/write header (its native side is not in the tree): it only
 * carries the native handle that JNITuyaSingleTrackEditor.decode hands on.
 */
public class JNITuyaRWHead {
    private long mHandle;

    public long getHandle() {
        return mHandle;
    }
}
