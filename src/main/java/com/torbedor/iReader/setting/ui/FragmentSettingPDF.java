package com.torbedor.iReader.setting.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.PDF.ui.PdfBookmarkDbHelper;
import com.torbedor.iReader.app.APP;

/**
 * PDF reader settings: resets the page-turn directions and the orientation to their defaults
 * (PdfBookmarkDbHelper.resetStatus).
 */
public class FragmentSettingPDF extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView reset = new TextView(getActivity());
        reset.setText("恢复默认翻页方向和横竖屏");
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean done = PdfBookmarkDbHelper.getInstance().resetStatus();
                APP.showToast(done ? "已恢复默认设置" : "没有可恢复的设置");
            }
        });
        return reset;
    }
}
