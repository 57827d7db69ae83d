package com.torbedor.iReader.setting.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * The "书籍同步" page: switches for syncing the bookshelf and local books across devices. They
 * write the same settings the auto-sync dialog turns on.
 */
public class BookCloudAreaFragment extends BaseFragment {
    private static final String KEY_SYNC_SHELF = "auto_sync_book_shelf";
    private static final String KEY_SYNC_LOCAL = "auto_sync_local_book";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = Util.dipToPixel2(16);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(context);
        title.setText("书架备份与同步");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        root.addView(buildSwitch(context, "书架书籍自动同步", KEY_SYNC_SHELF));
        root.addView(buildSwitch(context, "本地书自动同步", KEY_SYNC_LOCAL));
        return root;
    }

    private View buildSwitch(Context context, String text, final String key) {
        Switch sw = new Switch(context);
        sw.setText(text);
        sw.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        sw.setPadding(0, Util.dipToPixel2(12), 0, Util.dipToPixel2(12));
        sw.setChecked(SPHelper.getInstance().getBoolean(key, false));
        sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SPHelper.getInstance().setBoolean(key, isChecked);
            }
        });
        return sw;
    }
}
