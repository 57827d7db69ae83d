/*
 * Shows the VIP purchase alert when run. It inflates the alert layout, sets the tip text, attaches
 * a VipBuyAlertListener holding this runnable, and opens the dialog with cancel and confirm
 * buttons. The mask and current values are only carried here for the listener to combine.
 */
package com.torbedor.ReadComponent.TtsModule.Tts.ui.fragment;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;

class VipBuyAlertRunnable implements Runnable {
    final TTSPlayerFragment fragment;
    final int mask;
    final int current;
    VipBuyAlertRunnable(TTSPlayerFragment fragment, int mask, int current) {
        this.fragment = fragment;
        this.mask = mask;
        this.current = current;
    }
    @Override
    public void run() {
        // Requires the fragment to be attached to an ActivityBase; any other activity type fails
        // this cast.
        AlertDialogController controller = ((ActivityBase) fragment.getActivity()).getAlertDialogController();
        // Inflated without a parent, so layout params on the XML root are not applied.
        ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.alert_vip_buy, null);
        Util.applyAlertDialogCenterMargin(viewGroup);
        TextView textView = (TextView) viewGroup.findViewById(R.id.alert_vip_buy);
        controller.setListenerResult(new VipBuyAlertListener(this));
        textView.setText(fragment.getString(R.string.super_vip_buy_tip));
        controller.showDialog(fragment.getActivity(), viewGroup, fragment.getString(R.string.vip_buy_title), fragment.getString(R.string.cancel), fragment.getString(R.string.vip_buy_yes), true);
    }
}
