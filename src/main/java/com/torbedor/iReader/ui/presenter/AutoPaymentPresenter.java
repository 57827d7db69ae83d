/*
 * Drives an auto-recharge settings screen. It sends info, sign, change and close requests through
 * a loader built with this presenter, and exposes showPaymentInfo, onChangeResult and
 * onCloseResult to act on their results. The latest payment info is kept in paymentInfo, shown by
 * the fragment and used to fill the click-event extras. The loading flag set by runCommand makes
 * onResume show a progress dialog and request the info again.
 */
package com.torbedor.iReader.ui.presenter;

import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.Platform.Collection.behavior.EventMapData;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.online.JavascriptAction;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.AutoPaymentFragment;

import app.promo.AutoPaymentInfo;
import app.promo.AutoPaymentLoader;

public class AutoPaymentPresenter extends FragmentPresenter<AutoPaymentFragment> {

    /**
     * Request type strings passed to the loader's requestPayment.
     */
    public static final String TYPE_INFO = "info";
    public static final String TYPE_CLOSE = "close";
    public static final String TYPE_CHANGE = "change";
    public static final String TYPE_SIGN = "sign";
    private JavascriptAction jsAction;
    /**
     * Set by runCommand. While it is true, every onResume shows a progress dialog and requests the
     * info again.
     */
    public boolean loading = false;
    public boolean hasPendingAction = false;
    public boolean shouldRefresh = true;
    private AutoPaymentInfo paymentInfo;
    private AutoPaymentLoader requester = new AutoPaymentLoader(this);

    public AutoPaymentPresenter(AutoPaymentFragment activity) {
        super(activity);
    }

    public void showPaymentInfo(AutoPaymentInfo info) {
        if (isViewAttached() && info != null) {
            // Refreshes only on the first info or when the sign status changes. For example, a
            // stored true and an incoming true give no refresh: the stored info is kept and a
            // toast is shown instead.
            shouldRefresh = paymentInfo == null || paymentInfo.signStatus != info.signStatus;
            if (shouldRefresh) {
                paymentInfo = info;
                getView().showPaymentInfo(paymentInfo);
            } else {
                // With the status unchanged, the toast reads success for a signed status and
                // failure otherwise.
                APP.showToast(getView().getResources().getString(
                        info.signStatus ? R.string.auto_payment_open_success : R.string.auto_payment_open_fail
                ));
            }
        }
    }

    public void saveAutoRecharge(boolean reAddOrder) {
        // The click event is logged as soon as the request is sent, whatever its later result.
        requester.requestPayment(TYPE_CHANGE, reAddOrder);
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "auto_recharge";
        eventMapData.page_name = "自动充值页";
        eventMapData.cli_res_type= "save";
        Util.clickEvent(eventMapData);
    }

    public void onChangeResult(boolean result) {
        if (isViewAttached() && result && paymentInfo != null) {
            // Both selections are cleared to -1 and the view is redrawn from the stored info,
            // which the change result does not replace.
            getView().setAmountSelection(-1);
            getView().setBalanceSelection(-1);
            getView().showPaymentInfo(paymentInfo);
            APP.showToast(R.string.auto_payment_change_success);
        }
    }

    public void closeAutoPayment(boolean reAddOrder) {
        requester.requestPayment(TYPE_CLOSE, reAddOrder);
    }

    public void onCloseResult(boolean result) {
        if (isViewAttached()) {
            if (result) {
                // Marks the kept info as unsigned so later readers of getPaymentInfo see it
                // closed, then closes the screen.
                if (paymentInfo != null)
                    paymentInfo.signStatus = false;
                getView().finish();
                APP.showToast(R.string.auto_payment_close_success);
            } else
                APP.showToast(R.string.open_book_drm_no_net);
        }
    }

    public AutoPaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public void requestInfo(boolean reAddOrder) {
        requester.requestPayment(TYPE_INFO, reAddOrder);
    }

    public void signAutoPayment(boolean reAddOrder) {
        requester.requestPayment(TYPE_SIGN, reAddOrder);
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "auto_recharge";
        eventMapData.page_name = "自动充值页";
        eventMapData.cli_res_type= "open";
        // The gear and balance extras are added only when both price lists exist. Each list's
        // focusIndex picks its selected item.
        if (paymentInfo != null && paymentInfo.amount != null && paymentInfo.underAmount != null
                && paymentInfo.amount.list != null && paymentInfo.underAmount.list != null) {
            AutoPaymentInfo.PriceItem pi = paymentInfo.amount.list.get(paymentInfo.amount.focusIndex);
            ArrayMap<String, String> params = new ArrayMap<>();
            if (pi != null)
                params.put("gear", pi.price);
            pi = paymentInfo.underAmount.list.get(paymentInfo.underAmount.focusIndex);
            if (pi != null)
                params.put("balance", pi.price);
            eventMapData.ext = params;
        }
        Util.clickEvent(eventMapData);
    }

    public void runCommand(String command) {
        if (jsAction == null)
            jsAction = new JavascriptAction();
        // loading stays true after the command, so coming back to this screen through onResume
        // triggers a fresh info request.
        loading = true;
        jsAction.do_command(command);
    }

    public void setPaymentInfo(AutoPaymentInfo info) {
        paymentInfo = info;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (loading) {
            APP.showProgressDialog("正在加载…");
            // With no attached view or no handler, the info request goes out at once. Otherwise it
            // is posted to run 3000 ms later.
            if (!isViewAttached() ||
                    getView().getHandler() == null) {
                requestInfo(false);
            } else {
                getView().getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestInfo(false);
                    }
                }, 3000L);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first info request passes true for reAddOrder, while the repeats from onResume pass
        // false.
        requestInfo(true);
        EventMapData eventMapData = new EventMapData();
        eventMapData.page_type = "auto_recharge";
        eventMapData.page_name = "自动充值页";
        eventMapData.cli_res_type= "show";
        Util.showEvent(eventMapData);
    }

}
