package com.torbedor.iReader.ui.window;

import android.widget.LinearLayout;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

/**
 * Posted after the dictionary layout settles. Recomputes scrollHeight and sizes the dictionary
 * scroll view before animating the panel.
 */
class WindowAIReadHighlightLayoutRunnable implements Runnable {
    final WindowAIReadHighlightLayoutListener layoutListener;

    WindowAIReadHighlightLayoutRunnable(WindowAIReadHighlightLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void run() {
        WindowAIReadHighlight highlight = this.layoutListener.highlight;
        // scrollHeight is reset to the base dimension on every run, so repeated layouts do not
        // accumulate height.
        highlight.scrollHeight = APP.getResources().getDimensionPixelSize(R.dimen.highlight_ai_scrollview_height);
        int dict_content_row_height = Util.dipToPixel(this.layoutListener.highlight.getContext(), 140);
        int layout_margin_height = this.layoutListener.highlight.getDictLayoutMargin();
        // Content taller than 140 dp is capped at 140 dp and scrolls inside. The total adds the
        // margin, the capped content, the title and the bottom bar.
        if (this.layoutListener.highlight.dictLayout.getHeight() > dict_content_row_height) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.layoutListener.highlight.dictContentView.getMeasuredWidth(), dict_content_row_height);
            lp.height = dict_content_row_height;
            this.layoutListener.highlight.dictScrollView.setLayoutParams(lp);
            this.layoutListener.highlight.dictScrollView.invalidate();
            WindowAIReadHighlight windowAIReadHighlight = this.layoutListener.highlight;
            windowAIReadHighlight.scrollHeight = windowAIReadHighlight.scrollHeight + layout_margin_height + dict_content_row_height + this.layoutListener.highlight.dictTitleView.getHeight() + this.layoutListener.highlight.dictBottomView.getHeight();
        } else if (this.layoutListener.highlight.dictShowing) {
            int dict_content_height = 0;
            // 0 is View.VISIBLE. A hidden scroll view adds only the margin.
            if (this.layoutListener.highlight.dictScrollView.getVisibility() == 0) {
                dict_content_height = this.layoutListener.highlight.dictLayout.getHeight() + this.layoutListener.highlight.dictTitleView.getHeight() + this.layoutListener.highlight.dictBottomView.getHeight();
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(this.layoutListener.highlight.dictContentView.getMeasuredWidth(), this.layoutListener.highlight.dictLayout.getHeight());
                this.layoutListener.highlight.dictScrollView.setLayoutParams(lp2);
                this.layoutListener.highlight.dictScrollView.invalidate();
            }
            WindowAIReadHighlight windowAIReadHighlight2 = this.layoutListener.highlight;
            windowAIReadHighlight2.scrollHeight = windowAIReadHighlight2.scrollHeight + layout_margin_height + dict_content_height;
        }
        WindowAIReadHighlight windowAIReadHighlight3 = this.layoutListener.highlight;
        // The height animation runs only when the panel exists; the flag passed to the listener
        // chooses whether it is animated.
        if (windowAIReadHighlight3.dictPanel != null) {
            windowAIReadHighlight3.animateDictHeight(this.layoutListener.animate);
        }
    }
}
