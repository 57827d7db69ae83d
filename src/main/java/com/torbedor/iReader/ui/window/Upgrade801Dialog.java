package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.Util;

/**
 * Tells users who upgraded to 8.0.1 about the new version, once; MainTabFragment decides when.
 */
public class Upgrade801Dialog extends Dialog {

    public Upgrade801Dialog(Activity activity) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = Util.dipToPixel2(20);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(activity);
        title.setText("新版本已升级");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        TextView content = new TextView(activity);
        content.setText("书架、书城和阅读体验全面升级，快去看看吧。");
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        content.setPadding(0, pad / 2, 0, pad / 2);
        root.addView(content);

        Button ok = new Button(activity);
        ok.setText("我知道了");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(ok);
        setContentView(root);
        // MainTabFragment raises this flag when it shows the dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                PluginRely.setSPBoolean("upgate_upadata_dialog_view_showing", false);
            }
        });
    }
}
