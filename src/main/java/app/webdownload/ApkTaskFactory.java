package app.webdownload;

import com.torbedor.iReader.fileDownload.FileDownloadProperty;

import org.json.JSONObject;

/**
 * Builds an app download from a web page's JSON: Url (or the given url), ApkName, PackageName,
 * VersionCode, Silent.
 */
class ApkTaskFactory {

    static FileDownloadProperty fromJson(JSONObject json) {
        return fromJsonWithUrl(json, json == null ? "" : json.optString("Url"));
    }

    static FileDownloadProperty fromJsonWithUrl(JSONObject json, String url) {
        FileDownloadProperty property = new FileDownloadProperty();
        property.url = url;
        if (json != null) {
            property.fileName = json.optString("ApkName");
            property.silent = json.optBoolean("Silent");
            String packageName = json.optString("PackageName");
            if (!packageName.isEmpty()) {
                property.apkInfo = new FileDownloadProperty.ApkInfo(packageName, json.optInt("VersionCode"));
            }
        }
        return property;
    }
}
