package com.torbedor.iReader.ui.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that reports each scroll to a listener.
 */
public class ListenerScrollView extends HorizontalScrollView {

    /** Told the new and old scroll offsets after each scroll. */
    public interface ScrollListener {
        void onScroll(View view, int x, int y, int oldX, int oldY);
    }

    private ScrollListener scrollListener;

    public ListenerScrollView(Context context) {
        super(context);
    }

    public ListenerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScroll(this, x, y, oldX, oldY);
        }
    }
}
