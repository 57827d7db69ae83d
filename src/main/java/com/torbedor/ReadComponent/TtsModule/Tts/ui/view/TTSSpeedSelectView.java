package com.torbedor.ReadComponent.TtsModule.Tts.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsManager;

/**
 * The play speed picker: a bar over TtsManager.SPEEDS with the speed it points at.
 */
public class TTSSpeedSelectView extends LinearLayout {

    public interface OnSpeedChangeListener {
        void onSpeedProgressChanged(int speed);

        void onSpeedSelected(int speed);
    }

    private final TextView speedText;
    private final SeekBar bar;
    private OnSpeedChangeListener listener;

    public TTSSpeedSelectView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        speedText = new TextView(context);
        addView(speedText);
        bar = new SeekBar(context);
        bar.setMax(TtsManager.SPEEDS.length - 1);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) {
                    listener.onSpeedProgressChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onSpeedSelected(seekBar.getProgress());
                }
            }
        });
        setSelectedSpeed(TtsManager.getSpeedText(2));
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener listener) {
        this.listener = listener;
    }

    public void updateSpeedProgress(int speed) {
        speedText.setText("x" + TtsManager.getSpeedText(speed));
    }

    /**
     * Points the bar at the speed text (one of TtsManager.SPEEDS).
     */
    public void setSelectedSpeed(String speed) {
        for (int i = 0; i < TtsManager.SPEEDS.length; i++) {
            if (TtsManager.SPEEDS[i].equals(speed)) {
                bar.setProgress(i);
                speedText.setText("x" + speed);
            }
        }
    }
}
