package trends;

import android.view.View;

/**
 * The "now playing" trend view of the shelf title bar.
 */
public final class TrendsHelper {

    private TrendsHelper() {
    }

    /**
     * Stops the view's animation when the shelf view goes away.
     */
    public static void release(View trendsView) {
        if (trendsView != null) {
            trendsView.clearAnimation();
            trendsView.animate().cancel();
        }
    }
}
