package android.support.extend.swipeRefreshLayout;

import android.content.Context;
import android.util.AttributeSet;

import android.widget.FrameLayout;

/**
 * A pull-to-refresh container of the message lists.
 */
public class MultiSwipeRefreshLayout extends FrameLayout {

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
