package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the open folders. It does not turn pages while a book of the current folder is being
 * dragged or while the shelf is being searched.
 */
public class FolderViewPager extends ViewPager {

    private BookShelfFragment folderListener;

    public FolderViewPager(Context context) {
        super(context);
    }

    public FolderViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFolderListener(BookShelfFragment fragment) {
        folderListener = fragment;
    }

    private boolean isPagingBlocked() {
        if (folderListener != null && folderListener.isSearching()) {
            return true;
        }
        View page = findViewById(getCurrentItem());
        return page instanceof AbsViewGridBookShelf && ((AbsViewGridBookShelf) page).dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !isPagingBlocked() && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isPagingBlocked() && super.onTouchEvent(ev);
    }
}
