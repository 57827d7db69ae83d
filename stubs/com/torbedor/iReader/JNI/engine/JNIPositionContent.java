/*
 * Stand-in for the native layout engine's "text at a position" record (the engine is not in this
 * build). The reader's Java only passes it around, so it carries nothing here.
 */
package com.torbedor.iReader.JNI.engine;

public class JNIPositionContent {
}
