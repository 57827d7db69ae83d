package com.torbedor.iReader.bookshelf.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The area above the shelf head that a pull-down reveals. Its hint follows the pull; pulled all
 * the way it asks its listener to refresh (find books similar to the shelf's).
 */
public class PullShelfRefreshView extends FrameLayout {

    public interface PullRefreshListener {
        void onStart();

        /**
         * @param meta screen position of this view: x, y, width, height
         */
        void onRefresh(int[] meta);
    }

    private static final String HINT_PULL = "下拉发现更多好书";
    private static final String HINT_RELEASE = "松开发现更多好书";

    private final TextView hintView;
    private PullRefreshListener refreshListener;
    private String guideText;

    public PullShelfRefreshView(Context context) {
        this(context, null);
    }

    public PullShelfRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintView = new TextView(context);
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintView.setTextColor(Color.rgb(0x99, 0x99, 0x99));
        hintView.setGravity(Gravity.CENTER);
        hintView.setText(HINT_PULL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());
        addView(hintView, lp);
    }

    public void setRefreshListener(PullRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Text shown while the pull guide plays; null goes back to the pull hints.
     */
    public void setGuideText(String text) {
        guideText = text;
        onPull(0f);
    }

    /**
     * Updates the hint for a pull of percent (0 closed, 1 fully open).
     */
    public void onPull(float percent) {
        if (guideText != null) {
            hintView.setText(guideText);
        } else {
            hintView.setText(percent >= 1f ? HINT_RELEASE : HINT_PULL);
        }
    }

    /**
     * The pull was released fully open.
     */
    public void triggerRefresh() {
        if (refreshListener == null) {
            return;
        }
        refreshListener.onStart();
        int[] location = new int[2];
        getLocationOnScreen(location);
        refreshListener.onRefresh(new int[]{location[0], location[1], getWidth(), getHeight()});
    }
}
