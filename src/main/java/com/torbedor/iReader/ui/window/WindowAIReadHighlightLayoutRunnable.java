/*
 * Computes the highlight window's scrollHeight from measured dictionary views and then starts its
 * height animation. It starts from a fixed dimension and adds the dictionary part in one of two
 * ways. Content taller than 140 dp is capped by giving the scroll view a 140 dp height. Shorter
 * content, when showDictLayout is set, sizes the scroll view to the content's own height. If
 * neither holds, scrollHeight stays at the base dimension. It must run after layout, since it
 * reads getHeight and getMeasuredWidth.
 */
package com.torbedor.iReader.ui.window;

import android.view.View;
import android.widget.LinearLayout;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.Util;

class WindowAIReadHighlightLayoutRunnable implements Runnable {
    final WindowAIReadHighlightLayoutListener layoutListener;

    WindowAIReadHighlightLayoutRunnable(WindowAIReadHighlightLayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void run() {
        WindowAIReadHighlight highlight = this.layoutListener.highlight;
        highlight.scrollHeight = APP.getResources().getDimensionPixelSize(R.dimen.highlight_ai_scrollview_height);
        int dict_content_row_height = Util.dipToPixel(this.layoutListener.highlight.getContext(), 140);
        int layout_margin_height = this.layoutListener.highlight.getDictLayoutChildrenViewMargins();
        // With 200 dp of content, the scroll view becomes 140 dp high. The added height is then
        // the margins plus 140 dp plus the dictSearchRow and dictByView heights, however tall the
        // content is.
        if (this.layoutListener.highlight.dictLayout.getHeight() > dict_content_row_height) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(this.layoutListener.highlight.contentArea.getMeasuredWidth(), dict_content_row_height);
            lp.height = dict_content_row_height;
            this.layoutListener.highlight.dictScroll.setLayoutParams(lp);
            this.layoutListener.highlight.dictScroll.invalidate();
            WindowAIReadHighlight windowAIReadHighlight = this.layoutListener.highlight;
            windowAIReadHighlight.scrollHeight = windowAIReadHighlight.scrollHeight + layout_margin_height + dict_content_row_height + this.layoutListener.highlight.dictSearchRow.getHeight() + this.layoutListener.highlight.dictByView.getHeight();
        } else if (this.layoutListener.highlight.showDictLayout) {
            int dict_content_height = 0;
            // A hidden scroll view adds only the margin.
            if (this.layoutListener.highlight.dictScroll.getVisibility() == View.VISIBLE) {
                dict_content_height = this.layoutListener.highlight.dictLayout.getHeight() + this.layoutListener.highlight.dictSearchRow.getHeight() + this.layoutListener.highlight.dictByView.getHeight();
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(this.layoutListener.highlight.contentArea.getMeasuredWidth(), this.layoutListener.highlight.dictLayout.getHeight());
                this.layoutListener.highlight.dictScroll.setLayoutParams(lp2);
                this.layoutListener.highlight.dictScroll.invalidate();
            }
            WindowAIReadHighlight windowAIReadHighlight2 = this.layoutListener.highlight;
            windowAIReadHighlight2.scrollHeight = windowAIReadHighlight2.scrollHeight + layout_margin_height + dict_content_height;
        }
        WindowAIReadHighlight windowAIReadHighlight3 = this.layoutListener.highlight;
        // The animation runs only when menuView exists, but scrollHeight is updated either way.
        if (windowAIReadHighlight3.menuView != null) {
            windowAIReadHighlight3.animateDictHeight(this.layoutListener.animate);
        }
    }
}
