/*
 * Loads preference data for the new-user preference fragment and hands the result to it on the UI
 * thread. A failed load finishes the fragment. A null result is ignored.
 */
package com.torbedor.iReader.ui.view.newuserundertake;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;

import preferencedata.PreferenceDataManager;

import preferencemodel.PreferenceInfo;

public class NewUserPreferencePresenter extends FragmentPresenter<NewUserPreferenceFragment> {

    public NewUserPreferencePresenter(NewUserPreferenceFragment view) {
        super(view);
    }

    /** 加载偏好数据 */
    public void loadData() {
        NewUserUndertakeUtil.loadPreferences(new PreferenceDataManager.DataLoadCallback() {
            @Override
            public void onDataLoaded(PreferenceInfo info) {
                if (info == null) return;

                // The load callback may run off the main thread, so delivery is posted to the UI
                // thread.
                PluginRely.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view is checked again after posting, because the fragment may be
                        // detached by the time the runnable runs.
                        if (getView() != null) {
                            getView().onDataLoaded(info);
                        }
                    }
                });
            }

            @Override
            public void onLoadFail() {
                // Unlike the view's own loadData, a failure here closes the whole fragment rather
                // than showing a retry state.
                PluginRely.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() != null) {
                            getView().finish();
                        }
                    }
                });
            }
        });
    }

}
