/*
 * Stand-in for the native layout engine's error record (the engine is not in this build): a call
 * that may fail is handed one to fill. The stand-in's calls do not fail, so it carries nothing.
 */
package com.torbedor.iReader.JNI.engine;

public class ZLError {
}
