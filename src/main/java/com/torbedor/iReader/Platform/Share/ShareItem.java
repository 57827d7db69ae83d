package com.torbedor.iReader.Platform.Share;

/**
 * One entry of the share panel: its key ("weixin", "image", "save"…), label, icon and target.
 */
public class ShareItem {

    public String key;
    public String name;
    public int icon;
    private ShareEnum shareEnum;

    public ShareItem(String key, String name, int icon, ShareEnum shareEnum) {
        this.key = key;
        this.name = name;
        this.icon = icon;
        this.shareEnum = shareEnum;
    }

    public ShareEnum getShareEnum() {
        return shareEnum;
    }
}
