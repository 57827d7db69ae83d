package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.tools.Util;

/**
 * Row above the share targets with the recommendation line and its "change" button.
 */
public class ShareRecommendView extends LinearLayout {

    private final TextView recommendView;
    private final TextView changeView;

    public ShareRecommendView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Util.dipToPixel2(20);
        setPadding(padding, padding / 2, padding, 0);
        recommendView = new TextView(context);
        addView(recommendView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        changeView = new TextView(context);
        changeView.setText(R.string.share_recommend_change);
        addView(changeView);
    }

    public void setOnChangeClickListener(OnClickListener listener) {
        changeView.setOnClickListener(listener);
    }

    public void setRecommendText(String text) {
        recommendView.setText(text);
    }

    public String getRecommendText() {
        return recommendView.getText().toString();
    }
}
