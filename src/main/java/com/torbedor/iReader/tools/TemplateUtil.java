package com.torbedor.iReader.tools;

import java.util.Map;

/**
 * Fills an HTML template: every ${name} is replaced by the value of name.
 */
public class TemplateUtil {

    public static String fill(String template, Map<String, String> params) {
        String result = template;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue() == null ? "" : entry.getValue();
            result = result.replace("${" + entry.getKey() + "}", value);
        }
        return result;
    }
}
