package com.torbedor.iReader.JNI.tuya;

/**
 * Stand-in for the handwriting library's painter callback (its native side is not in the tree): the type
 * that JNITuyaRowTrack.draw hands to native code.
 */
public class JNITuyaPainter {
}
