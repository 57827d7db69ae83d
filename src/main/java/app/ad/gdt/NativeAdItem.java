package app.ad.gdt;

import android.content.Context;

import com.qq.e.ads.nativ.NativeUnifiedADData;

import model.AdConfig;
import model.PriceInfo;

/**
 * A feed ad as the GDT, CSJ, iQiyi and Tanx feed loaders build it: a NativeAdController, with the
 * setters the GDT feed loader fills it through (those with a controller field of the same meaning
 * set that field).
 */
public class NativeAdItem extends NativeAdController {

    private String mapleTraceId;
    private String traceId;
    private String pageId;
    private String placementId;
    private String iconUrl;
    private String authorName;
    private int packageSize;
    private String permissionsUrl;
    private String privacyUrl;
    private String versionName;
    private String descriptionUrl;
    private int materialType;
    private int videoHeight;
    private int videoWidth;

    NativeAdItem(Context context) {
        super(context);
    }

    public void setPriceInfo(PriceInfo priceInfo) {
        setAdConfig(priceInfo);
    }

    /** The slot the ad was loaded for; its video settings are read when the ad is shown. */
    public void setAdConfig(AdConfig config) {
        setVideoConfig(config);
    }

    /** The id this ad's load reports were sent under. */
    public void setMapleTraceId(String mapleTraceId) {
        this.mapleTraceId = mapleTraceId;
    }

    public String getMapleTraceId() {
        return mapleTraceId;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setTitle(String title) {
        setAdTitle(title);
    }

    public void setDesc(String desc) {
        setAdDesc(desc);
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /** 1 = the ad downloads an app, 0 = it opens a page. */
    public void setInteractionType(int interactionType) {
        setAdStyle(interactionType);
    }

    public void setButtonText(String buttonText) {
        setCtaText(buttonText);
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setPackageSize(int packageSize) {
        this.packageSize = packageSize;
    }

    public void setPermissionsUrl(String permissionsUrl) {
        this.permissionsUrl = permissionsUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setDescriptionUrl(String descriptionUrl) {
        this.descriptionUrl = descriptionUrl;
    }

    /** The network, as the controller's source type (4 = GDT). */
    public void setPlatform(int platform) {
        setSourceType(platform);
    }

    /** 1 = video, 0 = image. */
    public void setMaterialType(int materialType) {
        this.materialType = materialType;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public void setVideoDuration(int videoDuration) {
        setVideoDurationMs(videoDuration);
    }

    public void setImageHeight(int imageHeight) {
        setAdHeight(imageHeight);
    }

    public void setImageWidth(int imageWidth) {
        setAdWidth(imageWidth);
    }

    /**
     * Keeps the GDT ad for binding, with the download confirmation the compliance rules ask for
     * (GDT's own dialog before an app download starts), at its place in the feed.
     */
    public void bindNativeAd(NativeUnifiedADData ad, int adPosition) {
        setAdPosition(adPosition);
        setGdtUnifiedData(ad, 1);
    }
}
