/*
 * Shows a download-cancel confirmation dialog 84% of the display wide with a transparent window
 * background, passing the tapped button view to a CancelListener. The second constructor lets a
 * caller supply a theme resource. Nothing here dismisses the dialog, so the listener handles what
 * follows a tap.
 */
package com.galtedor.adsdk.view.ext;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galtedor.adsdk.R;

public class DownloadCancelDialog extends Dialog {

    private TextView messageView;
    private CancelListener listener;

    public DownloadCancelDialog(@NonNull Context context) {
        super(context);
    }

    public DownloadCancelDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void setListener(CancelListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mh_download_cancel_confirm_layout);
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        Point size = new Point();
        d.getSize(size);
        // For example, a 720 px wide display gives (int) 604.8 = 604 px.
        p.width = (int) (size.x * 0.84);
        getWindow().setAttributes(p);
        messageView = (TextView) findViewById(R.id.mh_message_tv);
        // The listener is read at click time, so a listener set after show() still receives taps,
        // and a null listener means the tap is ignored.
        findViewById(R.id.mh_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancelClick(v);
                }
            }
        });
        findViewById(R.id.mh_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirmClick(v);
                }
            }
        });

    }

    /**
     * Each callback receives the clicked button view itself, so one implementation can tell the
     * two sources apart or act on the view.
     */
    public interface CancelListener {

        void onConfirmClick(View v);

        void onCancelClick(View v);
    }
}
