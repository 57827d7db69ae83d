/*
 * Stand-in for the native layout engine's page painter (the engine is not in this build). The core
 * calls it when it has drawn a page; the real one then paints the page's highlights, ideas,
 * bookmarks and the sentence read aloud. This one paints nothing: it tells the page's handler that
 * the page was drawn (MSG_PAGE_DRAWN), so the page shows the core's page again.
 */
package com.torbedor.iReader.JNI.runtime;

import android.os.Handler;

import com.torbedor.ReadComponent.CommonLayer.JniEngine.Book.BookMark;
import com.torbedor.iReader.idea.IdeaManager;

import java.util.List;

public class HighLighter {

    /** the message sent to the page's handler when the core has drawn a page */
    public static final int MSG_PAGE_DRAWN = 0x4801;

    /** The page that ads inserted between its paragraphs are reported to (the stand-in inserts none). */
    public interface InsertAdListener {
    }

    private final Handler handler;
    private boolean recycled;

    public HighLighter(Handler handler) {
        this.handler = handler;
    }

    public void setIsVertical(boolean vertical) {
    }

    public void setIdeaManager(IdeaManager manager) {
    }

    public void setCore(LayoutCore core) {
        recycled = false;
    }

    public void setBookMarks(List<BookMark> marks) {
    }

    public void setInsertAdListener(InsertAdListener listener) {
    }

    /** Forgets the painted picture (nothing is painted here). */
    public void clearPicture() {
    }

    /** Frees the painter; a later setCore takes it into use again. */
    public void recycle() {
        recycled = true;
    }

    /** Called by the core when it has drawn a page. */
    void onPageDrawn() {
        if (!recycled && handler != null) {
            handler.sendEmptyMessage(MSG_PAGE_DRAWN);
        }
    }
}
