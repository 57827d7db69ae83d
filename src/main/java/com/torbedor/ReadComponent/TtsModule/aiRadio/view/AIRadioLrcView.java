package com.torbedor.ReadComponent.TtsModule.aiRadio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import be.LrcLine;

/**
 * The caption of the AI radio player: the line being spoken at the play position.
 */
public class AIRadioLrcView extends TextView {

    private final List<LrcLine> lines = new ArrayList<>();

    public AIRadioLrcView(Context context) {
        super(context);
    }

    public AIRadioLrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLrcData(List<LrcLine> data) {
        lines.clear();
        if (data != null) {
            lines.addAll(data);
        }
        updateTime(0);
    }

    /**
     * Shows the last line that starts at or before time (ms).
     */
    public void updateTime(int time) {
        String text = "";
        for (LrcLine line : lines) {
            if (line.time > time) {
                break;
            }
            text = line.text;
        }
        setText(text);
    }
}
