package bubble;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;

/**
 * A bubble above main tab 4 carrying the cached bubble text (for example new messages). The
 * bubble stays until tab 4 is opened; while the fragment is not selected it waits (pendingShow).
 */
public final class BubbleManager {

    private static final String TAG = "BubbleManager";
    private static final String KEY_BUBBLE_TEXT = "key_main_tab_bubble_text";
    private static final int BUBBLE_TAB = 4;

    private static final BubbleManager INSTANCE = new BubbleManager();

    public boolean pendingShow;

    private String text = "";
    private PopupWindow popup;

    private BubbleManager() {
    }

    public static BubbleManager getInstance() {
        return INSTANCE;
    }

    public static void log(String msg) {
        LOG.D(TAG, msg);
    }

    /**
     * Called when the main tab fragment is created; the bubble data is read for it.
     */
    public void bind(MainTabFragment fragment) {
        loadData();
    }

    /**
     * Reads the cached bubble text.
     */
    public void loadData() {
        text = SPHelper.getInstance().getString(KEY_BUBBLE_TEXT, "");
        log("bubble data loaded, has bubble = " + isEnabled());
    }

    public boolean isEnabled() {
        return !TextUtils.isEmpty(text);
    }

    /**
     * The tab views are new, so a bubble on the old ones is moved to the new ones.
     */
    public void onTabsCreated() {
        dismissPopup();
        if (isEnabled()) {
            pendingShow = true;
        }
    }

    public void onTabSwitched(int oldTab, int newTab) {
        if (newTab == BUBBLE_TAB && isEnabled()) {
            // the user opened the tab the bubble points at
            text = "";
            SPHelper.getInstance().setString(KEY_BUBBLE_TEXT, "");
            pendingShow = false;
            dismissPopup();
        }
    }

    public void showIfNeeded(MainTabFragment fragment) {
        if (fragment == null || !isEnabled()) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (popup != null && popup.isShowing()) {
            return;
        }
        if (!fragment.isSelected() || fragment.getTabRootLayout() == null) {
            pendingShow = true;
            return;
        }
        if (fragment.getTabRootLayout().getTabCount() <= BUBBLE_TAB) {
            return;
        }
        View anchor = fragment.getTabRootLayout().getTabAt(BUBBLE_TAB);
        if (anchor == null || anchor.getWindowToken() == null) {
            pendingShow = true;
            return;
        }
        pendingShow = false;
        TextView bubbleView = new TextView(activity);
        bubbleView.setText(text);
        bubbleView.setTextColor(Color.WHITE);
        bubbleView.setTextSize(11);
        int padding = Util.dipToPixel2(6);
        bubbleView.setPadding(padding, padding / 2, padding, padding / 2);
        bubbleView.setBackgroundColor(0xFFFF5A4E);
        popup = new PopupWindow(bubbleView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        bubbleView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - bubbleView.getMeasuredWidth()) / 2;
        int y = location[1] - bubbleView.getMeasuredHeight();
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
    }

    public void onStop() {
        if (popup != null && popup.isShowing()) {
            // shown again when the main tabs come back
            pendingShow = true;
        }
        dismissPopup();
    }

    private void dismissPopup() {
        if (popup != null) {
            try {
                popup.dismiss();
            } catch (Exception ignore) {
                // the window may already be gone with its activity
            }
            popup = null;
        }
    }
}
