/*
 * Listener for a BookBoyDialog. Cancel only dismisses the dialog. Close also removes the fragment
 * at once, even after state is saved, and then runs the callback.
 */
package com.torbedor.iReader.ai.bookboy

class DialogCloseCallback internal constructor(
    private val dialog: BookBoyDialog,
    private val fragment: AIBookBoyFragment,
    private val callback: () -> Unit
) : BookBoyDialog.DialogListener {
    override fun cancel() {
        dialog.dismiss()
    }

    override fun close() {
        dialog.dismiss()
        fragment.fragmentManager?.beginTransaction()?.remove(fragment)?.commitNowAllowingStateLoss()
        callback()
    }
}
