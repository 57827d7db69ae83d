package tips;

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
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.MainTabFragment;

import java.lang.ref.WeakReference;

/**
 * A one-time tip above main tab 3. The tip text is the cached value of the tips config; a tip is
 * shown once and then cleared. When the main tab fragment is not selected, the tip waits
 * (pendingShow) until it is.
 */
public final class TipsManager {

    private static final String KEY_TIPS_TEXT = "key_main_tab_tips_text";
    private static final int TIPS_TAB = 3;

    private static final TipsManager INSTANCE = new TipsManager();

    public boolean pendingShow;

    private PopupWindow popup;
    private WeakReference<MainTabFragment> owner;

    private TipsManager() {
    }

    public static TipsManager getInstance() {
        return INSTANCE;
    }

    public void showIfNeeded(MainTabFragment fragment) {
        String text = SPHelper.getInstance().getString(KEY_TIPS_TEXT, "");
        if (fragment == null || TextUtils.isEmpty(text) || isShowingOn(fragment)) {
            return;
        }
        Activity activity = fragment.getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!fragment.isSelected() || fragment.getTabRootLayout() == null) {
            pendingShow = true;
            return;
        }
        if (fragment.getTabRootLayout().getTabCount() <= TIPS_TAB) {
            return;
        }
        View anchor = fragment.getTabRootLayout().getTabAt(TIPS_TAB);
        if (anchor == null || anchor.getWindowToken() == null) {
            pendingShow = true;
            return;
        }
        pendingShow = false;
        dismiss();
        TextView tipView = new TextView(activity);
        tipView.setText(text);
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(12);
        int padding = Util.dipToPixel2(8);
        tipView.setPadding(padding, padding / 2, padding, padding / 2);
        tipView.setBackgroundColor(0xCC222222);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        popup = new PopupWindow(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        tipView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int x = location[0] + (anchor.getWidth() - tipView.getMeasuredWidth()) / 2;
        int y = location[1] - tipView.getMeasuredHeight();
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, x), Math.max(0, y));
        owner = new WeakReference<>(fragment);
        // shown once
        SPHelper.getInstance().setString(KEY_TIPS_TEXT, "");
    }

    public boolean isShowingOn(MainTabFragment fragment) {
        return popup != null && popup.isShowing() && owner != null && owner.get() == fragment;
    }

    public void dismiss() {
        if (popup != null) {
            try {
                popup.dismiss();
            } catch (Exception ignore) {
                // the window may already be gone with its activity
            }
            popup = null;
        }
        owner = null;
    }
}
