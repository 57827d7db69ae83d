/*
 * Declares the flags, title and limit that a continue strategy exposes, each with a default so
 * that implementers override only what differs.
 */
package com.torbedor.ReadComponent.ReadModule.MelneLia.Continue

interface ContinueStrategy {
    val isSupported: Boolean get() = true
    val isCompleted: Boolean get() = false
    val isLocked: Boolean get() = false
    val isShowing: Boolean get() = false
    val title: String get() = ""
    val isFree: Boolean get() = false
    val isVip: Boolean get() = false
    val isLoading: Boolean get() = false
    val isEnabled: Boolean get() = true
    val limit: Int get() = 0
}
