/*
 * Scrolls the fragment's list by Int.MAX_VALUE, as far down as the content allows, and does
 * nothing if the list is null.
 */
package com.torbedor.iReader.ai.bookboy

internal class ScrollToBottomFirst(private val fragment: AIBookBoyFragment) : () -> Unit {
    override fun invoke() {
        fragment.recyclerView?.scrollBy(0, Int.MAX_VALUE)
    }
}
