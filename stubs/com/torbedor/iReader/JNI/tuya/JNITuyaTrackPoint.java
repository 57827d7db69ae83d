package com.torbedor.iReader.JNI.tuya;

/**
 * Stand-in for the handwriting library's track point (its native side is not in the tree): the type that
 * JNITuyaSingleTrackEditor.listPoints returns.
 */
public class JNITuyaTrackPoint {
}
