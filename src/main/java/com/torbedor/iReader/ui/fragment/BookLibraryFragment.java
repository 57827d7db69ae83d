package com.torbedor.iReader.ui.fragment;

/**
 * The book-library tab page: a web page that MainTabFragment asks to reload its data.
 */
public class BookLibraryFragment extends WebFragment {

    public void refreshData() {
        if (hasWebView()) {
            getWebView().reload();
        }
    }
}
