package com.torbedor.iReader.ui.view.newuserundertake;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * The new-user preference overlay the main tabs show on first run: the two pages of
 * NewUserPreferenceBaseView (tags, then their books). Skipping or adding books dismisses it and
 * the hide listener runs when it leaves the window.
 */
@SuppressLint("ViewConstructor")
public class NewUserPreferView3 extends NewUserPreferenceBaseView {

    public NewUserPreferView3(BaseFragment hostFragment, @NonNull Context context) {
        super(context, hostFragment);
    }

    public void setOnHideListener(OnUIShareListener listener) {
        setDetachListener(listener);
    }
}
