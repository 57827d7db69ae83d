/*
 * Manages two TTS overlays of a reading fragment: a double-click tutorial, and a return view that
 * jumps back to the TTS position. It also owns the HighLighter and passes bookmark and lifecycle
 * calls straight to the wrapped BookMarkPresenter. showTipsIfNeeded or showDoubleClickTips adds
 * the tutorial to the fragment's tips container. After its action is tapped or a 30-second delayed
 * runnable fires, the tutorial is removed and showReturnToTtsView adds the return view.
 * updateReturnViewVisibility then hides the return view while the tutorial is visible, and
 * otherwise shows it only when the TTS position is off the current page. Views are created once
 * and kept in fields, and a view counts as attached when it has a parent.
 */
package melnelia.tts.highlight

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.reader.presenter.BookMarkPresenter
import app.reader.presenter.ReadPresenter
import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookModel
import com.torbedor.ReadComponent.ReadModule.MelneLia.BookBrowserHost
import com.torbedor.ReadComponent.ReadModule.MelneLia.BookBrowserPresenter2
import com.torbedor.ReadComponent.ReadModule.MelneLia.MelneLiaBrowserFragment
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserView
import com.torbedor.ReadComponent.TtsModule.Tts.TtsPositionHelper
import com.torbedor.ReadComponent.TtsModule.Tts.TtsStatusListener
import com.torbedor.ReadComponent.TtsModule.Tts.ui.view.TTSDoubleClickTipsView
import com.torbedor.ReadComponent.TtsModule.Tts.ui.view.TTSReturnToTTSView
import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsManager
import com.torbedor.iReader.JNI.runtime.BookHighLight
import com.torbedor.iReader.JNI.runtime.HighLighter
import com.torbedor.iReader.JNI.runtime.LayoutCore
import com.torbedor.iReader.tools.LOG
import com.torbedor.iReader.tools.Util
import com.torbedor.iReader.ui.window.WindowReadHighlight

/**
 * init hands this object to markPresenter.setView, while the setView override below passes a
 * different view through unchanged.
 */
