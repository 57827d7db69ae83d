/*
 * Submit callback for the continue-buy window. It calls buyVip on the fragment with the runnable's
 * current value ANDed with its mask; for example, current 5 and mask 4 give 4.
 */
package com.torbedor.ReadComponent.TtsModule.Tts.ui.fragment;

import com.torbedor.iReader.ui.window.WindowVipContinueBuy;

class VipContinueBuyListener implements WindowVipContinueBuy.onSubmitListener {
    final VipContinueBuyRunnable runnable;
    VipContinueBuyListener(VipContinueBuyRunnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public void onSubmit() {
        TTSPlayerFragment fragment = runnable.fragment;
        int mask = runnable.mask;
        fragment.buyVip(runnable.current & mask);
    }
}
