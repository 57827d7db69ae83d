package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torbedor.iReader.bookshelf.item.BookHolder;

import tf.BookPathCallback;
import tf.ShelfDragListener;
import tf.ShelfEventHandler;
import tf.ShelfLongPressListener;

/**
 * The grid of one open folder (a page of the folder pager). While the shelf is edited, a long
 * press picks a book up; carried outside the grid it is handed to the shelf (the drag listener)
 * and let go where the finger is lifted.
 */
public class ViewGridFolder extends AbsViewGridBookShelf {

    /**
     * A view laid over the folder (search or delete state); while it shows, taps are not books'.
     */
    public View overlayView;

    private String folderName;
    private BookShelfFragment fragment;
    private BookPathCallback pathCallback;
    private ShelfDragListener dragListener;
    private ShelfEventHandler shelfEventHandler;
    private BookDragView dragView;
    private BookHolder dragBook;
    private boolean handedOver;
    private final Rect bounds = new Rect();

    public ViewGridFolder(Context context) {
        super(context);
    }

    public ViewGridFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getFolderName() {
        return folderName;
    }

    /**
     * Renames the folder shown; the path callback hears the new name.
     */
    public void setFolderName(String folderName) {
        this.folderName = folderName;
        if (pathCallback != null && folderName != null) {
            pathCallback.onFolderChanged(folderName);
        }
    }

    public void setFragment(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    public void setShelfFragment(BookShelfFragment fragment) {
        setFragment(fragment);
    }

    public void setPathCallback(BookPathCallback callback) {
        pathCallback = callback;
    }

    public void setBookPathCallback(BookPathCallback callback) {
        setPathCallback(callback);
    }

    public void setDragListener(ShelfDragListener listener) {
        dragListener = listener;
    }

    public void setLongClickListener(ShelfLongPressListener listener) {
        longPressListener = listener;
    }

    public void setBookClickListener(OnBookItemListener listener) {
        bookItemListener = listener;
    }

    /**
     * Receives the clicks of the folder's own function buttons.
     */
    public void setShelfEventHandler(ShelfEventHandler handler) {
        shelfEventHandler = handler;
    }

    public ShelfEventHandler getShelfEventHandler() {
        return shelfEventHandler;
    }

    @Override
    protected boolean onCellLongPress(View view, int position) {
        if (fragment != null && fragment.isSearching()) {
            return true;
        }
        if (editMode && dragListener != null && view instanceof BookImageView
                && !((BookImageView) view).folderMode) {
            BookHolder holder = ((BookImageView) view).getBook(0);
            if (holder != null) {
                BookDragView drag = new BookDragView(getContext());
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                if (drag.startDrag(view, location[0] + view.getWidth() / 2f, location[1] + view.getHeight() / 2f)) {
                    dragView = drag;
                    dragBook = holder;
                    handedOver = false;
                    dragging = true;
                    view.setVisibility(INVISIBLE);
                    return true;
                }
            }
        }
        return super.onCellLongPress(view, position);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragView == null) {
            if (overlayView != null && overlayView.isShown()) {
                return true;
            }
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                dragView.moveTo(ev.getRawX(), ev.getRawY());
                getGlobalVisibleRect(bounds);
                if (!handedOver && !bounds.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    handedOver = true;
                    dragListener.onDrag(dragBook, dragView);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                BookDragView drag = dragView;
                dragView = null;
                dragBook = null;
                dragging = false;
                if (!handedOver) {
                    // Let go inside the folder: the book stays where it was.
                    notifyChanged();
                }
                drag.drop(ev.getRawX(), ev.getRawY());
                break;
            default:
                break;
        }
        return true;
    }
}
