package com.torbedor.iReader.tools;

import java.util.Map;

/**
 * Text helpers.
 */
public class TextUtil {

    /**
     * The url with the encoded parameters appended (see StringUtil.appendUrlQuery).
     */
    public static String appendUrlQuery(String url, Map<String, String> params) {
        return StringUtil.appendUrlQuery(url, params);
    }
}
