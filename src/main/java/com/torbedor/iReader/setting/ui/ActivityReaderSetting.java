package com.torbedor.iReader.setting.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.vellelor.xingmei.R;

/**
 * A reader's settings screen: the activity_setting frame, filled by addSettingFragment with the
 * settings fragment of the reader (the intent's action is handed on to it).
 */
public abstract class ActivityReaderSetting extends ActivityBase {

    /** The transaction that addSettingFragment adds its fragment with. */
    protected FragmentTransaction fragmentTransaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        if (savedInstanceState == null) {
            addSettingFragment(getIntent().getAction());
        }
    }

    public abstract void addSettingFragment(String action);
}
