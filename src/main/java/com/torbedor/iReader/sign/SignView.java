package com.torbedor.iReader.sign;

import android.content.Context;

/**
 * Another name for ReadTimeBannerView, the shelf header's sign and read-time banner.
 */
public class SignView extends ReadTimeBannerView {
    public SignView(Context context) {
        super(context);
    }
}
