package com.torbedor.iReader.app;

import android.net.Uri;
import android.text.TextUtils;

import com.galtedor.adsdk.base.AdApiRequestBuilder;
import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.net.HostResolver;
import com.vellelor.iReaderFree.AppConstants;

import cm.pass.sdk.utils.SdkConfig2;

import java.security.MessageDigest;
import java.util.Map;

/**
 * Server addresses and the common request parameters. Every server address is built from one
 * host: the custom host of the debug environment screen (SPHelperTemp key KEY_CUSTOM_HOST) when
 * one is stored, else the packaged host. The host is read when the class loads; setHost changes
 * it at once (addresses that other classes copied before keep the old host).
 */
public class URL {

    /** SPHelperTemp key of the custom host, e.g. "http://10.0.2.2:8080" or "10.0.2.2:8080". */
    public static final String KEY_CUSTOM_HOST = "LAST_CUSTOM_HOST";

    private static final String DEFAULT_HOST = "https://api.reader.example";
    private static final String DEFAULT_AIGC_HOST = "https://aigc.reader.example";
    private static final String DEFAULT_AIGC_TEST_HOST = "https://aigc-test.reader.example";

    public static String URL_BASE_PHP;
    public static String URL_AIGC_BASE;
    public static String URL_AIGC_BASE_Test;

    // Pages
    public static String URL_ONLINE_HOMEPAGE;
    public static String URL_ONLINE_ACCOUNT;
    public static String URL_ONLINE_CATEGORY;
    public static String URL_ONLINE_SPECIAL_BOOK;
    public static String URL_BOOK_ONLINE_DETAIL;
    public static String URL_BOOKLIST_MANY_BOOK_SHARE;
    /** Books of the bookstore found by a keyword, for adding to a book list (&keyword=&page=). */
    public static String URL_BOOKLIST_SEARCH_BOOK;
    /** The signed-in user's book lists, for the 加入书单 dialog. */
    public static String URL_BOOKLIST_MINE;
    /** Adds books to one of the user's book lists (POST id=, bookIds=). */
    public static String URL_BOOKLIST_ADD_BOOKS;
    /** The user's cloud shelf books (cloud sync list; ?usr=). */
    public static String URL_CLOUD_BOOK_LIST;
    public static String URL_CLOUD_SYNC;
    public static String URL_FREE_MODE_SIGN_JUMP_DEFAULT;
    public static String URL_HELP_FEED_BACK;
    public static String URL_STORY_VIP_CASHIER;
    public static String URL_STORY_VIP_FEE_RE_NEWAL_PAGE;

    // Policy pages
    public static String URL_PRIVACY;
    public static String URL_PRIVACY_DETAIL;
    public static String URL_AGREEMENT;
    public static String URL_CHILDREN_PRIVACY;
    public static String URL_THIRD_PARTY;
    public static String URL_PRIVACY_XINGMEI;
    public static String URL_AGREEMENT_XINGMEI;
    public static String URL_PRIVACY_AGREEMENT_SUMMARY_XINGMEI;
    public static String URL_PRIVACY_AGREEMENT_TEENAGERS_XINGMEI;
    public static String URL_INFO_SDK_XINGMEI;
    public static String URL_PRIVACY_LIKAN;
    public static String URL_AGREEMENT_LIKAN;

    // Books
    public static String URL_READ_BOOK;
    public static String URL_COVER_DOWNLOAD;
    public static String URL_BACK_RECOMMEND;
    public static String URL_TOUFANG_RECOMMEND;
    public static String URL_GET_AD_MIXUN;
    public static String URL_GET_CONTINUE_BOOK;
    public static String URL_GET_CHAP_VOTE_COUNT;
    public static String URL_CHAP_VOTE;
    public static String URL_SHARE_NOTE_CHECK;
    public static String URL_PATH_GET_BOOK_CHAPTER_SUMMARY_CHAPTER;
    public static String URL_CODE_PROMOTE_BOOK;
    public static String URL_NEW_USER_PROMOTE;
    public static String URL_SYS_INIT;
    /** the reader's exit-retain offer of a book (TouFangBackConfirmBean) */
    public static String URL_TOUFANG_BACK_CONFIRM;
    /** the short-story reader's recommendation billboard offered on exit */
    public static String URL_STORY_REC_BILLBOARD;

