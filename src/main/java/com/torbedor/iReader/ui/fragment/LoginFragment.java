package com.torbedor.iReader.ui.fragment;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.LoginPresenter;

/**
 * The login screen when shown as a fragment; its presenter holds the privacy confirmation.
 */
public class LoginFragment extends BaseFragment<LoginPresenter> {
}
