/*
 * Shows a continue-buy window when run. The given timestamp is formatted as a year.month.day tip,
 * and a VipContinueBuyListener is wired so that submitting buys VIP.
 */
package com.torbedor.ReadComponent.TtsModule.Tts.ui.fragment;

import com.torbedor.iReader.ui.window.WindowVipContinueBuy;

import java.text.SimpleDateFormat;
import java.util.Date;

class VipContinueBuyRunnable implements Runnable {
    final TTSPlayerFragment fragment;
    final long timestamp;
    final int mask;
    final int current;
    VipContinueBuyRunnable(TTSPlayerFragment fragment, long timestamp, int mask, int current) {
        this.fragment = fragment;
        this.timestamp = timestamp;
        this.mask = mask;
        this.current = current;
    }
    @Override
    public void run() {
        WindowVipContinueBuy windowVipContinueBuy = new WindowVipContinueBuy();
        // timestamp is in seconds
        Date date = new Date(timestamp * 1000);
        // Uses the device's default locale and time zone, so the same timestamp can show a
        // different day in different regions. For example, 86400 seconds is 1970.01.02 in UTC.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        String dateStr = simpleDateFormat.format(date);
        windowVipContinueBuy.setVipBuyTips(dateStr);
        windowVipContinueBuy.setOnSubmitListener(new VipContinueBuyListener(this));
        // Needs an attached fragment, since getActivity returns null once it is detached.
        windowVipContinueBuy.show(fragment.getActivity().getSupportFragmentManager(), "vip_continue_buy");
    }
}
