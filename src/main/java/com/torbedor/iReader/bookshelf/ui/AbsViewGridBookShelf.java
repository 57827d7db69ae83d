package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import tf.ShelfLongPressListener;

/**
 * Grid of shelf cells (BookImageView), on the shelf itself or inside a folder. A tap goes to the
 * book listener as action 0. A long press starts dragging when the shelf is not being edited,
 * otherwise it is a plain long press; lifting the finger that started the drag ends it. The cell
 * under the finger is remembered in pressedPosition, which the cells use for their pressed tint.
 */
public abstract class AbsViewGridBookShelf extends GridView {

    /**
     * True while a book is dragged over the grid; cells show no pressed tint then.
     */
    public boolean dragging;
    /**
     * Adapter position of the cell under the finger, -1 when none.
     */
    public int pressedPosition = -1;

    protected OnBookItemListener bookItemListener;
    protected ShelfLongPressListener longPressListener;
    protected boolean editMode;
    /**
     * The cell whose long press started a drag, until the finger is lifted.
     */
    private BookImageView dragStartView;
    private int dragStartPosition;

    public AbsViewGridBookShelf(Context context) {
        super(context);
        init();
    }

    public AbsViewGridBookShelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setLongClickable(true);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (bookItemListener != null && !dragging) {
                    bookItemListener.onItemAction(view, 0, position);
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                return onCellLongPress(view, position);
            }
        });
    }

    /**
     * A long press on a book cell: starts a drag outside edit mode, else is a plain long press.
     */
    protected boolean onCellLongPress(View view, int position) {
        if (longPressListener == null || !(view instanceof BookImageView)) {
            return false;
        }
        if (editMode) {
            longPressListener.onLongPress((BookImageView) view, position);
        } else {
            dragStartView = (BookImageView) view;
            dragStartPosition = position;
            longPressListener.onDragStart((BookImageView) view, position);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pressedPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pressedPosition = -1;
                if (dragStartView != null && longPressListener != null) {
                    longPressListener.onDragEnd(dragStartView, dragStartPosition);
                }
                dragStartView = null;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setEditMode(boolean editMode) {
        if (this.editMode == editMode) {
            return;
        }
        this.editMode = editMode;
        notifyChanged();
    }

    /**
     * Redraws the cells from the adapter's data.
     */
    public void notifyChanged() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof BaseAdapter) {
            ((BaseAdapter) adapter).notifyDataSetChanged();
        } else {
            invalidateViews();
        }
    }

    /**
     * The cell whose shelf key (a book's key, or a folder's name) is key, or null when it is not
     * on screen.
     */
    public BookImageView findCoverByKey(String key) {
        if (key == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BookImageView && key.equals(((BookImageView) child).getShelfKey())) {
                return (BookImageView) child;
            }
        }
        return null;
    }

    /**
     * The on-screen cell of the folder with this name, or null.
     */
    public BookImageView getFolderView(String folderName) {
        BookImageView cell = findCoverByKey(folderName);
        return cell != null && cell.folderMode ? cell : null;
    }
}
