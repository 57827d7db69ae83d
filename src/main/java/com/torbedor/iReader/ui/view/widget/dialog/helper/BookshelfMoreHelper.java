package com.torbedor.iReader.ui.view.widget.dialog.helper;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.ui.view.widget.dialog.ZYDialog;
import com.vellelor.xingmei.R;

/**
 * The "more" sheet of the bookshelf edit bar. Each entry carries the bar's function id as its
 * Integer tag, and a tap closes the sheet and hands the entry to the bar's click listener.
 */
public class BookshelfMoreHelper {

    /** Function ids of the entries, as handled by the bookshelf edit bar. */
    private static final int[] FUNCTION_IDS = {3, 6, 11, 12, 13};
    private static final int[] TITLES = {
            R.string.bookshelf_more_detail,
            R.string.bookshelf_more_add_booklist,
            R.string.bookshelf_more_add_shortcut,
            R.string.bookshelf_more_sort,
            R.string.bookshelf_more_similar
    };

    private final Activity mActivity;
    private final View.OnClickListener mListener;
    private ZYDialog mDialog;

    public BookshelfMoreHelper(Activity activity, View.OnClickListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    public void show() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = ZYDialog.newDialog(mActivity)
                    .setGravity(Gravity.BOTTOM)
                    .setWindowWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                    .setDialogViewFullScreen(true)
                    .setRootView(buildContent())
                    .create();
        }
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private View buildContent() {
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52,
                mActivity.getResources().getDisplayMetrics());
        View.OnClickListener itemClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                if (mListener != null) {
                    mListener.onClick(v);
                }
            }
        };
        for (int i = 0; i < FUNCTION_IDS.length; i++) {
            TextView item = new TextView(mActivity);
            item.setText(TITLES[i]);
            item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            item.setTextColor(Color.parseColor("#FF222222"));
            item.setGravity(Gravity.CENTER);
            item.setTag(FUNCTION_IDS[i]);
            item.setOnClickListener(itemClick);
            layout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        return layout;
    }
}
