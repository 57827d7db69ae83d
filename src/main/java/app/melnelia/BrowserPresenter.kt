/*
 * Wraps a single ReadingPresenter around a MelneLiaBrowserFragment, reading core, book, ids and
 * init state straight from the fragment, and forwards loading, page, scroll and stop calls to it.
 * The presenter is created lazily by initPresenter only after the fragment's core is initialised
 * and a chapter start page is found, so until then every forwarding call does nothing.
 */
package app.melnelia

import app.reading.ReadingPresenter
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel
import com.torbedor.ReadComponent.ReadModule.MelneLia.BookBrowserHost
import com.torbedor.ReadComponent.ReadModule.MelneLia.BookBrowserPresenter2
import com.torbedor.ReadComponent.ReadModule.MelneLia.MelneLiaBrowserFragment
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserView
import com.torbedor.iReader.JNI.runtime.LayoutCore
import com.torbedor.iReader.plugin.PluginRely

class BrowserPresenter(private val fragment: MelneLiaBrowserFragment) : BrowserCallbacks, BookBrowserHost {
    
    private var presenter: ReadingPresenter? = null
    lateinit var curtView: BookBrowserHost
    
    // Provide access to fields from Fragment
    override val mCore: LayoutCore
        get() = fragment.mCore
    override val mBook: BookModel?
        get() = fragment.mBook
    override val mBookId: String?
        get() = fragment.mBookId
    override val bookBrowserPresenter: BookBrowserPresenter2
        get() = fragment.bookBrowserPresenter

    override val isCoreInited: Boolean
        get() = fragment.isCoreInited

    override fun setView(view: BookBrowserView) {
        // The cast throws ClassCastException if the view does not also implement BookBrowserHost.
        curtView = view as BookBrowserHost
    }

    override fun setLoadingState(loading: Boolean, notify: Boolean) {
        presenter?.setLoading(loading, notify)
    }

    /**
     * Cancels first and then clears loading through setLoadingState, but keeps the presenter
     * reference, so later calls still reach the cancelled presenter.
     */
    override fun release() {
        presenter?.cancel()
        setLoadingState(false, false)
    }

    override fun updatePageInfo(startIndex: Int, pageCount: Int, atStart: Boolean, before: Float, after: Float) {
        presenter?.onPageChanged(startIndex, pageCount, atStart, before, after)
    }

    override fun checkAccess() {
        val p = presenter
        // Only an existing presenter is checked; it is stopped and marked loading, then presenter
        // is set to null so the guard in initPresenter lets a new one be built.
        if (p != null && !p.hasAccess(PluginRely.getUserName())) {
            p.stop()
            p.setLoading(true, false)
            presenter = null
            initPresenter()
        }
    }

    override fun initPresenter() {
        // Repeated calls are no-ops while a presenter exists, and nothing is built before the
        // fragment's core is ready.
        if (presenter != null || !fragment.isCoreInited) return

        // If this chain yields null, for example with no book loaded, no presenter is created and
        // a later call must retry.
        val chapStartPage = fragment.mBook?.getChapterStartPage(fragment.mCore.getChapIndexCur()) ?: return

        // The progress bounds are the current page's minimum and maximum percentage within its
        // chapter, read once at creation time.
        presenter = ReadingPresenter(
            1, fragment.reportBookId(), "", fragment.reportBookName(), chapStartPage, 0, fragment.reportSource(),
            fragment.mCore.getPageMinPercentInChapter(),
            fragment.mCore.getPageMaxPercentInChapter()
        )
    }

    override fun stopPresenter() {
        presenter?.stop()
    }

    override fun setScrollProgress(progress: Float) {
        presenter?.scrollTo(progress)
    }
}
