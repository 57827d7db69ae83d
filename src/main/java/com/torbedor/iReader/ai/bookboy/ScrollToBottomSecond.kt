/*
 * Scrolls the fragment's list as far down as possible and skips the scroll when the list is null.
 */
package com.torbedor.iReader.ai.bookboy

internal class ScrollToBottomSecond(private val fragment: AIBookBoyFragment) : () -> Unit {
    override fun invoke() {
        fragment.recyclerView?.scrollBy(0, Int.MAX_VALUE)
    }
}
