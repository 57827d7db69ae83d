package com.torbedor.iReader.bookshelf.ui.view;

import com.torbedor.iReader.app.APP;

/**
 * Keeps the shelf's tool bar (under the head) in step with what the user does on the shelf.
 */
public class ShelfHeaderController {

    private final ShelfSignView toolLayout;

    public ShelfHeaderController(ShelfSignView toolLayout) {
        this.toolLayout = toolLayout;
    }

    /**
     * The shelf went back to showing all books: the tool bar drops the filter's name.
     */
    public void onFilterReset() {
        if (toolLayout != null) {
            toolLayout.clearFilterText();
        }
    }

    /**
     * The user opened the read-time page: the read time is fetched again when the head shows next.
     */
    public void onReadTimeClick() {
        APP.mNeedRefreshReadTime = true;
    }
}
