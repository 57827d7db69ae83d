/*
 * Holds one ad entry (id, ad spot id, name, url, content) read from a JSON object, and isValid
 * decides whether it can be used. parse returns null for a null object and otherwise fills missing
 * keys with defaults, so a bean can exist yet be invalid.
 */
package com.torbedor.ReadComponent.ReadModule.Float;

import android.text.TextUtils;

import org.json.JSONObject;

public class FloatAdBean {
    public int id;
    public int adspotId;
    public String name;
    public String url;
    public String content;

    public FloatAdBean(int id, int adspot_id, String name, String url,
                       String content) {
        this.id = id;
        this.adspotId = adspot_id;
        this.name = name;
        this.url = url;
        this.content = content;

    }

    public static FloatAdBean parse(JSONObject body) {
        if (body == null) return null;

        // Absent keys give 0 for the ints and an empty string for the strings, e.g. {} yields id
        // 0, which isValid rejects.
        int id = body.optInt("id");
        int adspot_id = body.optInt("adspot_id");
        String name = body.optString("name");
        String url = body.optString("url");
        String content = body.optString("content");

        FloatAdBean bean = new FloatAdBean(id,adspot_id,name,url,content);
        return bean;
    }

    public boolean isValid() {
        // Needs a positive id and non-empty content; FloatRootView loads content as the image URL.
        return id > 0 && !TextUtils.isEmpty(content);
    }

    @Override
    public String toString() {
        return "FloatAdViewBean{" +
                "id=" + id +
                ", adspot_id='" + adspotId + '\'' +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
