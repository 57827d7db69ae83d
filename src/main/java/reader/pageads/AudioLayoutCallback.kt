package reader.pageads

import app.promo.VoiceBookInfo

import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserFragment
import com.torbedor.ReadComponent.ReadModule.ui.BookBrowserPresenter
import com.torbedor.iReader.ui.view.BookBrowserAudioLayout

/**
 * The audio bar's play button: opens the club player on the bound audio book and reports the tap.
 */
class AudioLayoutCallback(
    private val bean: VoiceBookInfo,
    private val delegate: BookBrowserAdDelegate,
    private val fragment: BookBrowserFragment
) : BookBrowserAudioLayout.PlayListener {
    override fun onPlay() {
        if (delegate.openClubPlayer()) {
            (fragment.getPresenter() as BookBrowserPresenter)
                .reportListenBookClick(fragment.getEffectiveBookId(), fragment.getBookTitle(), bean.bookId, bean.bookName, "play")
        }
    }
}
