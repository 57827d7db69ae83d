package com.torbedor.ReadComponent.TtsModule.Tts.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellelor.xingmei.R;

/**
 * The sleep timer picker: off, or stop after 15, 30, 60 or 90 minutes.
 */
public class PlayerSelectTimingView extends LinearLayout {

    public interface OnTimingSelectListener {
        /**
         * @param duration minutes; 0 turns the timer off
         */
        void onTimingSelected(int position, long duration);
    }

    private static final long[] MINUTES = {0, 15, 30, 60, 90};

    private final TextView[] rows = new TextView[MINUTES.length];
    private OnTimingSelectListener listener;

    public PlayerSelectTimingView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        for (int i = 0; i < MINUTES.length; i++) {
            final int position = i;
            TextView row = new TextView(context);
            row.setText(i == 0 ? context.getString(R.string.timing_off)
                    : context.getString(R.string.timing_minutes, MINUTES[i]));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setSelectedIndex(position);
                    if (listener != null) {
                        listener.onTimingSelected(position, MINUTES[position]);
                    }
                }
            });
            rows[i] = row;
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    public void setOnTimingSelectListener(OnTimingSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Marks the row at index as chosen; -1 marks none.
     */
    public void setSelectedIndex(int index) {
        for (int i = 0; i < rows.length; i++) {
            rows[i].setSelected(i == index);
        }
    }
}