    // Account and user
    public static String URL_ACCOUNT_SMS_LOGIN;
    public static String URL_ACCOUNT_PLATFORM_LOGIN;
    public static String URL_ACCOUNT_GET_USER;
    public static String URL_ACCOUNT_SHARE_RESULT;
    public static String URL_ACCOUNT_ZYEID;
    public static String URL_ACCOUNT_TASK_REPORT;
    public static String URL_ACCOUNT_AUTH_CODE;
    public static String URL_ACCOUNT_INFO;
    public static String URL_GET_USER_IS_KOC;
    public static String URL_GET_USER_STATE;
    public static String URL_GET_VIP_REWARD;
    public static String URL_UPDATA_USER_PREFERENCE_ISSET;
    public static String URL_UPDATA_USER_PREFERENCE_SELECTED;
    public static String URL_REALTIME_BEHAVIOR_UPLOAD_USER_CENTER;
    public static String URL_FREE_GET;
    public static String URL_FREE_SET;
    public static String URL_AUTO_SIGN_GET_DATA;
    public static String URL_AUTO_SIGN_REPORT;
    public static String URL_AUTO_PAYMENT;

    // DRM tokens: the four current ones point at the market or the free set (FreeModeHelper).
    public static String URL_DRM_MARKET_TOKEN_DOWNLOAD;
    public static String URL_DRM_MARKET_TOKEN_CARTOON_DOWNLOAD;
    public static String URL_DRM_MARKET_CHAP_TOKEN_DOWNLOAD;
    public static String URL_DRM_MARKET_PACK_TOKEN_DOWNLOAD;
    public static String URL_DRM_FREE_TOKEN_DOWNLOAD;
    public static String URL_DRM_FREE_TOKEN_CARTOON_DOWNLOAD;
    public static String URL_DRM_FREE_CHAP_TOKEN_DOWNLOAD;
    public static String URL_DRM_FREE_PACK_TOKEN_DOWNLOAD;
    public static String URL_DRM_TOKEN_DOWNLOAD;
    public static String URL_DRM_TOKEN_CARTOON_DOWNLOAD;
    public static String URL_DRM_CHAP_TOKEN_DOWNLOAD;
    public static String URL_DRM_PACK_TOKEN_DOWNLOAD;

    static {
        applyHost(readCustomHost());
    }

    /**
     * Makes host (e.g. "http://127.0.0.1:8080" or "10.0.2.2:8080"; "" for the packaged host) the
     * custom host, as the debug environment screen does: it is stored under KEY_CUSTOM_HOST for
     * the next start and every address is built from it again now.
     */
    public static synchronized void setHost(String host) {
        String customHost = normalizeHost(host);
        if (APP.getAppContext() != null) {
            SPHelperTemp.getInstance().setString(KEY_CUSTOM_HOST, customHost);
        }
        applyHost(customHost);
    }

    private static void applyHost(String customHost) {
        if (TextUtils.isEmpty(customHost)) {
            initURL(DEFAULT_HOST, DEFAULT_AIGC_HOST, DEFAULT_AIGC_TEST_HOST);
        } else {
            initURL(customHost, customHost, customHost);
        }
        AdApiRequestBuilder.getInstance().setCustomHost(customHost);
        SdkConfig2.setHost(URL_BASE_PHP);
        HostResolver.setDnspodHost(customHost);
    }

    /**
     * The stored custom host (see normalizeHost); "" when none is stored or the app context is not
     * set yet.
     */
    private static String readCustomHost() {
        if (APP.getAppContext() == null) {
            return "";
        }
        return normalizeHost(SPHelperTemp.getInstance().getString(KEY_CUSTOM_HOST, ""));
    }

    /**
     * host with a scheme ("http://" when none is given) and without a trailing slash; "" for none.
     */
    private static String normalizeHost(String host) {
        host = host == null ? "" : host.trim();
        if (host.isEmpty()) {
            return "";
        }
        if (!host.startsWith("http://") && !host.startsWith("https://")) {
            host = "http://" + host;
        }
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host;
    }

