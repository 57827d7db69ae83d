package com.torbedor.ReadComponent.ReadModule.ui

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel
import com.torbedor.iReader.JNI.runtime.LayoutCore

/**
 * What the reading screen's helpers take from the fragment: its presenter, book and layout core.
 */
interface BookBrowserListener {
    val bookBrowserPresenter: BookBrowserPresenter
    val mBook: BookModel?
    val mBookId: String?
    val mCore: LayoutCore
    val isCoreInited: Boolean
}
