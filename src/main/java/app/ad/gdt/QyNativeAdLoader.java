/*
 * Loads native ads for one AdConfig through QyClient, prices each returned ad, filters it and
 * hands the accepted ones to the AdListener as NativeAdItem objects. load() stores the config,
 * listener and ids in fields, checks that the SDK is ready, initialises the shared QyAdUtils
 * manager and asks for two ads. The SDK then calls back into a() on error or b() with the ads. b()
 * keeps only the first ad and computes five prices with the private price helpers. It runs keyword
 * and duplicate-video checks, compares the ad price against the config's final price and reports
 * each outcome through AdReporter. The price helpers read the adConfig field, so they give
 * meaningful results only after load() has set it.
 */
package app.ad.gdt;

import android.content.Context;
import android.text.TextUtils;

import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.mcto.sspsdk.IQYNative;
import com.mcto.sspsdk.IQyNativeAd;
import com.mcto.sspsdk.QyAdSlot;
import com.mcto.sspsdk.QyClient;

import app.permissions.AdLog;
import app.permissions.KeywordFilter;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;
import model.AdConfig;
import model.PriceInfo;
import qy.QyAdUtils;
import report.ReportUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The fields are written by load() and read later by the SDK callback, buildAdItem and the
 * AdReporter calls, so one loader instance holds the state of its most recent load.
 */
public class QyNativeAdLoader implements AdLoader {
    private AdConfig adConfig;
    private AdListener listener;
    private Context context;
    private int channelId = 0;
    private String planId;
    private String sourceId;
    private String appId;
    private String pageId;
    private String codeId;

