package com.torbedor.iReader.ui.presenter;

import com.torbedor.iReader.ui.fragment.LoginFragment;
import com.torbedor.iReader.ui.view.widget.dialog.AlertDialogController;
import com.torbedor.iReader.ui.view.widget.dialog.IDefaultFooterListener;

/**
 * Presenter of the login fragment: asks the user to agree to the privacy terms before a login.
 */
public class LoginPresenter extends FragmentPresenter<LoginFragment> {

    public LoginPresenter(LoginFragment fragment) {
        super(fragment);
    }

    /**
     * Shows the privacy confirmation; the listener gets 11 for agree and 12 for cancel.
     */
    public void showPrivacyDialog(IDefaultFooterListener listener) {
        if (!isViewAttached() || getView().getActivity() == null) {
            return;
        }
        AlertDialogController dialog = new AlertDialogController();
        dialog.setListenerResult(listener);
        dialog.showDialog(getView().getActivity(), "请阅读并同意《用户协议》和《隐私政策》后登录", "服务协议及隐私保护");
    }
}
