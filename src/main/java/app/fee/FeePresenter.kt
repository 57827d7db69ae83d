package app.fee

import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserView
import com.torbedor.iReader.JNI.ui.JNIHtmlItem

/**
 * The reader's paywall page: builds the fee page of a locked chapter and handles its links.
 */
interface FeePresenter {
    var feeIndex: Int
    val feeGoUrl: String?

    fun getFeeHtml(bookId: String, chapIndex: Int, currentChapIndex: Int): JNIHtmlItem?

    fun handleLinkUrl(linkUrl: String, chapIndex: Int): Boolean

    fun setView(view: BookBrowserView)

    fun setPreReadFlag(y: Boolean)

    fun reportVideoMonitor(positionId: String?, signedType: String?)
}
