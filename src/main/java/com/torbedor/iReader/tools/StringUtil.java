package com.torbedor.iReader.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * String helpers.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }

    public static boolean isNullOrEmpty(CharSequence s) {
        return isEmpty(s);
    }

    /**
     * Empty, or the text "null" (as some servers send a missing value).
     */
    public static boolean isEmptyNull(String s) {
        return isEmpty(s) || "null".equalsIgnoreCase(s.trim());
    }

    /**
     * Null, empty or only whitespace.
     */
    public static boolean isBlank(CharSequence s) {
        if (s == null) {
            return true;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * URL-encodes the text as UTF-8; "" for null.
     */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /**
     * Joins the parameters as an encoded query ("k1=v1&k2=v2"); the entry named firstKey, if
     * any, comes first.
     */
    public static String joinParams(Map<String, String> params, String firstKey) {
        StringBuilder sb = new StringBuilder();
        if (params == null) {
            return "";
        }
        if (!isEmpty(firstKey) && params.containsKey(firstKey)) {
            appendParam(sb, firstKey, params.get(firstKey));
        }
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            if (key == null || (!isEmpty(firstKey) && firstKey.equals(key))) {
                continue;
            }
            appendParam(sb, key, entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Appends the encoded parameters to the url, after "?" or "&" as the url needs.
     */
    public static String appendUrlQuery(String url, Map<String, String> params) {
        String query = joinParams(params, null);
        if (isEmpty(query)) {
            return url;
        }
        if (url == null) {
            return query;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + query;
    }

    /**
     * True when the text holds at least one Chinese (CJK) character.
     */
    public static boolean isChinese(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    /**
     * True for punctuation, ASCII or CJK.
     */
    public static boolean isPunctuation(char c) {
        switch (Character.getType(c)) {
            case Character.CONNECTOR_PUNCTUATION:
            case Character.DASH_PUNCTUATION:
            case Character.START_PUNCTUATION:
            case Character.END_PUNCTUATION:
            case Character.INITIAL_QUOTE_PUNCTUATION:
            case Character.FINAL_QUOTE_PUNCTUATION:
            case Character.OTHER_PUNCTUATION:
                return true;
            default:
                return false;
        }
    }

    private static void appendParam(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append('&');
        }
        sb.append(key).append('=').append(encode(value));
    }
}
