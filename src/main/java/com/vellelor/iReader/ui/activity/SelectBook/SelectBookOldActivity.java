package com.vellelor.iReader.ui.activity.SelectBook;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.tools.Util;
import com.vellelor.iReader.ui.activity.SelectBook.preference.SelectTypeManager;

/**
 * New-user guide: the user picks a reading preference (boys, girls, published books) or skips.
 * A pick is stored and answered with RESULT_OK; skipping or going back answers RESULT_CANCELED.
 */
public class SelectBookOldActivity extends ActivityBase {

    private static final String[] CHOICES = {"男生小说", "女生小说", "出版图书"};
    private static final int[] TYPES = {SelectTypeManager.TYPE_BOY, SelectTypeManager.TYPE_GIRL, SelectTypeManager.TYPE_PUBLISH};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        int padding = Util.dipToPixel2(32);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("选择你的阅读偏好");
        title.setTextSize(20);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        for (int i = 0; i < CHOICES.length; i++) {
            final int type = TYPES[i];
            Button choice = new Button(this);
            choice.setText(CHOICES[i]);
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SelectTypeManager.setSelectType(type);
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.topMargin = Util.dipToPixel2(16);
            root.addView(choice, params);
        }

        TextView skip = new TextView(this);
        skip.setText("跳过");
        skip.setTextColor(Color.GRAY);
        skip.setGravity(Gravity.CENTER);
        int skipPadding = Util.dipToPixel2(12);
        skip.setPadding(skipPadding, skipPadding, skipPadding, skipPadding);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        LinearLayout.LayoutParams skipParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        skipParams.topMargin = Util.dipToPixel2(24);
        root.addView(skip, skipParams);

        setContentView(root);
    }
}
