package com.torbedor.iReader.live;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torbedor.iReader.Entrance.EntranceRouter;
import com.torbedor.iReader.tools.Util;

/**
 * A live notice pinned to the top of the main tabs. Tapping it opens the live room; it goes away by
 * itself after SHOW_TIME ms.
 */
public class LiveNoticeView extends FrameLayout {
    private static final long SHOW_TIME = 5000L;

    private final TextView textView;
    private LiveNotice notice;

    private final Runnable removeTask = new Runnable() {
        @Override
        public void run() {
            remove();
        }
    };

    public LiveNoticeView(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        int pad = Util.dipToPixel2(12);
        textView.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.argb(230, 230, 70, 70));
        bg.setCornerRadius(Util.dipToPixel2(8));
        textView.setBackground(bg);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP);
        lp.leftMargin = lp.rightMargin = pad;
        lp.topMargin = Util.dipToPixel2(48);
        addView(textView, lp);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notice != null && !TextUtils.isEmpty(notice.url)) {
                    EntranceRouter.openUrl(getContext(), notice.url);
                }
                remove();
            }
        });
    }

    public void setNotice(LiveNotice notice) {
        this.notice = notice;
        textView.setText(notice != null && !TextUtils.isEmpty(notice.title) ? notice.title : "你关注的直播开始了");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(removeTask, SHOW_TIME);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(removeTask);
        super.onDetachedFromWindow();
    }

    private void remove() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
