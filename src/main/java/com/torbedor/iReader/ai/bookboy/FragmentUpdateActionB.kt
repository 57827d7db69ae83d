/*
 * Callable wrapper that runs AIBookBoyFragment.update on its held fragment.
 */
package com.torbedor.iReader.ai.bookboy

internal class FragmentUpdateActionB(private val fragment: AIBookBoyFragment) : () -> Unit {
    override fun invoke() {
        AIBookBoyFragment.update(fragment)
    }
}
