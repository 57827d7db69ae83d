/*
 * Adapts a MelneLia browser fragment into the view the fee presenter works with. It implements
 * BookBrowserHost by reading each host property from the fragment on every access, so the values
 * are never cached. It forwards IMelneLiaFeePresenter calls to the supplied presenter through
 * Kotlin delegation.
 */
package com.torbedor.ReadComponent.ReadModule.Fee.MelneLia

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel
import com.torbedor.ReadComponent.ReadModule.MelneLia.BookBrowserHost
import com.torbedor.ReadComponent.ReadModule.MelneLia.BookBrowserPresenter2
import com.torbedor.ReadComponent.ReadModule.MelneLia.MelneLiaBrowserFragment
import com.torbedor.iReader.JNI.runtime.LayoutCore

internal class MelneLiaFeeView(val bookBrowserFragment: MelneLiaBrowserFragment,
                                 feePresenter: IMelneLiaFeePresenter):
    IMelneLiaFeeView,
    IMelneLiaFeePresenter by feePresenter, BookBrowserHost
{

    override val bookBrowserPresenter: BookBrowserPresenter2
        get() = this.bookBrowserFragment.bookBrowserPresenter
    override val mCore: LayoutCore
        get() = this.bookBrowserFragment.mCore
    override val mBook: BookModel?
        get() = this.bookBrowserFragment.mBook
    override val mBookId: String?
        get() = this.bookBrowserFragment.mBookId
    override val isCoreInited: Boolean
        get() = this.bookBrowserFragment.isCoreInited


    // Registering during construction means the presenter already holds this view when the
    // constructor returns, before any forwarded call is made.
    init {
        feePresenter.setView(this)
    }


}
