package com.torbedor.iReader.ui.window;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.vellelor.xingmei.R;

/**
 * Asks a member whose membership ends soon to renew: "ends on <date>" with a renew button that
 * calls the submit listener.
 */
public class WindowVipContinueBuy extends DialogFragment {

    public interface onSubmitListener {
        void onSubmit();
    }

    private String vipBuyTips = "";
    private onSubmitListener submitListener;

    /**
     * @param date the day the membership ends, as shown
     */
    public void setVipBuyTips(String date) {
        vipBuyTips = date;
    }

    public void setOnSubmitListener(onSubmitListener listener) {
        submitListener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.vip_continue_buy_tip, vipBuyTips))
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.vip_continue_buy_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (submitListener != null) {
                            submitListener.onSubmit();
                        }
                    }
                })
                .create();
    }
}
