package com.torbedor.iReader.View.box;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbedor.iReader.View.box.listener.ListenerSeek;

/**
 * A labelled seek bar row of the reader menus: a level from min to max, with a step button
 * (Aliquot) and a side text at each end. Levels go to the ListenerSeek: adjust while dragging,
 * onSeek on release or a step.
 */
public class Line_SeekBar extends LinearLayout {

    private SeekBar seekBar;
    private TextView leftView;
    private TextView rightView;
    private TextView valueView;
    private Aliquot leftAliquot;
    private Aliquot rightAliquot;
    private int max;
    private int min;
    private boolean showSideText;
    private boolean showAliquot;
    private boolean touchable = true;
    private String leftText = "";
    private String rightText = "";
    private ListenerSeek listenerSeek;

    public Line_SeekBar(Context context) {
        super(context);
    }

    public Line_SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lays out the row for levels min..max at current; showValue shows the level beside the bar.
     */
    public void setup(int max, int min, int current, Aliquot left, Aliquot right, boolean showValue) {
        this.max = max;
        this.min = min;
        leftAliquot = left;
        rightAliquot = right;
        removeAllViews();
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftView = sideView(left);
        seekBar = new SeekBar(getContext());
        seekBar.setMax(Math.max(0, max - min));
        seekBar.setProgress(clamp(current) - min);
        seekBar.setEnabled(touchable);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                showValue();
                if (fromUser && listenerSeek != null) {
                    listenerSeek.adjust(Line_SeekBar.this, progress + Line_SeekBar.this.min, 0);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (listenerSeek != null) {
                    listenerSeek.onSeek(Line_SeekBar.this, bar.getProgress() + Line_SeekBar.this.min, 0);
                }
            }
        });
        rightView = sideView(right);
        valueView = new TextView(getContext());
        addView(leftView);
        addView(seekBar, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(rightView);
        addView(valueView);
        setShowValue(showValue);
        refreshSides();
        showValue();
    }

    private TextView sideView(final Aliquot aliquot) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        if (aliquot != null) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, aliquot.mTextSize);
            view.setTextColor(aliquot.mTextColor);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    step(aliquot);
                }
            });
        }
        return view;
    }

    private void step(Aliquot aliquot) {
        if (!showAliquot || !touchable || seekBar == null) {
            return;
        }
        int level = clamp(seekBar.getProgress() + min + aliquot.mAliquotValue);
        seekBar.setProgress(level - min);
        if (listenerSeek != null) {
            listenerSeek.onSeek(this, level, 0);
        }
    }

    private int clamp(int level) {
        return Math.max(min, Math.min(max, level));
    }

    private void showValue() {
        if (valueView != null && seekBar != null) {
            valueView.setText(String.valueOf(seekBar.getProgress() + min));
        }
    }

    private void refreshSides() {
        if (leftView == null) {
            return;
        }
        leftView.setText(showSideText ? leftText : (showAliquot && leftAliquot != null ? leftAliquot.mText : ""));
        rightView.setText(showSideText ? rightText : (showAliquot && rightAliquot != null ? rightAliquot.mText : ""));
    }

    public void setSeekProgressDrawable(Drawable drawable) {
        if (seekBar != null) {
            seekBar.setProgressDrawable(drawable);
        }
    }

    public void setSeekThumb(Drawable thumb) {
        if (seekBar != null) {
            seekBar.setThumb(thumb);
        }
    }

    public void setShowValue(boolean show) {
        if (valueView != null) {
            valueView.setVisibility(show ? VISIBLE : GONE);
        }
    }

    public void setShowSideText(boolean show) {
        showSideText = show;
        refreshSides();
    }

    public void setSideTextPadding(int padding) {
        if (leftView != null) {
            leftView.setPadding(0, 0, padding, 0);
            rightView.setPadding(padding, 0, 0, 0);
        }
    }

    public void setLeftText(String text) {
        leftText = text;
        refreshSides();
    }

    public void setRightText(String text) {
        rightText = text;
        refreshSides();
    }

    public void setShowAliquot(boolean show) {
        showAliquot = show;
        refreshSides();
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
        if (seekBar != null) {
            seekBar.setEnabled(touchable);
        }
    }

    public void setListenerSeek(ListenerSeek listener) {
        listenerSeek = listener;
    }
}
