package com.torbedor.iReader.setting.ui;

import android.app.FragmentTransaction;
import android.os.Bundle;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.vellelor.xingmei.R;

/**
 * A reader's settings screen: the activity_setting frame, filled by F with the settings fragment of
 * the reader (the intent's action is handed on to it).
 */
public abstract class ActivityReaderSetting extends ActivityBase {

    /** The transaction that F adds its fragment with. */
    protected FragmentTransaction I;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        if (savedInstanceState == null) {
            F(getIntent().getAction());
        }
    }

    public abstract void F(String s);
}
