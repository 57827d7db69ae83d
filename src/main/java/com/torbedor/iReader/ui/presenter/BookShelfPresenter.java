package com.torbedor.iReader.ui.presenter;

import android.os.Bundle;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.ui.BookShelfFragment;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Book.BookItem;

import hi.BackgroundExecutor;
import lf.RecommendManager;
import pf.BookOperationStats;

/**
 * Presenter of the bookshelf tab: similar-book pages, book records and the recommendation refresh
 * on resume.
 */
public class BookShelfPresenter extends FragmentPresenter<BookShelfFragment> {
    private static final String URL_SIMILAR_BOOKS = "plugin://pluginwebdiff_group/SimilarityBookFragment";

    public BookShelfPresenter(BookShelfFragment view) {
        super(view);
    }

    /**
     * Opens the similar-books page. jumpFrom 1 shows the similar books already known for the
     * shelf; 2 finds books like bookId (-1 when no single book is selected).
     */
    public void findSimilarBooks(int jumpFrom, int bookId) {
        loadSimilarBooks(jumpFrom, bookId, false, null);
    }

    /**
     * Same page, opened from the pull-down gesture; meta carries the gesture's position data.
     */
    public void loadSimilarBooks(int jumpFrom, int bookId, boolean fromPull, int[] meta) {
        if (getView() == null || getView().getActivity() == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("jumpFrom", jumpFrom);
        bundle.putString("selectedBookId", bookId > 0 ? String.valueOf(bookId) : "");
        bundle.putBoolean("fromPull", fromPull);
        if (meta != null) {
            bundle.putIntArray("meta", meta);
        }
        PluginRely.startActivityOrFragment(getView().getActivity(), URL_SIMILAR_BOOKS, bundle);
    }

    /**
     * A book whose file is gone is added to the shelf again by id, which fetches its info and
     * content anew.
     */
    public void refetchBookInfo(BookHolder book) {
        if (book == null || book.mBookId <= 0) {
            return;
        }
        PluginRely.addToBookShelf(book.mBookId, true);
    }

    /**
     * Records that the book is being opened now, so time-sorted shelves put it first.
     */
    public void updateBookInfo(final BookItem bookInfo) {
        if (bookInfo == null) {
            return;
        }
        bookInfo.mReadTime = System.currentTimeMillis();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DBAdapter.getInstance().updateBook(bookInfo);
            }
        });
    }

    public void onShelfResume() {
        if (BookOperationStats.needRefreshRecommend()) {
            RecommendManager.getInstance().refresh();
        }
    }
}
