package app.reader.presenter

import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserView
import com.torbedor.iReader.JNI.runtime.HighLighter

/**
 * The reading page's view side that a BookMarkPresenter drives: the TTS tip views over the page
 * and the painter of the page's highlights; the page's touch, menu and setting events come in
 * through the on* calls.
 */
interface ReadPresenter : BookBrowserView {

    /**
     * Shows the "return to the reading position" view while the position read aloud is off the
     * page, hides it otherwise.
     *
     * @param onClick the page was tapped
     */
    fun updateReturnViewVisibility(onClick: Boolean)

    fun showTipsIfNeeded()

    fun showDoubleClickTips()

    fun showReturnToTtsView()

    fun hideDoubleClickTips()

    fun dismissTipsViews()

    fun initHighLighter()

    fun getHighLighter(): HighLighter?

    fun recycleHighLighter()

    /**
     * The page was drawn again (force: the position read aloud moved): the tip views follow it.
     */
    fun refresh(force: Boolean) {
        updateReturnViewVisibility(false)
    }

    /** The book is open: its highlights are painted from now on. */
    fun onBookOpened() {
        initHighLighter()
    }

    /** Reading aloud stopped: its tip views go. */
    fun onTtsStop() {
        dismissTipsViews()
    }

    fun onTouchMove(x: Int, y: Int, distance: Float)

    fun onMenuShown()

    fun onReadSettingChanged()

    fun onChapterLoaded()

    fun onProgressChanged(progress: Int, fromUser: Boolean)

    fun onPageTurned()

    fun onThemeChanged(theme: Int)

    fun gotoDirectoryPage()
}
