/*
 * Shared constants for the free-mode code: preference keys, intent extra keys, broadcast actions,
 * a request timeout, and integer status and change-reason codes. Other classes compare against
 * these exact values. Changing one therefore changes what is stored, broadcast or matched
 * elsewhere.
 */
package com.torbedor.iReader.free;

/**
 * 免费模式常量类
 */

public class FreeConstants {

    public static final String FREE_MODE_CODE = "73";

    public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

    /**
     * Status codes 0 to 5. FreeModeHelper points the DRM URLs at the market set for CLOSED and
     * PENDING and at the free set for FREE_AD. It uses the suffixed version and channel for OPEN
     * and FREE_AD.
     */
    public static final int STATUS_CLOSED = 0;
    public static final int STATUS_OPEN = 1;
    public static final int STATUS_PENDING = 2;
    public static final int STATUS_EXPIRED = 3;
    public static final int STATUS_CANCELLED = 4;
    public static final int STATUS_FREE_AD = 5;

    public static final String FREE_MODE_PREF_KEY = "free_mode";
    public static final String CURRENT_FREE_MODE_KEY = "current_free_mode";
    /**
     * These two keys are package-private, unlike the other preference keys.
     */
    static final String EXIT_DIALOG_TIME_KEY = "exit_dialog_time";
    static final String RECOMMEND_DIALOG_TIME_KEY = "recommend_dialog_time";
    public static final String EXPIRE_DATE_FREE_MODE_KEY = "expire_date_free_mode";
    public static final String EXPIRE_DATE_FREE_MODE_STR_KEY = "expire_date_free_mode_str";
    public static final String IS_UPGRADE_KEY = "is_upgrade";
    public static final String VIP_TYPE_KEY = "vip_type";
    public static final String FREE_AD_KEY = "free_ad";
    public static final String FREE_AD_URL_KEY = "free_ad_url";
    public static final String FREE_AD_DIALOG_URL_KEY = "free_ad_dialog_url";

    public static final String FREE_AD_REWARD_TIME_KEY = "free_ad_reward_time";
    public static final String FREE_AD_REWARD_VIDEO_SHOW_INTERVAL_KEY = "free_ad_reward_video_show_interval";

    public static final String INTENT_FREE_MODE_KEY = "intentFreeMode";
    public static final String INTENT_CHANGE_REASON_KEY = "intentChangeReason";

    public static final int CHANGE_REASON_NONE = 0;
    public static final int CHANGE_REASON_USER = 1;
    public static final int CHANGE_REASON_EXPIRED = 2;

    /**
     * Five thousand milliseconds, that is five seconds.
     */
    public static final int REQUEST_TIMEOUT_MS = 5000;

    /**
     * FreeModelReceiver registers for this action only.
     */
    public static final String FREE_MODE_BROADCAST_ACTION = "com.torbedor.iReader.free.FreeModeBroadCast";

    public static final String FREE_AD_BROADCAST_ACTION = "com.torbedor.iReader.free.FreeAdBroadCast";

    public static final String AD_WORD_LINK_FROM = "FROM_AD_WORD_LINK";
    public static final String AD_BROADCAST_FROM_EXTRA = "com.torbedor.iReader.free.AdBroadCast.from";

}
