package com.torbedor.iReader.tools;

import com.alibaba.fastjson.JSON;

/**
 * JSON (de)serialisation of beans.
 */
public class JsonUtil {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    /**
     * The bean read from the text, or null when the text is not valid JSON for it.
     */
    public static <T> T parse(String json, Class<T> cls) {
        try {
            return JSON.parseObject(json, cls);
        } catch (Exception e) {
            LOG.e(e);
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> cls) {
        return parse(json, cls);
    }
}
