/*
 * A private singleton function object that closes whatever AbsWindow it is invoked with.
 */
package com.torbedor.ReadComponent.ReadModule.ui

import com.torbedor.iReader.ui.window.AbsWindow

private object CloseWindowAction : (AbsWindow) -> Unit {
    override fun invoke(window: AbsWindow) = closeWindow(window)

    fun closeWindow(window: AbsWindow) {
        window.close()
    }
}
