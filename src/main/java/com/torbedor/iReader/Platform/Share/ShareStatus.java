package com.torbedor.iReader.Platform.Share;

/**
 * State of one share request.
 */
public class ShareStatus {

    /** Whether the edit box is hidden when several shelf books are shared as one web page. */
    protected boolean bookShelfMoreBookHideEdit = true;

    protected int mBookId;

    public void setBookShelfMoreBookHideEdit(boolean hide) {
        this.bookShelfMoreBookHideEdit = hide;
    }

    public void setmBookId(int bookId) {
        mBookId = bookId;
    }
}
