package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.tools.Util;

import hi.BackgroundExecutor;
import shelf.ReloadListener;
import tf.ShelfLongPressListener;

/**
 * The shelf's main grid. It lies under the shelf head (ViewShelfHeadParent), with a top padding
 * (the top offset) as tall as the head. A book dragged out of a folder is dropped here: onto a
 * folder cell it moves into that folder, anywhere else it goes first on the shelf.
 */
public class ViewGridBookShelf extends AbsViewGridBookShelf implements BookDragView.OnDropListener {

    /**
     * Told when the grid's state is reset.
     */
    public interface OnResetListener {
        void onReset();
    }

    /**
     * Called after the next layout of the grid.
     */
    public interface OneShotCallback {
        void onCallback();
    }

    public static final int THEME_LAYOUT_DEFAULT = 0;
    public static final int THEME_LAYOUT_ALT = 1;
    public static final int VERTICAL_SPACING = Util.dipToPixel2(APP.getAppContext(), 16);

    /**
     * While true, the grid keeps its cells where they are instead of laying them out again.
     */
    public boolean layoutLocked;
    /**
     * A view laid over the grid (search results); while it shows, the grid is being searched.
     */
    public View overlayView;
    /**
     * The pager holding the grid; it must not take touches while a book is dragged.
     */
    public ViewPager pager;
    /**
     * Adapter position of the selected cell, -1 when none.
     */
    public int selectedIndex = -1;

    private BookShelfFragment fragment;
    private ViewShelfHeadParent headParent;
    private ReloadListener reloadListener;
    private OneShotCallback oneShotCallback;
    private View highlightView;
    private BookHolder draggedBook;
    private int themeLayout = THEME_LAYOUT_DEFAULT;
    private int headerHeight;
    private int topOffset;
    private final Paint highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewGridBookShelf(Context context) {
        super(context);
        highlightPaint.setColor(Color.argb(0x33, 0xE8, 0x55, 0x4D));
    }

    public ViewGridBookShelf(Context context, AttributeSet attrs) {
        super(context, attrs);
        highlightPaint.setColor(Color.argb(0x33, 0xE8, 0x55, 0x4D));
    }

    public void bindFragment(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    public void setHeadParent(ViewShelfHeadParent headParent) {
        this.headParent = headParent;
    }

    public void setReloadListener(ReloadListener listener) {
        reloadListener = listener;
    }

    public void setOneShotCallback(OneShotCallback callback) {
        oneShotCallback = callback;
    }

    public void setOnBookClickListener(OnBookItemListener listener) {
        bookItemListener = listener;
    }

    public void setOnBookLongPressListener(ShelfLongPressListener listener) {
        longPressListener = listener;
    }

    /**
     * Marks a cell (the drop target of a dragged book); null removes the mark.
     */
    public void setHighlightView(View view) {
        highlightView = view;
        invalidate();
    }

    /**
     * THEME_LAYOUT_DEFAULT or THEME_LAYOUT_ALT; the cells are laid out again for it.
     */
    public void setThemeLayout(int themeLayout) {
        if (this.themeLayout == themeLayout) {
            return;
        }
        this.themeLayout = themeLayout;
        requestLayout();
        invalidateViews();
    }

    public Drawable getShelfBackground() {
        return getBackground();
    }

    /**
     * The top padding that keeps the first row under the shelf head.
     */
    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        setPadding(getPaddingLeft(), topOffset, getPaddingRight(), getPaddingBottom());
    }

    public int getTopOffset() {
        return topOffset;
    }

    /**
     * Measures the shelf head at the grid's width; getHeaderHeight then gives its height.
     */
    public void measureHeader() {
        ViewHeadLayout head = headParent == null ? null : headParent.getHeadLayout();
        if (head == null) {
            headerHeight = 0;
            return;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        ViewGroup.LayoutParams lp = head.getLayoutParams();
        int heightSpec = lp != null && lp.height > 0
                ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        head.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        headerHeight = head.getMeasuredHeight();
    }

    public int getHeaderHeight() {
        return headerHeight;
    }

    /**
     * True when the grid shows its first row in full and is not being searched, so pulling down
     * may open the shelf head.
     */
    public boolean canPullRefresh() {
        if (fragment != null && fragment.isSearching()) {
            return false;
        }
        if (getChildCount() == 0) {
            return true;
        }
        return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
    }

    public boolean isDragging() {
        return dragging;
    }

    public void smoothScrollToItem(int position, int offset) {
        if (position >= 0) {
            smoothScrollToPositionFromTop(position, offset);
        }
    }

    /**
     * The on-screen cell of this folder; same as getFolderView.
     */
    public BookImageView findFolderCover(String folderName) {
        return getFolderView(folderName);
    }

    /**
     * Releases the pressed cell.
     */
    public void clearSelection() {
        pressedPosition = -1;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setPressed(false);
        }
    }

    /**
     * Redraws every cell from the adapter's data.
     */
    public void refreshBooks() {
        notifyChanged();
        invalidateViews();
    }

    /**
     * Takes over the drag of a book brought out of a folder.
     */
    public void beginDrag(BookHolder holder, BookDragView dragView) {
        draggedBook = holder;
        dragging = true;
        dragView.setOnDropListener(this);
        if (pager != null) {
            pager.requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public void onDrop(BookDragView view, float rawX, float rawY) {
        final BookHolder holder = draggedBook;
        draggedBook = null;
        dragging = false;
        setHighlightView(null);
        if (holder == null) {
            return;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        int position = pointToPosition((int) rawX - location[0], (int) rawY - location[1]);
        View target = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
        final String folder = target instanceof BookImageView && ((BookImageView) target).folderMode
                ? ((BookImageView) target).getShelfKey() : null;
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                moveBook(holder, folder);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (reloadListener != null) {
                            reloadListener.onReload();
                        }
                    }
                });
            }
        });
    }

    /**
     * Puts the book first in the folder, or first on the shelf when folder is null, and drops its
     * old folder if that is now empty.
     */
    private static void moveBook(BookHolder holder, String folder) {
        DBAdapter db = DBAdapter.getInstance();
        String oldClass = holder.mBookClass;
        if (folder != null && !DBAdapter.isFolderTypeBookShelf(folder)) {
            db.updateShelfItemAll(holder.mID, folder, db.queryFirstInFolderOrder(folder) - 1, -1, 3);
            db.updateBookClass(holder.mID, folder);
            holder.mBookClass = folder;
        } else {
            db.updateShelfItemAll(holder.mID, DBAdapter.CLASS_BOOKSHELF, -1, db.queryFirstOrder() - 1, 1);
            db.updateBookClass(holder.mID, DBAdapter.CLASS_BOOKSHELF);
            holder.mBookClass = DBAdapter.CLASS_BOOKSHELF;
        }
        if (oldClass != null && !oldClass.equals(holder.mBookClass)) {
            db.deleteFolderIfIsEmpty(oldClass);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging) {
            // The drag is driven by the folder grid that started it; the shelf only waits for the
            // drop.
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void layoutChildren() {
        if (layoutLocked) {
            return;
        }
        super.layoutChildren();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        OneShotCallback callback = oneShotCallback;
        if (callback != null) {
            oneShotCallback = null;
            callback.onCallback();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (highlightView != null && highlightView.getParent() == this) {
            canvas.drawRect(highlightView.getLeft(), highlightView.getTop(), highlightView.getRight(),
                    highlightView.getBottom(), highlightPaint);
        }
        super.dispatchDraw(canvas);
    }
}
