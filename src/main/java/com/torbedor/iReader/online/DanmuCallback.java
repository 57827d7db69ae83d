package com.torbedor.iReader.online;

import org.json.JSONObject;

/**
 * Implemented by pages that can float danmu (bullet comments) over their content. The JSON holds
 * "list", the comment texts, and "second", the delay before they start.
 */
public interface DanmuCallback {
    void showDanmu(JSONObject o);
}
