/*
 * Collects page-tracking fields from a Bundle into a plain holder. Source-page fields come from
 * the query string of the bundle's "url" when that URL contains "from_page_type"; otherwise they
 * come from bundle extras. Current-page fields always come from the extras. A field takes a parsed
 * value only when it is non-empty, so pageKey otherwise stays "none" and the rest stay "".
 */
package com.torbedor.iReader.Platform.Collection.behavior.repair;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class CollectionPageInfo {
    //SA的页面标识
    public String page = "";
    //SA定义的页面类型
    public String pageType = "";
    //SA的资源ID
    public String pageKey = "none";
    //来源页面标识
    public String fromPage = "";
    //来源页面类型
    public String fromPageType = "";
    //来源页面资源ID
    public String fromPageKey = "";

    public static CollectionPageInfo parserSensorPageInfo(Bundle data) {
        CollectionPageInfo collectionPageInfo = new CollectionPageInfo();
        // A null bundle returns an object holding only the defaults.
        if (data == null) {
            return collectionPageInfo;
        }
        String from_page_type = "";
        String from_page = "";
        String from_page_key = "";
        String url = data.getString("url");
        if (!TextUtils.isEmpty(url) && url.contains("from_page_type")) {
            Uri uri = Uri.parse(url);
            from_page = uri.getQueryParameter("from_page");
            from_page_type = uri.getQueryParameter("from_page_type");
            from_page_key = uri.getQueryParameter("from_page_key");
        }else {
            from_page = data.getString("from_page", "");
            from_page_type = data.getString("from_page_type", "");
            from_page_key = data.getString("from_page_key", "");
        }

        // The "url" query string never supplies these fields, even when it is used for the source
        // page.
        String page = data.getString("page", "");
        String page_type = data.getString("page_type", "");
        String page_key = data.getString("page_key", "");

        // Empty values from the bundle never overwrite defaults, which keeps pageKey at "none"
        // when "page_key" is missing or blank.
        if (!TextUtils.isEmpty(page)) {
            collectionPageInfo.page = page;
        }
        if (!TextUtils.isEmpty(page_type)) {
            collectionPageInfo.pageType = page_type;
        }
        if (!TextUtils.isEmpty(page_key)) {
            collectionPageInfo.pageKey = page_key;
        }
        if (!TextUtils.isEmpty(from_page)) {
            collectionPageInfo.fromPage = from_page;
        }
        if (!TextUtils.isEmpty(from_page_type)) {
            collectionPageInfo.fromPageType = from_page_type;
        }
        if (!TextUtils.isEmpty(from_page_key)) {
            collectionPageInfo.fromPageKey = from_page_key;
        }
        return collectionPageInfo;
    }

    @Override
    public String toString() {
        return "CollectionPageInfo{" +
                "page='" + page + '\'' +
                ", pageType='" + pageType + '\'' +
                ", pageKey='" + pageKey + '\'' +
                ", fromPage='" + fromPage + '\'' +
                ", fromPageType='" + fromPageType + '\'' +
                ", fromPageKey='" + fromPageKey + '\'' +
                '}';
    }
}
