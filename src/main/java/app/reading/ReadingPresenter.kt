package app.reading

import com.torbedor.iReader.plugin.PluginRely
import com.torbedor.iReader.task.ReadDuration

/**
 * One reading session of a book for the user signed in when it was made: the time read while the
 * page is not loading counts as reading time of the book (a read task), and the reading progress
 * is kept from the pages shown.
 *
 * @param bookType the kind of book (1: a short story)
 * @param startPage the start page of the chapter the session began in
 * @param minProgress the part of the chapter before the page the session began on
 * @param maxProgress the part of the chapter up to the end of that page
 */
class ReadingPresenter(
    bookType: Int, bookId: String, chapterId: String, bookName: String, startPage: Int, startOffset: Int,
    source: String, var minProgress: Float, var maxProgress: Float
) {

    private val userName: String? = PluginRely.getUserName()
    private val duration = ReadDuration.create().setBookId(bookId).setBookType(bookType.toString()).setReadType(source)

    /** the progress in the chapter, from the last page shown or scrolled to */
    var progress = maxProgress
        private set

    /** the page shown last */
    var pageIndex = startPage
        private set

    private var stopped = false

    init {
        duration.start()
    }

    /** Only the user the session was made for reads on in it. */
    fun hasAccess(userName: String?): Boolean = this.userName == userName

    /** While the page loads the time does not count; notify: the loading was shown to the user. */
    fun setLoading(loading: Boolean, notify: Boolean) {
        if (loading) {
            duration.event(false)
        } else if (!stopped) {
            duration.start()
        }
    }

    fun onPageChanged(startIndex: Int, pageCount: Int, atStart: Boolean, before: Float, after: Float) {
        pageIndex = startIndex
        minProgress = before
        maxProgress = after
        progress = after
    }

    fun scrollTo(progress: Float) {
        this.progress = progress
    }

    /** Ends the session: the time read so far is recorded. */
    fun stop() {
        stopped = true
        duration.event(false)
    }

    /** Ends the session without recording the open span. */
    fun cancel() {
        stopped = true
    }

    /** all the time read in the session, in milliseconds */
    fun getReadDuration(): Long = duration.finalReadDuration
}
