package com.galtedor.adsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galtedor.adsdk.comm.AdLog;

/**
 * An invisible step for "deep link + landing page" ads: it opens the deep link and, when no app
 * takes it, the landing page instead; then it closes.
 */
public class MhTransparentActivity extends Activity {

    private static final String TAG = "MhTransparentActivity";
    public static final String EXTRA_LAND_URL = "land_url";
    public static final String EXTRA_DEEP_LINK = "deep_link";
    public static final String EXTRA_DESC = "desc";
    public static final String EXTRA_UA = "ua";

    public static void skipTransparentActivity(Context context, String landUrl, String deepLink, String desc, String ua) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MhTransparentActivity.class);
        intent.putExtra(EXTRA_LAND_URL, landUrl);
        intent.putExtra(EXTRA_DEEP_LINK, deepLink);
        intent.putExtra(EXTRA_DESC, desc);
        intent.putExtra(EXTRA_UA, ua);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String deepLink = getIntent().getStringExtra(EXTRA_DEEP_LINK);
        String landUrl = getIntent().getStringExtra(EXTRA_LAND_URL);
        boolean opened = false;
        if (!TextUtils.isEmpty(deepLink)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)));
                opened = true;
            } catch (Exception e) {
                AdLog.error(TAG, "deep link failed: " + deepLink, e);
            }
        }
        if (!opened) {
            WebViewActivity.skipWebViewActivity(this, landUrl);
        }
        finish();
    }
}
