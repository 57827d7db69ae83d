package com.torbedor.iReader.tools;

import java.util.Map;

/**
 * Replaces "${name}" placeholders in a path with the values given (e.g. ${path_books}); null when
 * the path names an unknown placeholder.
 */
public class PathPlaceholderUtil {

    public static String resolve(String path, Map<String, String> values) {
        if (path == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        int from = 0;
        while (true) {
            int start = path.indexOf("${", from);
            if (start < 0) {
                break;
            }
            int end = path.indexOf('}', start);
            if (end < 0) {
                break;
            }
            String value = values == null ? null : values.get(path.substring(start + 2, end));
            if (value == null) {
                return null;
            }
            out.append(path, from, start).append(value);
            from = end + 1;
        }
        return out.append(path.substring(from)).toString();
    }
}
