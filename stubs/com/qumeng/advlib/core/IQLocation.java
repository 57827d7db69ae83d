/*
 * Stands in for the Qumeng ad SDK's com.qumeng.advlib.core.IQLocation (a location the app hands in).
 */
package com.qumeng.advlib.core;

public interface IQLocation {
}
