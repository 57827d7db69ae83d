package com.torbedor.ReadComponent.ReadModule.MelneLia

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel
import com.torbedor.iReader.JNI.runtime.LayoutCore

/**
 * What the short-story reader's helpers take from its fragment: its presenter, book and layout
 * core (the short-story twin of ReadModule.ui.BookBrowserListener).
 */
interface BookBrowserHost {
    val bookBrowserPresenter: BookBrowserPresenter2
    val mBook: BookModel?
    val mBookId: String?
    val mCore: LayoutCore
    val isCoreInited: Boolean
}
