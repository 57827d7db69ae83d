package com.galtedor.adsdk.comm;

import com.galtedor.adsdk.R;

/**
 * The "ad" mark shown on an ad: one mark whatever the logo style.
 */
public class AdLogoHelper {

    public static int getDrawableRes(int logoStyle) {
        return R.drawable.mh_ad_logo;
    }

    public static int getImageDrawableRes(int logoStyle) {
        return R.drawable.mh_ad_logo;
    }

    public static String getName(int logoStyle) {
        return AppContextHelper.getAppContext(null).getString(R.string.mh_ad_logo_name);
    }
}
