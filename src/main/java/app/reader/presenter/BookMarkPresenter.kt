package app.reader.presenter

import com.torbedor.ReadComponent.ReadModule.ui.BrowserFragmentLifecycle
import com.torbedor.ReadComponent.TtsModule.Tts.TtsStatusListener
import com.torbedor.iReader.JNI.runtime.BookHighLight
import com.torbedor.iReader.ui.window.WindowReadHighlight

/**
 * The reading page's presenter for what is marked on the page: bookmarks, highlights and the
 * sentence read aloud, the dictionary for a selected word, and the screen timeout. A reader
 * without bookmarks or highlights (the short story's) leaves those calls at their defaults, which
 * do nothing.
 */
interface BookMarkPresenter : BrowserFragmentLifecycle {

    /** Lets reading aloud turn the page to the sentence read, or keeps the page where it is. */
    fun enableTtsPageTurn(enable: Boolean) {}

    /** Takes the system's screen timeout again and keeps the screen on for it. */
    fun restoreScreenTimeout() {}

    /** Reads aloud from the position given. */
    fun speakFrom(position: String) {}

    /** The listener that reading aloud reports to (the same as getTtsStatusListener). */
    fun requireTtsListener(): TtsStatusListener = getTtsStatusListener()

    fun getTtsStatusListener(): TtsStatusListener = requireTtsListener()

    /** The page is shown again: reading aloud follows it again. */
    fun resumeTts() {}

    fun clearHighlight(repaint: Boolean, goHome: Boolean) {}

    fun clearHighlight() {}

    fun onWordSelected(win: WindowReadHighlight, cnStr: String?) {}

    fun initDictPlugins() {}

    fun releaseDict() {}

    /** Hears the app come back to the front (to go to the sentence read aloud). */
    fun attachTtsListener() {}

    /** Reports what the reader does while reading aloud runs (killApp: the app is closing). */
    fun updateReadingStatus(killApp: Boolean) {}

    fun onHighlightAction(win: WindowReadHighlight, type: Int) {}

    fun onHighlightSelected(light: BookHighLight?) {}

    fun onHighLightClick(light: BookHighLight?) {}

    fun onHighlightMenuClick(win: WindowReadHighlight, index: Int) {}

    fun onHighlightNoteInput(win: WindowReadHighlight, note: String?) {}

    fun refreshHighLight(force: Boolean, animate: Boolean) {}

    fun clearSelection() {}

    fun addBookMark(position: String) {}

    fun addCurrentBookMark() {}

    fun removeCurrentBookMark() {}

    fun loadBookMarks() {}

    fun saveBookMarks() {}

    fun refreshBookMark(force: Boolean) {}

    fun setMarkVisible(visible: Boolean) {}

    fun showMarkPanel() {}

    fun getLastMarkTime(): Long = 0

    fun setLastMarkTime(time: Long) {}

    /** The reading position kept by the presenter. */
    fun getPosition(): Long = 0

    fun updatePosition(position: Long) {}
}
