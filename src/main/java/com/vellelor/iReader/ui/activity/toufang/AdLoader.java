package com.vellelor.iReader.ui.activity.toufang;

/**
 * Source of the promotion session: a deep link activation or a promotion channel.
 */
public final class AdLoader {

    public static final AdLoader INSTANCE = new AdLoader();

    private AdLoader() {
    }

    public boolean isDeeplink() {
        return ActivateUserOpenBookObject.INSTANCE.isFromDP();
    }
}
