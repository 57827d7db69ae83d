package com.galtedor.adsdk.comm;

import android.text.TextUtils;

import com.galtedor.adsdk.R;
import com.galtedor.adsdk.base.BaseAdData;

/**
 * Texts that describe an ad's action: "download" for app ads (interact_type 1), "view" otherwise.
 */
public class AdDescriptionUtil {

    public static String getDefaultDescription(BaseAdData adData) {
        int res = adData != null && adData.interact_type == 1 ? R.string.mh_ad_action_download : R.string.mh_ad_action_view;
        return AppContextHelper.getAppContext(null).getString(res);
    }

    /** The ad's own description, else its title, else the default action text. */
    public static String getAdDescription(BaseAdData adData) {
        if (adData != null && !TextUtils.isEmpty(adData.description)) {
            return adData.description;
        }
        if (adData != null && !TextUtils.isEmpty(adData.title)) {
            return adData.title;
        }
        return getDefaultDescription(adData);
    }
}
