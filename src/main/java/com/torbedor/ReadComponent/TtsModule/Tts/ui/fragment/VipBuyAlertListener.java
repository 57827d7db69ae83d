/*
 * Footer listener for the VIP purchase dialog. On event 11 it asks the fragment to buy VIP with
 * the runnable's current value masked by its mask, and any other event does nothing.
 */
package com.torbedor.ReadComponent.TtsModule.Tts.ui.fragment;

import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

class VipBuyAlertListener implements IDefaultFooterListener {
    final VipBuyAlertRunnable runnable;
    VipBuyAlertListener(VipBuyAlertRunnable runnable) {
        this.runnable = runnable;
    }
    @Override
    public void onEvent(int eventId, Object data) {
        if (eventId == 11) {
            TTSPlayerFragment fragment = runnable.fragment;
            int mask = runnable.mask;
            // For example, current 6 and mask 3 give 6 & 3 = 2.
            fragment.buyVip(runnable.current & mask);
        }
    }
}