    private static void initURL(String base, String aigcBase, String aigcTestBase) {
        URL_BASE_PHP = base;
        URL_AIGC_BASE = aigcBase;
        URL_AIGC_BASE_Test = aigcTestBase;

        URL_ONLINE_HOMEPAGE = base + "/zyhw/app/app.php?ca=Channel.Index";
        URL_ONLINE_ACCOUNT = base + "/zyuc/app/app.php?ca=User.Index";
        URL_ONLINE_CATEGORY = base + "/zybook3/app/app.php?ca=Category.Index";
        URL_ONLINE_SPECIAL_BOOK = base + "/zybook3/app/app.php?ca=Special.Index";
        URL_BOOK_ONLINE_DETAIL = base + "/zybook3/app/app.php?ca=Detail.Index&bid=";
        URL_BOOKLIST_MANY_BOOK_SHARE = base + "/zybook3/app/app.php?ca=BookList.Share&bid=";
        URL_BOOKLIST_SEARCH_BOOK = base + "/zybook3/app/app.php?ca=BookList.SearchBook";
        URL_BOOKLIST_MINE = base + "/zybook3/app/app.php?ca=BookList.Mine";
        URL_BOOKLIST_ADD_BOOKS = base + "/zybook3/app/app.php?ca=BookList.AddBooks";
        URL_CLOUD_BOOK_LIST = base + "/cloud/api/list";
        URL_CLOUD_SYNC = base + "/cloud/api/sync";
        URL_FREE_MODE_SIGN_JUMP_DEFAULT = base + "/zyam/app/app.php?ca=Perks.Index&Act=welfare";
        URL_HELP_FEED_BACK = base + "/zyam/app/app.php?ca=Feedback.Index";
        URL_STORY_VIP_CASHIER = base + "/trade/market/vip/story/cashier";
        URL_STORY_VIP_FEE_RE_NEWAL_PAGE = base + "/trade/market/vip/short/renewal";

        String statement = base + "/fe3/zybook/other/statement/";
        String inventory = base + "/fe3/zybook/other/invontory/";
        URL_PRIVACY = statement + "privacyagreement.html";
        URL_PRIVACY_DETAIL = statement + "privacyagreement_detail.html";
        URL_AGREEMENT = statement + "useragreement.html";
        URL_CHILDREN_PRIVACY = statement + "privacyagreement_children.html";
        URL_THIRD_PARTY = inventory + "thirdPartyMessage.html";
        URL_PRIVACY_XINGMEI = statement + "privacyagreement_xingmei.html";
        URL_AGREEMENT_XINGMEI = statement + "useragreement_xingmei.html";
        URL_PRIVACY_AGREEMENT_SUMMARY_XINGMEI = statement + "privacyagreement_summary_xingmei.html";
        URL_PRIVACY_AGREEMENT_TEENAGERS_XINGMEI = statement + "privacyagreement_teenagers_xingmei.html";
        URL_INFO_SDK_XINGMEI = inventory + "thirdPartyMessage_xingmei.html";
        URL_PRIVACY_LIKAN = statement + "privacyagreement_likan.html";
        URL_AGREEMENT_LIKAN = statement + "useragreement_likan.html";

        URL_READ_BOOK = base + "/zybk/api/book/cmd";
        URL_COVER_DOWNLOAD = base + "/zybk/api/book/cover?bid=";
        URL_BACK_RECOMMEND = base + "/bookstore/recommend/back?book_id=";
        URL_TOUFANG_RECOMMEND = base + "/bookstore/toufang/recommend?key=";
        URL_GET_AD_MIXUN = base + "/welfare/read_ad/mixun?book_id=";
        URL_GET_CONTINUE_BOOK = base + "/bookstore/read/continue_book?";
        URL_GET_CHAP_VOTE_COUNT = base + "/zybk/api/vote/count?type=chapter";
        URL_CHAP_VOTE = base + "/zybk/api/vote/chapter?";
        URL_SHARE_NOTE_CHECK = base + "/zybk/api/note/share_check";
        URL_PATH_GET_BOOK_CHAPTER_SUMMARY_CHAPTER = base + "/zybk/api/ai/chapter_summary?";
        URL_CODE_PROMOTE_BOOK = base + "/bookstore/promote/code_book";
        URL_NEW_USER_PROMOTE = base + "/bookstore/promote/new_user?";
        URL_SYS_INIT = base + "/zyboot/api/sys/init";
        URL_TOUFANG_BACK_CONFIRM = base + "/bookstore/toufang/back_confirm?book_id=";
        URL_STORY_REC_BILLBOARD = base + "/bookstore/billboard/story_rec?book_id=";

        URL_ACCOUNT_SMS_LOGIN = base + "/zyuc/api/login/sms";
        URL_ACCOUNT_PLATFORM_LOGIN = base + "/zyuc/api/login/platform";
        URL_ACCOUNT_GET_USER = base + "/zyuc/api/user/get";
        URL_ACCOUNT_SHARE_RESULT = base + "/zyuc/api/share/result";
        URL_ACCOUNT_ZYEID = base + "/zyuc/api/device/zyeid";
        URL_ACCOUNT_TASK_REPORT = base + "/zyuc/api/task/report";
        URL_ACCOUNT_AUTH_CODE = base + "/zyuc/api/login/auth_code";
        URL_ACCOUNT_INFO = base + "/zyuc/api/account/info?";
        URL_GET_USER_IS_KOC = base + "/zyuc/api/user/is_koc";
        URL_GET_USER_STATE = base + "/zyuc/api/user/state";
        URL_GET_VIP_REWARD = base + "/zyuc/api/vip/reward";
        URL_UPDATA_USER_PREFERENCE_ISSET = base + "/zyuc/api/preference/isset";
        URL_UPDATA_USER_PREFERENCE_SELECTED = base + "/zyuc/api/preference/selected";
        URL_REALTIME_BEHAVIOR_UPLOAD_USER_CENTER = base + "/zyuc/api/behavior/realtime";
        URL_FREE_GET = base + "/zyuc/api/free/get";
        URL_FREE_SET = base + "/zyuc/api/free/set";
        URL_AUTO_SIGN_GET_DATA = base + "/welfare/sign/auto/data";
        URL_AUTO_SIGN_REPORT = base + "/welfare/sign/auto/report";
        URL_AUTO_PAYMENT = base + "/trade/order/auto_payment?";

        URL_DRM_MARKET_TOKEN_DOWNLOAD = base + "/zydrm/api/token/book";
        URL_DRM_MARKET_TOKEN_CARTOON_DOWNLOAD = base + "/zydrm/api/token/cartoon";
        URL_DRM_MARKET_CHAP_TOKEN_DOWNLOAD = base + "/zydrm/api/token/chapter";
        URL_DRM_MARKET_PACK_TOKEN_DOWNLOAD = base + "/zydrm/api/token/pack";
        URL_DRM_FREE_TOKEN_DOWNLOAD = base + "/zydrm/api/free/token/book";
        URL_DRM_FREE_TOKEN_CARTOON_DOWNLOAD = base + "/zydrm/api/free/token/cartoon";
        URL_DRM_FREE_CHAP_TOKEN_DOWNLOAD = base + "/zydrm/api/free/token/chapter";
        URL_DRM_FREE_PACK_TOKEN_DOWNLOAD = base + "/zydrm/api/free/token/pack";
        URL_DRM_TOKEN_DOWNLOAD = URL_DRM_MARKET_TOKEN_DOWNLOAD;
        URL_DRM_TOKEN_CARTOON_DOWNLOAD = URL_DRM_MARKET_TOKEN_CARTOON_DOWNLOAD;
        URL_DRM_CHAP_TOKEN_DOWNLOAD = URL_DRM_MARKET_CHAP_TOKEN_DOWNLOAD;
        URL_DRM_PACK_TOKEN_DOWNLOAD = URL_DRM_MARKET_PACK_TOKEN_DOWNLOAD;
    }

