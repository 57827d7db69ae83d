package com.torbedor.ReadComponent.TtsModule.Tts.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellelor.xingmei.R;

/**
 * The "return to the reading position" button laid over the reading page while the position read
 * aloud is off the page.
 */
public class TTSReturnToTTSView extends TextView {

    public TTSReturnToTTSView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(R.string.tts_return_to_position);
    }

    /** Takes the button off the page. */
    public void dismiss() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
