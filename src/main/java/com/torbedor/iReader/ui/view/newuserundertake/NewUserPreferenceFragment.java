package com.torbedor.iReader.ui.view.newuserundertake;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import preferencemodel.PreferenceInfo;

/**
 * The new-user preference overlay as a page of its own: its presenter loads the preferences and a
 * failed load closes the page.
 */
public class NewUserPreferenceFragment extends BaseFragment<NewUserPreferencePresenter> {

    private NewUserPreferenceBaseView preferenceView;

    public NewUserPreferenceFragment() {
        setPresenter(new NewUserPreferencePresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preferenceView = new NewUserPreferenceBaseView(getContext(), this);
        mPresenter.loadData();
        return preferenceView;
    }

    public void onDataLoaded(PreferenceInfo info) {
        if (preferenceView != null) {
            preferenceView.onDataLoaded(info);
        }
    }
}
