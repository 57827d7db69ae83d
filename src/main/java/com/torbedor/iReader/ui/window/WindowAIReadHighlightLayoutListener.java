/*
 * Waits until the highlight window's dictionary layout has been laid out with dictReady set, then
 * detaches itself and posts a WindowAIReadHighlightLayoutRunnable, so height measurement runs
 * after the layout pass.
 */
package com.torbedor.iReader.ui.window;

import android.view.ViewTreeObserver;

import com.torbedor.iReader.app.IreaderApplication;

class WindowAIReadHighlightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final WindowAIReadHighlight highlight;
    final boolean animate;

    WindowAIReadHighlightLayoutListener(WindowAIReadHighlight windowAIReadHighlight, boolean z) {
        this.highlight = windowAIReadHighlight;
        this.animate = z;
    }

    public void onGlobalLayout() {
        if (this.highlight.dictReady) {
            // Removing itself first keeps later layout passes from posting the runnable again.
            this.highlight.dictLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            IreaderApplication.getInstance().getHandler().postDelayed(new WindowAIReadHighlightLayoutRunnable(this), 0);
        }
    }
}
