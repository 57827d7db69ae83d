package com.torbedor.iReader.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.promo.VoiceBookInfo;

/**
 * The bar at the foot of a reading page that offers the audio edition of the book: its name and a
 * play button.
 */
public class BookBrowserAudioLayout extends LinearLayout {

    /** The play button was tapped. */
    public interface PlayListener {
        void onPlay();
    }

    private final TextView mName;
    private final TextView mPlay;

    public BookBrowserAudioLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mName = new TextView(context);
        mPlay = new TextView(context);
        mPlay.setText("\u25B6");
        addView(mName);
        addView(mPlay);
    }

    public void bindAudio(VoiceBookInfo bean) {
        mName.setText(bean.bookName);
    }

    public void setPlayListener(final PlayListener listener) {
        mPlay.setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onPlay();
            }
        });
    }

    public void release() {
        setPlayListener(null);
        setOnClickListener(null);
    }
}
