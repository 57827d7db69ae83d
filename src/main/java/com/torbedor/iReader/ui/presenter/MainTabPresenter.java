package com.torbedor.iReader.ui.presenter;

import com.torbedor.iReader.ui.fragment.MainTabFragment;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import app.main.MainTabs;

/**
 * Presenter of the main tabs: passes tab changes to MainTabs and refreshes the tab bar when the
 * fragment is selected again or the account changes.
 */
public class MainTabPresenter extends FragmentPresenter<MainTabFragment> {

    public MainTabPresenter(MainTabFragment view) {
        super(view);
    }

    public void onTabChanged(int index, BaseFragment fragment) {
        MainTabs.onTabSelected(fragment, String.valueOf(index), MainTabs.currentMode);
    }

    public void onSelectedChanged(boolean selected) {
        if (selected && getView() != null) {
            getView().updateSignBadge();
        }
    }

    /**
     * A login, logout or VIP change can change the tabs' look and the sign badge.
     */
    public void onAccountStatusChanged() {
        if (getView() != null) {
            getView().refreshTabTheme(false);
            getView().updateSignBadge();
        }
    }
}
