/*
 * Zero-argument action that, like a refresh, calls the window's loadChapterQas.
 */
package com.torbedor.iReader.ai.window

internal class ReloadAction(
    private val window: ChapterQasWindow
) : () -> Unit {
    override fun invoke() = window.loadChapterQas()
}
