package com.torbedor.iReader.Platform.Share;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Book picture previewed above the share panel, with the chosen recommendation line.
 */
public class ShareBookImageView extends LinearLayout {

    private final TextView recommendView;

    public ShareBookImageView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        recommendView = new TextView(context);
        addView(recommendView);
    }

    public void setRecommendText(String text) {
        recommendView.setText(text);
    }

    /** Height of the picture as laid out. */
    public int getContentHeight() {
        return getHeight();
    }
}
