package com.torbedor.iReader.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.AutoPaymentPresenter;

import app.promo.AutoPaymentInfo;

/**
 * The automatic recharge (password-free deduction) page: the contract's state, the amount to
 * recharge and the balance under which it recharges. Its presenter loads and changes the contract.
 */
public class AutoPaymentFragment extends BaseFragment<AutoPaymentPresenter> {

    private LinearLayout content;
    private TextView statusView;
    private TextView amountView;
    private TextView balanceView;
    private int amountSelection = -1;
    private int balanceSelection = -1;

    public AutoPaymentFragment() {
        new AutoPaymentPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        statusView = new TextView(getContext());
        amountView = new TextView(getContext());
        balanceView = new TextView(getContext());
        content.addView(statusView);
        content.addView(amountView);
        content.addView(balanceView);
        content.setVisibility(View.INVISIBLE);
        return content;
    }

    /** Hides the progress dialog; shown: the loaded page is visible. */
    public void showLoading(boolean shown) {
        APP.hideProgressDialog();
        if (content != null) {
            content.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void showPaymentInfo(AutoPaymentInfo info) {
        if (statusView == null || info == null) {
            return;
        }
        statusView.setText(info.signStatus ? "已开通" : "未开通");
        amountView.setText(levelText(info.amount, amountSelection));
        balanceView.setText(levelText(info.underAmount, balanceSelection));
    }

    /** The chosen recharge amount (index into the amount list), -1 for the server's focus. */
    public void setAmountSelection(int index) {
        amountSelection = index;
    }

    /** The chosen balance level (index into the balance list), -1 for the server's focus. */
    public void setBalanceSelection(int index) {
        balanceSelection = index;
    }

    private static String levelText(AutoPaymentInfo.AmountLevel level, int selection) {
        if (level == null || level.list == null || level.list.isEmpty()) {
            return "";
        }
        int index = selection >= 0 && selection < level.list.size() ? selection : level.focusIndex;
        index = Math.max(0, Math.min(index, level.list.size() - 1));
        return level.title + " " + level.list.get(index).price + level.unit;
    }
}