class MelneLiaTtsViewPresenter(val bookBrowserFragment: MelneLiaBrowserFragment,private val markPresenter: BookMarkPresenter):
        ReadPresenter, BookMarkPresenter, BookBrowserHost {

    /**
     * Stays non-null after hideDoubleClickTips removes it, so showTipsIfNeeded does not build it
     * again.
     */
    var doubleClickTipsView: TTSDoubleClickTipsView? = null
    var returnToTtsView: TTSReturnToTTSView? = null
    /**
     * The runnable last posted by showDoubleClickTips; hideDoubleClickTips removes this one from
     * the handler.
     */
    var hideRunnable: Runnable? = null
    /**
     * Built by initHighLighter and read or replaced only through getHighLighter and
     * setHighLighter.
     */
    private var mHighLighter: HighLighter? = null

    init {
        markPresenter.setView(this)
    }

    /**
     * @param onClick 屏幕点击，不需要展示双击提示
     */
    override fun updateReturnViewVisibility(onClick: Boolean) {
        val activity = bookBrowserFragment
        // Checks run in order and the first match wins. A tap hides an attached return view, and a
        // visible tutorial hides it too. In TTS without live read info, the saved bean position
        // decides; with live read info, the current span decides. Otherwise the view is hidden.
        if (onClick) {
            if (isAttached(returnToTtsView)) {
                returnToTtsView?.visibility = View.GONE
                return
            }
        }
        // Keeps the two overlays from showing together, with the tutorial taking precedence.
        if (isAttached(doubleClickTipsView) && doubleClickTipsView?.visibility == View.VISIBLE && isAttached(returnToTtsView)) {
            returnToTtsView?.visibility = View.GONE
            return
        }
        if (activity.isCoreInited && activity.mCore!!.isInTTS && isAttached(returnToTtsView)) {
            val b = TtsManager.getSavedBean()
            //如果自动翻页，展示返回朗读位置提示view
            if (TtsPositionHelper.getCurrentReadInfo() == null && b!=null && !TextUtils.isEmpty(b.curPositon)) {
                val isInpage = activity.mCore!!.isPositionInCurPage(b.curPositon)
                //如果自动翻页，就展示返回朗读位置提示view
                returnToTtsView?.visibility = if (isInpage) View.GONE else View.VISIBLE
                return
            }
        }
        if (activity.isCoreInited && returnToTtsView != null && returnToTtsView?.parent != null) {
            if (TtsPositionHelper.getCurrentReadInfo() != null) {
                // The span counts as on the page when either its start or its end is, so a
                // sentence crossing the page break still hides the view.
                val inPage: Boolean = activity.mCore!!.isPositionInCurPage(TtsPositionHelper.getCurrentStartPosition())
                        || activity.mCore!!.isPositionInCurPage(TtsPositionHelper.getCurrentEndPosition())
                // Visibility is written only when it actually changes.
                if (!inPage && returnToTtsView?.getVisibility() != View.VISIBLE) {
                    returnToTtsView?.setVisibility(View.VISIBLE)
                    return
                }
                if (inPage && returnToTtsView?.getVisibility() != View.GONE) {
                    returnToTtsView?.setVisibility(View.GONE)
                }
                return
            }
        }

        // Reached when the core is not ready or no position is known.
        if (isAttached(returnToTtsView)) {
            returnToTtsView?.visibility = View.GONE
            return
        }
    }

    /**
     * Only markPresenter receives the view; this presenter keeps no reference to it.
     */
    override fun setView(view: BookBrowserView) {
        markPresenter.setView(view)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        markPresenter.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        markPresenter.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        markPresenter.onStart()
    }

    override fun showTipsIfNeeded() {
        //如果没有遮罩层，需要创建
        if (doubleClickTipsView == null) {
            showDoubleClickTips()
        }
    }

    override fun showDoubleClickTips() {
        val activity = bookBrowserFragment
        // Nothing is added without a tips container, and a visible return view suppresses the
        // tutorial.
        if (activity.getTipsContainer() == null) return
        if (isAttached(returnToTtsView) && returnToTtsView?.visibility == View.VISIBLE) return
        // When this guide check fails for the book, the tutorial is skipped and the return view is
        // shown directly.
        if (TtsManager.isAfterOpenVersionGuid(activity.mBook)) {
            if (doubleClickTipsView == null) {
                //添加双击教程
                doubleClickTipsView = TTSDoubleClickTipsView(activity.context).apply {
                    // Tapping the tutorial's action swaps it for the return view, the same as the
                    // timeout posted below.
                    actionView?.setOnClickListener {
                        hideDoubleClickTips()
                        showReturnToTtsView()
                    }
                }
            }
            //如果没有添加到根布局
            if (doubleClickTipsView?.parent == null) {
                val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                // 4 dp bottom margin, centred at the bottom of the container.
                layoutParams.bottomMargin = Util.dipToPixel2(4)
                layoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                activity.getTipsContainer()?.addView(doubleClickTipsView, layoutParams)
            }
            // Without a handler no timeout is posted, so the tutorial stays until its action is
            // tapped or hideDoubleClickTips runs.
            if (activity.handler != null) {
                hideRunnable = Runnable {
                    hideDoubleClickTips()
                    showReturnToTtsView()
                }
                // 30 * 1000 = 30,000 ms, that is 30 seconds, before the tutorial is swapped for
                // the return view.
                hideRunnable?.let { activity.handler.postDelayed(it, (30 * 1000).toLong()) }
            }
            //更新View,自动判断提示语
            updateReturnViewVisibility(true)
        } else {
            showReturnToTtsView()
        }
    }


    override fun showReturnToTtsView() {
        val activity = bookBrowserFragment
        // Does nothing unless TTS is reading this fragment's book, checked by mBookId.
        if (!TtsPositionHelper.isReadingBook(activity.mBookId)) {
            return
        }
        if (returnToTtsView == null) {
            returnToTtsView = TTSReturnToTTSView(activity.context)
            // Jumps to the live TTS position if there is one, else to the saved bean's position.
            // It then passes onClick true, which hides the attached return view.
            returnToTtsView?.setOnClickListener(View.OnClickListener { v: View? ->
                if (!TextUtils.isEmpty(TtsPositionHelper.getCurrentPosition())) {
                    activity.mCore.onGotoPosition(TtsPositionHelper.getCurrentPosition())
                } else {
                    val bean = TtsManager.getSavedBean()
                    if (bean != null && !TextUtils.isEmpty(bean.curPositon)) {
                        activity.mCore.onGotoPosition(bean.curPositon)
                    }
                }
                updateReturnViewVisibility(true)
            })
        }
        // Added once, 22 dp tall with an 11 dp bottom margin; the tips container must be non-null
        // here because of the !!.
        if (returnToTtsView?.parent == null) {
            val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, Util.dipToPixel2(22))
            params.bottomMargin = Util.dipToPixel2(11)
            params.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
            activity.getTipsContainer()!!.addView(returnToTtsView, params)
        }
        // With onClick false the tap shortcut is skipped, so the tutorial state and the page
        // position decide visibility.
        updateReturnViewVisibility(false)
    }

    /**
     * Removes the tutorial from its parent and cancels the pending timeout; the field keeps the
     * view object.
     */
    override fun hideDoubleClickTips() {
        val activity = bookBrowserFragment
        if (doubleClickTipsView != null && doubleClickTipsView?.parent != null) {
            (doubleClickTipsView?.parent as ViewGroup).removeView(doubleClickTipsView)
        }
        if (hideRunnable != null && activity.handler != null) {
            activity.handler.removeCallbacks(hideRunnable!!)
        }
    }

    /**
     * dismiss is called only on overlays that are attached, and both fields stay set afterwards.
     */
    override fun dismissTipsViews() {
        if (doubleClickTipsView?.parent != null) {
            doubleClickTipsView?.dismiss()
        }
        if (returnToTtsView?.parent != null) {
            returnToTtsView?.dismiss()
        }
    }

    override fun onHighLightClick(light: BookHighLight?) {
        markPresenter.onHighLightClick(light)
    }

    override fun addBookMark(position: String) {
        markPresenter.addBookMark(position)
    }

    /**
     * Callbacks with empty bodies, such as this one, are ignored by this presenter.
     */
    override fun onTouchMove(x: Int, y: Int, distance: Float) {
    }

    override fun addCurrentBookMark() {
        markPresenter.addCurrentBookMark()
    }

    override fun onMenuShown() {
    }

    override fun clearSelection() {
        markPresenter.clearSelection()
    }

    override fun onReadSettingChanged() {
    }

    override fun saveBookMarks() {
        markPresenter.saveBookMarks()
    }

    override fun onChapterLoaded() {
    }

    override fun refreshBookMark(force: Boolean) {
        markPresenter.refreshBookMark(force)
    }

    override fun onProgressChanged(progress: Int, fromUser: Boolean) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        markPresenter.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        markPresenter.onResume()
    }

    override fun onPause() {
        markPresenter.onPause()
    }

    override fun onPageTurned() {
    }

    override fun onDestroyView() {
        markPresenter.onDestroyView()
    }

    override fun getLastMarkTime(): Long {
        return markPresenter.getLastMarkTime()
    }

    /**
     * Read through to the fragment on every access; nothing is cached here.
     */
    override val mBook: BookModel?
        get() = bookBrowserFragment.mBook

    override fun loadBookMarks() {
        markPresenter.loadBookMarks()
    }

    override fun onStop() {
        markPresenter.onStop()
    }

    override fun showMarkPanel() {
        markPresenter.showMarkPanel()
    }

    override fun onDestroy() {
        markPresenter.onDestroy()
    }

    override fun onThemeChanged(theme: Int) {
    }

    override fun getTtsStatusListener(): TtsStatusListener {
        return markPresenter.getTtsStatusListener()
    }

    override fun onHighlightMenuClick(win: WindowReadHighlight, index: Int) {
        markPresenter.onHighlightMenuClick(win, index)
    }

    override fun onHighlightNoteInput(win: WindowReadHighlight, note: String?) {
        markPresenter.onHighlightNoteInput(win, note)
    }

    override fun gotoDirectoryPage() {
    }

    override fun refreshHighLight(force: Boolean, animate: Boolean) {
        markPresenter.refreshHighLight(force, animate)
    }

    override fun setLastMarkTime(time: Long) {
        markPresenter.setLastMarkTime(time)
    }

    override fun setMarkVisible(visible: Boolean) {
        markPresenter.setMarkVisible(visible)
    }

    override fun removeCurrentBookMark() {
        markPresenter.removeCurrentBookMark()
    }

    override fun onBookOpen() {
        markPresenter.onBookOpen()
    }

    override fun onBookClose() {
        markPresenter.onBookClose()
    }

    /**
     * True only when the view exists and has a parent; used throughout before changing an
     * overlay's visibility.
     */
    private fun isAttached(view: View?): Boolean {
        return view != null && view.parent != null
    }

    /**
     * Works only once the book is loaded and the core is initialised; otherwise the HighLighter is
     * left as it is. It creates the HighLighter once with the fragment's handler. On every call it
     * reapplies horizontal layout, the idea manager, the core, the book's bookmarks and the
     * fragment as insert-ad listener, and registers the HighLighter as the core's draw callback.
     */
    override fun initHighLighter() {
        LOG.E("ZYS_SHORT_STORY", "initHighLighter === IN")
        val fragment = this.bookBrowserFragment
        if (fragment.mBook != null && fragment.isCoreInited) {
            if (getHighLighter() == null) {
                setHighLighter(HighLighter(fragment.handler))
            }
            val highLighter = getHighLighter()
            if (highLighter != null) {
                highLighter.setIsVertical(false)
            }
            val highLighter2 = getHighLighter()
            if (highLighter2 != null) {
                highLighter2.setIdeaManager(fragment.getIdeaPresenter().getIdeaManager())
            }
            val highLighter3 = getHighLighter()
            if (highLighter3 != null) {
                highLighter3.setCore(fragment.mCore)
            }
            val highLighter4 = getHighLighter()
            if (highLighter4 != null) {
                highLighter4.setBookMarks(fragment.mBook!!.getBookMarks())
            }
            LOG.E("ZYS_SHORT_STORY", "mHighLighter = " + getHighLighter())
            fragment.mCore.setCoreDrawCallback(getHighLighter())
            val highLighter5 = getHighLighter()
            if (highLighter5 != null) {
                highLighter5.setInsertAdListener(fragment)
            }
        }
    }

    override fun getHighLighter(): HighLighter? {
        return mHighLighter
    }

    fun setHighLighter(highLighter: HighLighter?) {
        mHighLighter = highLighter
    }

    /**
     * Recycles the current instance but leaves the field set, so getHighLighter still returns it.
     */
    override fun recycleHighLighter() {
        val highLighter = getHighLighter()
        highLighter?.recycle()
    }

    override val mBookId: String?
        get() = bookBrowserFragment.mBookId

    override val bookBrowserPresenter: BookBrowserPresenter2
        get() = bookBrowserFragment.bookBrowserPresenter

    override val mCore: LayoutCore
        get() = bookBrowserFragment.mCore

    override val isCoreInited: Boolean
        get() = bookBrowserFragment.isCoreInited

    /**
     * Same check as dismissTipsViews, but for the return view only.
     */
    fun dismissReturnView() {
        if (returnToTtsView != null && returnToTtsView?.parent != null) {
            returnToTtsView?.dismiss()
        }
    }
}
