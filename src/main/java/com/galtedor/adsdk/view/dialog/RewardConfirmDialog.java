/*
 * Shows a full-width, bottom-anchored sheet that describes an app (name, version, publisher,
 * description, round logo and ad badge) and passes each user action to a ConfirmListener. onCreate
 * inflates the layout, sizes the window and caches the text and image views. bindContent then
 * fills those views and wires the link views, so it only works once onCreate has run, for example
 * after show(). Every click handler reads the listener field at click time, so setListener may be
 * called before or after binding, and with no listener set the clicks do nothing.
 */
package com.galtedor.adsdk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.comm.NetworkUtil;
import com.galtedor.adsdk.view.imageview.ImageTextView;

import image.ImageShape;
import image.ListenerImageLoadTask;

public class RewardConfirmDialog extends Dialog {

    /**
     * These view fields are assigned in onCreate and stay null until then; bindContent
     * dereferences them directly.
     */
    private TextView appNameView;
    private ImageView logoView;
    private TextView descView;
    private TextView appVersionView;
    private TextView publisherView;
    private ImageTextView adLogoView;
    private ConfirmListener listener;

    public RewardConfirmDialog(@NonNull Context context) {
        super(context);

    }

    /**
     * Null and empty text both become "", so a missing value clears any text left from an earlier
     * bind instead of showing stale content.
     */
    private void setTextOrEmpty(TextView textView, String text) {
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void bindContent(final String appName, final String appVersion, final String appPublisher,
                            final String appPrivicyUrl,
                            final String appPermissionsUrl, final String appFunctionDescUrl,
                            final String appIntroductionUrl, final String appIntroductionOfficialUrl,
                            final String appLogo, final String appDescription,
                            final int adLogoResourceId) {

        setTextOrEmpty(appNameView, appName);
        setTextOrEmpty(appVersionView, appVersion);
        setTextOrEmpty(publisherView, appPublisher);
        setTextOrEmpty(descView, appDescription);

        // The logo is loaded into logoView by the loader task and drawn with a round shape, while
        // the badge below comes from a local resource id.
        new ListenerImageLoadTask(logoView).loadImage(appLogo, ImageShape.Round);
        adLogoView.setImageResource(adLogoResourceId);

        TextView appInfoView = findViewById(R.id.mh_app_info_detail_tv);
        // setFlags replaces the whole flag set, so anti-aliasing is set again next to the
        // underline; the same pair is used for each link view.
        appInfoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        TextView appPrivacyView = findViewById(R.id.mh_privacy_detail_tv);
        appPrivacyView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        appPrivacyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPrivacyClick(appPrivicyUrl);
                }
            }
        });
        TextView appPermissionsView = findViewById(R.id.mh_app_permissions_tv);
        appPermissionsView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        appPermissionsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The permissions URL is preferred and the function description URL is the
                    // fallback; when both are null or empty the click fires no callback.
                    if (!TextUtils.isEmpty(appPermissionsUrl)) {
                        listener.onPermissionsClick(appPermissionsUrl);
                    } else if (!TextUtils.isEmpty(appFunctionDescUrl)) {
                        listener.onPermissionsClick(appFunctionDescUrl);
                    }
                }
            }
        });
        appInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the same fallback rule: the introduction URL first, then the official
                    // introduction URL, otherwise no callback.
                    if (!TextUtils.isEmpty(appIntroductionUrl)) {
                        listener.onInfoClick(appIntroductionUrl);
                    } else if (!TextUtils.isEmpty(appIntroductionOfficialUrl)) {
                        listener.onInfoClick(appIntroductionOfficialUrl);
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or the lookups find nothing.
        setContentView(R.layout.mh_dialog_download_reward_confirm_layout);
        Window dialogWindow = getWindow();
        // A transparent background replaces the default dialog frame, so only the inflated layout
        // is drawn.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager m = dialogWindow.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // Bottom gravity plus the full display width (size.x times 1.0, so a 1080 px display gives
        // 1080) makes the dialog span the bottom edge.
        p.gravity = Gravity.BOTTOM;
        Point size = new Point();
        d.getSize(size);
        p.width = (int) (size.x * 1.0);
        getWindow().setAttributes(p);
        // Read once here and captured by the OK handler, so onToggle reports the value from when
        // the dialog was created, not from when it is clicked.
        final boolean selected = NetworkUtil.isSelected(getContext());
        appNameView = (TextView) findViewById(R.id.mh_app_name_tv);
        appVersionView = ((TextView) findViewById(R.id.mh_app_version_tv));
        publisherView = ((TextView) findViewById(R.id.mh_app_publisher_tv));
        descView = (TextView) findViewById(R.id.mh_app_des);
        logoView = (ImageView) findViewById(R.id.mh_app_logo);
        adLogoView = (ImageTextView) findViewById(R.id.mh_ad_logo);
        findViewById(R.id.mh_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        findViewById(R.id.mh_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToggle(selected);
                }
            }
        });

    }

    /**
     * onPermissionsClick and onInfoClick only receive a non-empty URL picked by the fallback
     * rules, while onPrivacyClick receives the privacy URL exactly as bound, which may be null or
     * empty.
     */
    public interface ConfirmListener {

        void onToggle(boolean selected);

        void onPrivacyClick(String privacyUrl);

        void onPermissionsClick(String permissionsUrl);

        void onInfoClick(String infoUrl);

        void onCancel();
    }
}
