/*
 * Shows the password login form used when the user agrees to bind an account. A
 * BindAccountPresenter is attached in onAttach, before any view exists. The login view's callback
 * then forwards the login type, account and password to the presenter's accountLogin with an empty
 * fourth argument. The toolbar that BaseFragment provides gets a back icon once the view has been
 * created.
 */
package com.torbedor.iReader.thirdAuthor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.account.Login.ui.LoginCallback;
import com.torbedor.iReader.account.Login.ui.LoginViewPasswordSimple;
import com.torbedor.iReader.account.LoginType;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.BindAccountPresenter;

public class BindAccountFragment extends BaseFragment<BindAccountPresenter> {

    private LoginViewPasswordSimple passwordLoginView;
    private LinearLayout rootLayout;

    /**
     * The incoming bundle is copied into a new Bundle, so later changes by the caller do not reach
     * the fragment's arguments; with null input, no arguments are set.
     */
    public static BindAccountFragment newInstance(Bundle data) {
        BindAccountFragment accountFragment = new BindAccountFragment();
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putAll(data);
            accountFragment.setArguments(bundle);
        }
        return accountFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The presenter must exist before onViewCreated, because the login callback calls
        // mPresenter.
        setPresenter(new BindAccountPresenter(this));
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with no parent, so layout parameters from the container are not
        // applied to the root view.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.fragment_account_login_pwd, null);
        return rootLayout;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        mToolbar.setNavigationIcon(R.drawable.icon_back_black);
        // The view with id lv must be a LoginViewPasswordSimple, or this cast throws.
        passwordLoginView = (LoginViewPasswordSimple) findViewById(R.id.lv);
        passwordLoginView.setLoginCallback(new LoginCallback() {
            @Override
            public void onLogin(LoginType loginType, String account, String pwd) {
                mPresenter.accountLogin(loginType, account, pwd, "");
            }
        });
    }

}
