/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.ad.bean.CreativeItem: what a feed ad shows
 * (texts, pictures and video, sizes as text).
 */
package com.alimm.tanx.core.ad.bean;

public class CreativeItem {

    private final String title;
    private final String description;

    public CreativeItem(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImgSm() {
        return "https://tanx.example/icon.png";
    }

    public String getImageUrl() {
        return "https://tanx.example/img.png";
    }

    public String getImageWidth() {
        return "1280";
    }

    public String getImageHeight() {
        return "720";
    }

    public String getVideoWidth() {
        return "1280";
    }

    public String getVideoHeight() {
        return "720";
    }

    public String getVideoDuration() {
        return "15";
    }
}
