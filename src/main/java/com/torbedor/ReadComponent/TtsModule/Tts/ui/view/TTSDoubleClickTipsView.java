package com.torbedor.ReadComponent.TtsModule.Tts.ui.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsManager;
import com.vellelor.xingmei.R;

/**
 * The tip laid over the reading page while a book is read aloud: a double tap on the page goes
 * back to the position read. Once shown it is not due again (TtsManager.isAfterOpenVersionGuid).
 */
public class TTSDoubleClickTipsView extends LinearLayout {

    private final TextView actionView;

    public TTSDoubleClickTipsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        TextView tip = new TextView(context);
        tip.setText(R.string.tts_double_click_tip);
        addView(tip);
        actionView = new TextView(context);
        actionView.setText(R.string.tts_double_click_know);
        addView(actionView);
    }

    /** the "got it" button */
    public View getActionView() {
        return actionView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        TtsManager.setDoubleClickGuideShown();
    }

    /** Takes the tip off the page. */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
