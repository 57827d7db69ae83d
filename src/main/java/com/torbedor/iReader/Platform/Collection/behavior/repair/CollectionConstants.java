/*
 * Shared constants for the collection pipeline: file suffixes, preference and JSON keys, limits
 * and their defaults. The non-final statics can be changed at runtime, while the matching final
 * *_DEFAULT values keep the same starting numbers.
 */
package com.torbedor.iReader.Platform.Collection.behavior.repair;

public class CollectionConstants {

    public static final String SJBD_SUFFIX = ".sjbd";
    public static final String IZ_SUFFIX = ".iz";
    /**
     * Readers such as UcEventManager.readCacheFile decode through XorInputStream while this is
     * false and read raw bytes when it is true.
     */
    public static boolean PLAIN_STREAM = false;

    public static final int ENABLED_FLAG = 1;
    /**
     * 15 * 60 * 1000 = 900000 ms, i.e. fifteen minutes; UPLOAD_INTERVAL_DEFAULT holds the same
     * value.
     */
    public static long UPLOAD_INTERVAL_LIMIT = 15 * 60 * 1000;
    /**
     * 60 * 1000 = 60000 ms, one minute.
     */
    public static long LOG_UPLOAD_INTERVAL = 60 * 1000;
    //保留30天的数据
    public static int RESERVE_DAYS_LIMIT = 30;
    /**
     * 300 * 1024 = 307200 bytes; the L suffix makes the product a long.
     */
    public static long SINGLE_UPLOAD_SIZE_LIMIT = 300 * 1024L;
    public static int MESSAGE_SIZE_LIMIT = 100;
    //网络类型
    public static String currentNetworkType = "-1";

    public static final String UPLOAD_URL_KEY = "uploadUrl";

    public static final String MESSAGE_SIZE_KEY = "messageSize";
    public static final String RESERVE_DAYS_KEY = "reserveDays";
    public static final String NETWORK_TYPE_KEY = "networkType";
    public static final String UPLOAD_TIME_KEY = "uploadTime";
    public static final String UPLOAD_LOG_INTERVAL_KEY = "uploadLogInterval";

    public static final int DATA_VERSION = 20160624;

    public static final String CLIENT_DATA_KEY = "clientData";
    public static final String SESSIONS_KEY = "sessions";
    public static final String HEADER_KEY = "header";
    public static final String EVENT_INFO_KEY = "eventInfo";
    public static final String PAGE_INFO_KEY = "pageInfo";

    public static final String SESSION_ID_KEY = "session_id";
    public static final String CLIENT_DATA_SIGN_KEY = "clientdatasign";
    public static final String IMEI_KEY = "imei_key";
    public static final String IMEI_COUNT_KEY = "imei_count_key";

    public static final String SINGLE_UPLOAD_SIZE_KEY = "singleuploadsize";
    public static final long SINGLE_UPLOAD_SIZE_DEFAULT = 300 * 1024L;
    public static final String UPLOAD_TIMER_MILLIS_KEY = "uploadtimermillis";

    public static final int MESSAGE_SIZE_DEFAULT = 100;
    /**
     * A separate lower-case key from RESERVE_DAYS_KEY; the two strings are distinct preference or
     * JSON keys.
     */
    public static final String RESERVE_DAYS_LOWER_KEY = "reservedays";
    public static final int RESERVE_DAYS_DEFAULT = 30;

    public static final String ALLOW_NETWORK_TYPE_KEY = "allownetworktype";
    /**
     * Same value as the initial currentNetworkType.
     */
    public static final String DEFAULT_NETWORK_TYPE = "-1";

    public static final String UPLOAD_INTERVAL_TIME_KEY = "uploadintervaltime";
    public static final long UPLOAD_INTERVAL_DEFAULT = 15 * 60 * 1000;

}
