package com.torbedor.net;

public class OnUIShareListener {

	// header key
	public static final String HEADER_DATE = "Date";

	public static final String HEADER_SERVER = "Server";

	public static final String HEADER_CONTENT_TYPE_RESPONSE = "Content-Type";

	public static final String HEADER_CONTENT_TYPE = "Content-Type";

	public static final String HEADER_CONTENT_LENGTH = "Content-Length";

	public static final String HEADER_LAST_MODIFIED = "Last-Modified";

	public static final String HEADER_EXPIRES = "Expires";

	public static final String HEADER_ETAG = "Etag";

	public static final String HEADER_CACHE_CONTROL = "Cache-Control";

	public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

	public static final String HEADER_CONTENT_RANGE = "Content-Range";

	public static final String HEADER_USER_AGENT = "User-Agent";

	public static final String HEADER_ACCEPT = "Accept";

	public static final String HEADER_ACCEPT_ENCODING = "Accept-Encoding";

	public static final String ERROR_STATUS_4XX = "status 4xx error";

	public static final String ERROR_STATUS_5XX = "status 5xx error";

	public static final String ERROR_STATUS_304 = "status 304 error";

	public static final String ERROR_STATUS_481 = "status 481 error";

	public static final String ERROR_STATUS_PARSE = "status parse error";

	public static final String ERROR_STATUS_UNKNOWN = "status unknow error";

	public static final String ERROR_CHUNKED = "chunked error";

	public static final String ERROR_GZIP = "gzip fail";

	public static final String ERROR_URL = "url error";

	public static final int CODE_999 = 999;

	public static final int CODE_998 = 998;

	public static final int CODE_699 = 699;

	public static final int CODE_1 = 1;

	public static final int CODE_2 = 2;

	public static final int CODE_3 = 3;

	public static final int CODE_4 = 4;

	public static final int CODE_5 = 5;

	public static final int CODE_6 = 6;

	public static final int CODE_7 = 7;

	public static final int CODE_8 = 8;

	public static final int CODE_9 = 9;

	public static final int CODE_10 = 10;

	public static final int CODE_11 = 11;

	public static final int CODE_12 = 12;

	public static final int CODE_13 = 13;

	public static final int CODE_14 = 14;

	public static final int CODE_15_B = 15;

	public static final int CODE_16_B = 16;

	public static final int CODE_17_B = 17;

	public static final int CODE_18_B = 18;

	public static final int CODE_0_B = 0;

	@Deprecated
	public static final int CODE_1_B = 1;

	@Deprecated
	public static final int CODE_3_B = 3;

	public static final int CODE_4_B = 4;

	public static final int CODE_5_B = 5;

	public static final int CODE_6_B = 6;

	public static final int CODE_7_B = 7;

	public static final int CODE_8_B = 8;

	public static final int CODE_9_B = 9;

	public static final int CODE_10_B = 10;

	public static final int CODE_11_B = 11;

	public static final int CODE_12_B = 12;

	public static final int CODE_13_B = 13;

	public static final int CODE_14_B = 14;

	public static final int CODE_15_C = 15;

	public static final int CODE_16_C = 16;

	public static final int CODE_17_C = 17;

	public static final int CODE_15 = 4;

	public static final int CODE_16 = 5;

	public static final int CODE_17 = 6;

	public static final int CODE_18 = 7;

	public static final int CODE_19 = 8;

	public static final int CODE_20 = 9;

	public static final int CODE_21 = 10;

	public static final int CODE_22 = 11;

	public static final int CODE_23 = 1;

	public static final int CODE_24 = 2;

	public static final int CODE_25 = 3;

	public static final int CODE_26 = 4;

	public static final int CODE_27 = 5;
	public static final int CODE_28 = 6;
	public static final int CODE_29 = 7;

	// error desc
	public static final String ERROR_LOCATION_MAX = "location max";

	public static final String ERROR_CONNECT_TIMEOUT = "connect timeout";

	public static final String ERROR_RECV_TIMEOUT = "recv timeout";

	public static final String ERROR_RECV_BODY = "recv body error";

	public static final String ERROR_REQUEST_HEADER = "requst header error";

	public static final String ERROR_RESPONSE_HEADER = "response header error";

	public static final String ERROR_FILE_WRITE = "file write error";

	public static final String ERROR_wml = "wml error";

	// 无效的base_url请求
	public static final String ERROR_BASE_URL_INVALID = "baseUrl invalid";
	// 无网
	public static final String ERROR_NET_INVALID = "net invalid";
	// dns解析错误
	public static final String ERROR_DNS = "dns fail";

	public static final String KEY_TYPE = "type";
	public static final String KEY_HOST = "host";
	public static final String KEY_IP = "ip";
	public static final String KEY_API = "api";
	public static final String KEY_QUERY = "query";
	public static final String KEY_ERROR_DETAIL = "error_detail";
	public static final String KEY_ERROR_NAME = "error_name";
	public static final String KEY_FIXED = "fixed";
	public static final String KEY_MORE = "more";
	public static final String KEY_CODE = "code";
	public static final String KEY_LOCAL_IP = "localIP";
	public static final String KEY_LOCAL_DNS = "localDNS";
	public static final String KEY_LOCAL_GATEWAY = "localGateway";
	public static final String KEY_PING = "ping";
	public static final String KEY_TRACEROUTE = "traceroute";

	public static final int RESULT_OK = 0;
	public static final int RESULT_FAIL = 1;
	public static final int RESULT_TIMEOUT = 2;
	public static final int RESULT_UNSET = -1;

	public static final String IP_PRIMARY = "10.0.0.172";
	public static final String IP_SECONDARY = "10.0.0.200";

	public static final int CACHE_MODE_NONE = 0;
	public static final int CACHE_MODE_READ = 1;
	public static final int CACHE_MODE_WRITE = 2;
	public static final int CACHE_MODE_READ_WRITE = 3;

	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;

	public static long lastRequestId;

}