    /**
     * Bid types 0 and 2 use the configured base price as floor, and type 1 uses the discounted
     * eCPM. Any other type, or an exception such as a null adConfig, gives 0. Example: type 1,
     * eCPM 1000 and a discount of 0.2 give a floor of 800.
     */
    private int getBidFloor(IQyNativeAd iQyNativeAd) {
        try {
            if (adConfig.getBidType() == 0) {
                return adConfig.getBasePrice();
            } else if (adConfig.getBidType() == 1) {
                return getDiscountedPrice(iQyNativeAd);
            } else if (adConfig.getBidType() == 2) {
                return adConfig.getBasePrice();
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * Only bid type 1 can make a price invalid. Because getAdPrice falls back to the default price
     * when the ad carries no usable price, this is true only when that fallback is also below 1,
     * or when the ad is null.
     */
    private boolean isInvalidPrice(IQyNativeAd iTQAd) {
        try {
            if (adConfig.getBidType() == 1
                    && getAdPrice(iTQAd) < 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The "price" entry of the ad's extra map is read as a String. A null map, a missing or empty
     * entry, a non-String value or a non-numeric string all end in 0, because every such exception
     * is caught here.
     */
    private int getExtraPrice(IQyNativeAd iTQAd) {
        try {
            String val = (String) iTQAd.getAdExtra().get("price");
            if (!TextUtils.isEmpty(val)) {
                return Integer.parseInt(val);
            }
        } catch (Exception e) {

        }
        return 0;
    }

    /**
     * p1 to p5 are, in order, the ad price, second price, bid floor, extra price and discounted
     * price computed in b(). If adConfig is null, the config-derived fields keep PriceInfo's
     * defaults.
     */
    private PriceInfo buildResultInfo(int p1, int p2, int p3, int p4, int p5) {
        PriceInfo resultInfo = new PriceInfo();
        AdConfig adConfig = this.adConfig;
        if (adConfig != null) {
            resultInfo.finalPrice = adConfig.getFinalPrice();
            resultInfo.defaultPrice = adConfig.getDefaultPrice();
            resultInfo.basePrice = adConfig.getBasePrice();
            resultInfo.bidType = adConfig.getBidType();
            resultInfo.discountRate = adConfig.getDiscountRate();
        }

        resultInfo.adPrice = p1;
        resultInfo.secondPrice = p2;
        resultInfo.bidFloor = p3;

        resultInfo.extraPrice = p4;
        resultInfo.discountedPrice = p5;

        return resultInfo;
    }

    /**
     * Builds the item handed to the listener. Each setter receives the value written beside it,
     * whatever the setter's name suggests: the icon URL goes to setCreativeId, the cover URL to
     * setSlotId and the button text to setBidId. Any reader of NativeAdItem has to use the same
     * pairing.
     */
    private NativeAdItem buildAdItem(AdConfig config, IQyNativeAd qyNativeAd, PriceInfo resultInfo,
        String mAppName) {
        NativeAdItem item = new NativeAdItem(context);
        item.setAdConfig(resultInfo);
        item.setVideoConfig(config);
        item.setMuted(config.isMuted());
        item.setAdSource(qyNativeAd.getName());
        item.setPosId(qyNativeAd.getTitle());
        item.setAppName(mAppName);
        item.setSourceUrl(appId);
        item.setClickUrl(pageId);
        item.setDeepLink(sourceId);
        item.setLandingUrl(codeId);
        // A fixed logo URL stands in when the ad has no icon. A missing cover image leaves the
        // slot id as an empty string.
        String iconUrl = "http://static.adlogo.example/static/logo_256.png";
        if (qyNativeAd.getIcon() != null) {
            iconUrl = qyNativeAd.getIcon().getHttpUrl();
        }
        item.setCreativeId(iconUrl);
        String mImageUrl = "";
        if (qyNativeAd.getCoverImage() != null) {
            mImageUrl = qyNativeAd.getCoverImage().getHttpUrl();
        }
        item.setSlotId(mImageUrl);

        item.setBidId(qyNativeAd.getButtonText());
        // App ads read the compliance info, with the version text at index 0 of the fix-info list
        // and the developer text at index 1. A list shorter than two throws here, and the catch in
        // b() turns that into onADError(100168).
        if (QyAdUtils.isAppAd(qyNativeAd)) {

            item.setAdStyle(1);
            // 应用名
            item.setExtra(qyNativeAd.getAppComplianceInfo().getAppName());
            // 开发者
            item.setVideoUrl(stripPrefix(qyNativeAd.getAppComplianceInfo().getFixInfoList().get(1), "开发者："));
            // 权限列表
            item.setDescription(qyNativeAd.getAppComplianceInfo().getLinkInfoMap().get("权限列表"));
            //隐私条款
            item.setImageUrl(qyNativeAd.getAppComplianceInfo().getLinkInfoMap().get("隐私条款"));
            item.setAdTag(stripPrefix(qyNativeAd.getAppComplianceInfo().getFixInfoList().get(0), "版本："));
            //应用功能
            item.setCtaText(qyNativeAd.getAppComplianceInfo().getLinkInfoMap().get("应用功能"));

        } else {
            item.setAdStyle(0);
        }
        // Video ads are marked with source type 19 and win price 1, and filterVideoAds relies on
        // that marker. The ad height goes to setVideoDurationMs, and the duration is narrowed to
        // int for setVideoProgressMs.
        if (QyAdUtils.isVideoAd(qyNativeAd)) {
            item.setSourceType(19);
            item.setVideoDurationMs(qyNativeAd.getHeight());
            item.setWidthPx(qyNativeAd.getWidth());
            item.setVideoProgressMs((int) qyNativeAd.getDuration());
            item.setWinPrice(1);
        } else {
            // Non-video ads get source type 20 and win price 0, so filterVideoAds always keeps
            // them.
            item.setSourceType(20);
            item.setWinPrice(0);
            //图片高
            item.setAdHeight(qyNativeAd.getHeight());
            //图片宽
            item.setAdWidth(qyNativeAd.getWidth());
        }
        item.setQyAd(qyNativeAd);
        return item;
    }

    /**
     * Every occurrence of the prefix is removed, not only a leading one, and the result is
     * trimmed. For example, "Label：1.2 " with prefix "Label：" gives "1.2". A null or empty input
     * gives "".
     */
    private String stripPrefix(String content, String prefix) {
        if (!TextUtils.isEmpty(content)) {
            return content.replace(prefix, "").trim();
        }
        return "";
    }

    /**
     * Keeps the first item whose win price is 1 and drops every later one, reporting each dropped
     * item through AdReporter.reportFail. Non-video items are always kept, and order is preserved.
     * Example: [video A, image B, video C] becomes [A, B], and C is reported. Null or empty input
     * is returned as is.
     */
    private List<NativeAdItem> filterVideoAds(List<NativeAdItem> inputList,int bildType) {
        if (inputList != null && inputList.size() > 0) {
            List<NativeAdItem> nativeAdObjectList = new ArrayList<>();
            boolean videoAd = false;
            for (NativeAdItem videoNativeAdObject : inputList) {
                if (videoNativeAdObject.getWinPrice() == 1) {
                    if (videoAd) {
                        //成功过滤掉多余的视频广告
                        AdReporter.reportFail(context,channelId,planId,2,7,appId,pageId, videoNativeAdObject.getAppName(),2,bildType,videoNativeAdObject.getAdConfig());
                        continue;
                    }
                    videoAd = true;
                    nativeAdObjectList.add(videoNativeAdObject);
                } else {
                    nativeAdObjectList.add(videoNativeAdObject);
                }
            }
            return nativeAdObjectList;
        }

        return inputList;
    }

    /**
     * The loss report carries the ratio-adjusted price rather than the raw eCPM. Any Throwable
     * from reporting is swallowed so that a reporting failure cannot abort the load callback. A
     * null ad is skipped.
     */
    private void reportLoss(IQyNativeAd iTQAd, int logReason) {
        if (iTQAd != null) {
            try {
                ReportUtils.report(iTQAd, logReason, getAdjustedPrice(iTQAd));
            } catch (Throwable throwable) {

            }
        }
    }

    /**
     * This differs from getBidFloor only for bid type 0, which returns -1 here instead of the base
     * price. Unknown types or exceptions give 0.
     */
    private int getSecondPrice(IQyNativeAd iTQAd) {
        try {
            if (adConfig.getBidType() == 0) {
                return -1;
            } else if (adConfig.getBidType() == 1) {
                return getDiscountedPrice(iTQAd);
            } else if (adConfig.getBidType() == 2) {
                return adConfig.getBasePrice();
            }
        } catch (Exception e) {

        }

        return 0;
    }

    /**
     * 获取eCPM
     */
    private int getAdPrice(IQyNativeAd iTQAd) {
        // A null ad prices at 0. An extra price below 1 falls back to the configured default
        // price: extra "0" with default 300 gives 300. An exception, such as a null adConfig,
        // gives 0.
        if (iTQAd == null) {
            return 0;
        }
        try {
            int logPrice = getExtraPrice(iTQAd);
            if (logPrice < 1) {
                return adConfig.getDefaultPrice();
            }
            return logPrice;
        } catch (Exception e) {
            return 0;
        }
    }

    private int getAdjustedPrice(IQyNativeAd iTQAd) {
        // The eCPM is multiplied by the ratio and truncated toward zero. For example, 1000 × 0.85
        // gives 850 and 999 × 0.5 gives 499.
        float adjustRatio = PriceUtil.getAdjustRatio();
        return (int) (getAdPrice(iTQAd) * adjustRatio);
    }

    /**
     * 获取折扣之后的底价
     */
    private int getDiscountedPrice(IQyNativeAd iTQAd) {
        try {
            // The result is eCPM × (1 − discount), truncated and then clamped at 0, so a discount
            // above 1 gives 0 rather than a negative price. Example: 1000 with a discount of 0.1
            // gives 900.
            float discount = PriceUtil.getDiscount(adConfig.getDiscountRate());
            int originPrice = getAdPrice(iTQAd);
            int discountPrice = (int) (originPrice * (1.0f - discount));
            return Math.max(discountPrice, 0);
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void release() {
        // Only the listener is cleared. A pending SDK callback still runs, but b() returns at its
        // listener check and a() skips delivery.
        listener = null;
    }

    @Override
    public void load(AdConfig config, AdListener listener) {
        // The listener and config are stored before the SDK check so that the early error path can
        // already report through this.listener.
        context = config.getContext();
        this.listener = listener;
        this.adConfig = config;

        if (SdkChecker.isSdkReady()) {
            AdLog.debug("adsdk_NAI", "qy aar ok");
        } else {
            AdLog.debug("adsdk_NAI", "qy aar failed");
            // The SDK-not-ready path returns before touching the manager or client.
            if (this.listener != null) {
                this.listener.onADError(100162);
            }
                    return;
        }
        try {
            // These ids feed every AdReporter call and several NativeAdItem setters. sspType is
            // the bid type passed along with each report.
            channelId = config.getChannelId();
            planId = adConfig.getPlanId();
            sourceId = adConfig.getSourceId();
            codeId = adConfig.getCodeId();
            appId = config.getAppId();
            pageId = config.getPageId();
            int sspType = config.getBidType();

            QyAdUtils.getManager().init(context, adConfig);

            QyClient iqiyiAdClient = QyAdUtils.getManager().getClient();
            // A null client after init means no request can be made, so the listener receives
            // 100161.
            if (iqiyiAdClient == null) {
                AdLog.debug("adsdk_NAI", "qy init finish fail");
                if (this.listener != null) {
                    this.listener.onADError(100161);
                }
                return;
            }
            // The slot asks for two ads of type 2, with volume and play option mapped from the
            // config and auto-download on the landing page turned off. The SDK then answers
            // through a() or b().
            iqiyiAdClient.createAdNative(context).loadNativeAd(QyAdSlot.newQyNativeAdSlot()
                            .codeId(adConfig.getCodeId())
                            .adType(2)
                            .adCount(2)
                            .volumeType(QyAdUtils.getVolumeType(adConfig.isMuted()))
                            .videoPlayOption(QyAdUtils.getVideoPlayOption(adConfig.getVideoPlayOption()))
                            .autoDownloadInLandingPage(false)
                            .build(),
                    new IQYNative.QYNativeAdListener() {
                        @Override
                        public void a(int code, String msg) {
                            // Every SDK error maps to the same listener code, 100167. The SDK's
                            // own code and message only reach the log.
                            AdLog.debug("adsdk_NAI", "qy onError code="+code+msg);
                            if (QyNativeAdLoader.this.listener != null) {
                                QyNativeAdLoader.this.listener.onADError(100167);
                            }
                        }

                        @Override
                        public void b(List<IQyNativeAd> adList) {
                            try {
                                AdLog.debug("adsdk_NAI", "onNativeAdLoad");
                                // A released loader stops here before any pricing or reporting
                                // happens.
                                if (QyNativeAdLoader.this.listener == null) {
                                    AdLog.warn("adsdk_NAI", "qy no listener abort");
                                    return;
                                }
                                // An empty or null result is reported as 102006 rather than
                                // falling through to the 100172 "nothing accepted" path.
                                if (adList == null || adList.isEmpty()) {
                                    if (QyNativeAdLoader.this.listener != null) {
                                        QyNativeAdLoader.this.listener.onADError(102006);
                                        AdLog.debug("adsdk_NAI", "adList is null");
                                    }
                                    return;
                                }
                                MhExtSdk.logi("adsdk_NAI", "filP=" + adConfig.getFinalPrice());
                                List<IQyNativeAd> ecpmAdList = new ArrayList<>();
                                // Only the first ad is kept even though two were requested.
                                // subList is copied into a fresh ArrayList, so later work does not
                                // touch the SDK's list.
                                ecpmAdList.addAll(adList.size() > 1 ? adList.subList(0, 1) : adList);

                                List<NativeAdItem> adObjectList = new ArrayList<>();
                                int p1, p2, p3, p4, p5;
                                PriceInfo resultInfo;
                                boolean hasSuccVideo = false;

                                MhExtSdk.logi("adsdk_NAI", "filP=" + adConfig.getFinalPrice());
                                for (IQyNativeAd qyNativeAd : ecpmAdList) {
                                    p1 = getAdPrice(qyNativeAd);
                                    p2 = getSecondPrice(qyNativeAd);
                                    p3 = getBidFloor(qyNativeAd);
                                    p4 = getExtraPrice(qyNativeAd);
                                    p5 = getDiscountedPrice(qyNativeAd);
                                    resultInfo = buildResultInfo(p1, p2, p3, p4, p5);
                                    MhExtSdk.logi("adsdk_NAI", "qy type=" + adConfig.getBidType() + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                                    // errCode 0 means the ad passed the filters so far. 3 marks a
                                    // keyword match, 2 a repeated video ad (template type 1 or 3)
                                    // and 5 an invalid price. Every non-zero code is reported
                                    // once, after the bidding branch.
                                    int errCode = 0;
                                    String title = qyNativeAd.getTitle();
                                    String description = qyNativeAd.getTitle();
                                    String mAppName = FeePresenter.getAppName();
                                    // 关键词过滤
                                    if (KeywordFilter.isFiltered(config.getKeyword(), title, description)) {
                                        AdLog.warn("adsdk_NAI", "qy keyWorks filter " + config.getKeyword());
                                        errCode = 3;
                                    }
                                    // 创意类型过滤
                                    else if(qyNativeAd.getTemplateType() == 1 || qyNativeAd.getTemplateType() == 3){
                                        //视频广告
                                        if (hasSuccVideo) {
                                            AdLog.warn("adsdk_NAI", "qy has video not need video");
                                            //重复视频过滤
                                            errCode = 2;
                                        } else {
                                            hasSuccVideo = true;
                                        }

                                    }

                                    if (errCode == 0) {
                                        // With no final price set (0 or less), the ad is accepted
                                        // without any price comparison.
                                        if (config.getFinalPrice() <= 0) {
                                            AdLog.debug("adsdk_NAI", "qy no final price load success");
                                            adObjectList.add(buildAdItem(config, qyNativeAd,resultInfo, mAppName));
                                            AdReporter.reportSuccess(context,channelId,planId,2,7,appId,pageId,mAppName,1,sspType,resultInfo);
                                        }else {
                                            // An invalid price sets errCode 5 and sends a loss
                                            // report. The fail report for it is sent by the
                                            // errCode check after this branch.
                                            if(isInvalidPrice(qyNativeAd)){
                                                AdLog.debug("adsdk_NAI", "qy invalid fail");
                                                errCode = 5;
                                                reportLoss(qyNativeAd, 0);
                                            }else if(p1 <= config.getFinalPrice()){
                                                reportLoss(qyNativeAd, 0);
                                                AdReporter.reportFail(context,channelId,planId,2,7,appId,pageId,mAppName,1,sspType,resultInfo);
                                                AdLog.debug("adsdk_NAI", "qy  final price load bidding fail");
                                            } else {
                                                AdLog.debug("adsdk_NAI", "qy  final price bidding success");
                                                adObjectList.add(buildAdItem(config, qyNativeAd,resultInfo, mAppName));
                                                AdReporter.reportSuccess(context,channelId,planId,2,7,appId,pageId,mAppName,2,sspType,resultInfo);
                                            }
                                        }
                                    }
                                    // This single reporting point covers keyword, duplicate-video
                                    // and invalid-price rejections.
                                    if (errCode != 0) {
                                        AdReporter.reportFail(context,channelId,planId,2,7,appId,pageId,mAppName,errCode,sspType,resultInfo);
                                    }

                                }
                                // Accepted items are checked again for duplicate video ads by
                                // their win-price marker. An empty result gives 100172.
                                adObjectList = filterVideoAds(adObjectList,sspType);
                                if(adObjectList.isEmpty()){
                                    AdLog.debug("adsdk_NAI", "qy no ad size =0");
                                    if (QyNativeAdLoader.this.listener != null) {
                                        QyNativeAdLoader.this.listener.onADError(100172);
                                    }
                                    return;
                                }
                                if (QyNativeAdLoader.this.listener != null) {
                                    AdLog.debug("adsdk_NAI", "qy load finish");
                                    QyNativeAdLoader.this.listener.onADLoaded(adObjectList);
                                } else {
                                    AdLog.warn("adsdk_NAI", "qy load finish no listener");
                                }

                            } catch (Exception e) {
                                // Any exception while pricing, filtering or building items becomes
                                // 100168. It is logged only when a listener is still present.
                                if (QyNativeAdLoader.this.listener != null) {
                                    QyNativeAdLoader.this.listener.onADError(100168);
                                    AdLog.error("adsdk_NAI", "qy load Exception", e);
                                }
                            }
                        }

                    }
            );
        }catch (Throwable e){
            // A Throwable during init or the ad request gives the same code, 100167, as an SDK
            // error delivered through a().
            AdLog.error("adsdk_NAI", "qy init load ad ",e);
            if (this.listener != null) {
                this.listener.onADError(100167);
            }
        }
    }

}
