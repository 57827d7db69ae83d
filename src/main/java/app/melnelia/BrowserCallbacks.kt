/*
 * Declares the loading, page-progress, scroll and access-check operations that a browser
 * fragment's presenter helper must supply, on top of BrowserFragmentLifecycle.
 */
package app.melnelia

import com.torbedor.ReadComponent.ReadModule.ui.BrowserFragmentLifecycle

interface BrowserCallbacks : BrowserFragmentLifecycle {
    fun setLoadingState(loading: Boolean, notify: Boolean)
    fun release()
    fun updatePageInfo(pageIndex: Int, pageCount: Int, isFullPage: Boolean, minProgress: Float, maxProgress: Float)
    fun checkAccess()
    fun initPresenter()
    fun stopPresenter()
    fun setScrollProgress(progress: Float)
}
