package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.iReader.bookshelf.ui.view.BookShelfTopView;
import com.torbedor.iReader.sign.ShelfNewUserTaskView;
import com.torbedor.iReader.tools.Util;
import com.vellelor.xingmei.R;

/**
 * The head of the shelf, above the grid: the top view (sign-in and reading time, id
 * R.id.bookshelf_sign) at the bottom of an area that also lies under the title bar. Its parts are
 * reached through the interfaces below; a part that does not implement one is not reported.
 */
public class ViewHeadLayout extends FrameLayout {

    /**
     * The head's main view.
     */
    public interface HeadView {
        void reportClick(String name);

        void updateBookState(int bookId, boolean state);

        void updateMode(int mode);

        boolean isMenuShowing();

        void closeMenu(Context context);
    }

    /**
     * The sign-in part of the head.
     */
    public interface SignView {
        void refreshState(int state);
    }

    /**
     * The tasks part of the head, told when the shelf shows and hides.
     */
    public interface TaskView {
        void onShow();

        void onHide();
    }

    /**
     * Height of the head's content, below the title bar.
     */
    private static final int HEAD_HEIGHT = Util.dipToPixel2(96);

    private final BookShelfTopView topView;
    private BookShelfFragment fragment;

    public ViewHeadLayout(Context context) {
        this(context, null);
    }

    public ViewHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        topView = new BookShelfTopView(context);
        topView.setId(R.id.bookshelf_sign);
        addView(topView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, HEAD_HEIGHT, Gravity.BOTTOM));
        // The new-user task card: its TaskView fetches the tasks when the shelf shows.
        addView(new ShelfNewUserTaskView(context), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    /**
     * The shelf this head belongs to.
     */
    public void bindFragment(BookShelfFragment fragment) {
        this.fragment = fragment;
    }

    public int getHeaderHeight() {
        return HEAD_HEIGHT;
    }

    public int getHeadHeight() {
        return HEAD_HEIGHT;
    }

    public HeadView getHeadView() {
        return find(this, HeadView.class);
    }

    public SignView getSignView() {
        return find(this, SignView.class);
    }

    public TaskView getTaskView() {
        return find(this, TaskView.class);
    }

    public boolean isMenuShowing() {
        HeadView head = getHeadView();
        return head != null && head.isMenuShowing();
    }

    public void closeMenu(Context context) {
        HeadView head = getHeadView();
        if (head != null) {
            head.closeMenu(context);
        }
    }

    /**
     * Lays the head out again after its height changed.
     */
    public void refreshLayout() {
        ViewGroup.LayoutParams lp = topView.getLayoutParams();
        lp.height = HEAD_HEIGHT;
        topView.setLayoutParams(lp);
        requestLayout();
    }

    /**
     * Redraws the head in the current theme.
     */
    public void refreshTheme() {
        invalidate();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
    }

    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view) && !(view instanceof ViewHeadLayout)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