    /**
     * VIP purchase page. source names the entry for the order log; extra ("&k=v...") is appended
     * as given.
     */
    public static String getVipUrl(String source, String extra) {
        return URL_BASE_PHP + "/trade/market/vip/index?source=" + Uri.encode(source == null ? "" : source)
                + (extra == null ? "" : extra);
    }

    /**
     * Asset list of an audio album of the given book type (26 audio book, 27 radio).
     */
    public static String getVoiceAssetUrl(int type) {
        return URL_BASE_PHP + "/zybk/api/voice/assets?type=" + type;
    }

    /**
     * url plus the common parameters, a timestamp and their signature.
     */
    public static String appendURLParam(String url) {
        return url + getAppendURLParams(url, true);
    }

    /**
     * url plus the common parameters, unsigned.
     */
    public static String appendURLParamNoSign(String url) {
        return url + getAppendURLParams(url, false);
    }

    /**
     * The text to append to url: the common parameters (DeviceInfor.getBaseParams), with
     * "timestamp" and "sign" when signed, led by "?", "&" or nothing as url needs. The sign is the
     * MD5 of the parameter text and the app's sign secret.
     */
    public static String getAppendURLParams(String url, boolean sign) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : DeviceInfor.getBaseParams(APP.getAppContext()).entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(entry.getKey()).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        if (sign) {
            query.append("&timestamp=").append(System.currentTimeMillis());
            String signed = md5(query.toString() + AppConstants.SIGN_SECRET);
            query.append("&sign=").append(signed);
        }
        String lead;
        if (url == null || url.indexOf('?') < 0) {
            lead = "?";
        } else if (url.endsWith("?") || url.endsWith("&")) {
            lead = "";
        } else {
            lead = "&";
        }
        return lead + query;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
