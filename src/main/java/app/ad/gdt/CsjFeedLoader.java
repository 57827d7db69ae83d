/*
 * Loads native feed ads through the feed ad SDK wrapped by CsjSdkManager and turns each usable ad
 * into a NativeAdItem for an AdListener. loadAd stores the request, listener and ids in fields,
 * checks that the SDK is present, initializes and prepares the manager, then asks for a batch
 * asynchronously. The load callback trims the batch and filters out ads with no images, keyword
 * hits, extra videos or failing price rules. It reports each ad's outcome through AdReporter and
 * passes the surviving items to onADLoaded. The price helpers all read the stored request, and
 * release clears the listener so later callbacks drop their results.
 */
package app.ad.gdt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ComplianceInfo;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;

import model.AdConfig;
import model.PriceInfo;
import csj.CsjSdkManager;
import app.permissions.AdLog;
import app.permissions.AdSlotUtil;
import app.permissions.KeywordFilter;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Holds per-request state in fields, so one instance serves one loadAd call at a time; a second
 * call overwrites the fields the pending callback reads.
 */
public class CsjFeedLoader implements AdLoader {

    private Context context;
    private AdListener listener;
    private AdConfig request;
    /**
     * Taken from request.getFloorPrice() and passed only to AdReporter; it is separate from
     * getFloorPrice(), which reads getBidFloor().
     */
    private int floorPrice = 0;
    /**
     * posId, appId, codeId and slotId are copied from the request in loadAd, and buildAdItem and
     * the report calls read them from here.
     */
    private String posId;
    private String appId;
    private String slotId;
    private String codeId;
    private String extra;

    /**
     * Copies the request's pricing fields when a request is set, then stores the five computed
     * prices in the order given; the loop passes getFloorPrice() as both price1 and price4, so
     * those two slots always match.
     */
    private PriceInfo buildBidParams(int price1, int mPrice2, int mPrice3, int price4, int mPrice5) {
        PriceInfo bidInfo = new PriceInfo();
        if (null != request) {
            bidInfo.thresholdPrice = request.getThresholdPrice();
            bidInfo.bidFloor = request.getBidFloor();
            bidInfo.price = request.getPrice();
            bidInfo.priceType = request.getPriceType();
            bidInfo.discountId = request.getDiscountId();
        }
        bidInfo.floorPrice = price1;
        bidInfo.bidPrice = mPrice2;
        bidInfo.finalPrice = mPrice3;
        bidInfo.minFloorPrice = price4;
        bidInfo.discountedPrice = mPrice5;
        return bidInfo;
    }

    /**
     * Only drops the listener; every callback path checks for null, so a load that finishes after
     * release logs and returns without notifying anyone.
     */
    @Override
    public void release() {
        listener = null;
    }

    /**
     * Maps SDK ad data onto NativeAdItem setters as they stand, for example the token goes to
     * setAppName and codeId to setSourceUrl, so keep this mapping in step with whatever reads the
     * item.
     */
    private NativeAdItem buildAdItem(AdConfig request, TTFeedAd csjFeedAd, PriceInfo bidParams, String token) {
        NativeAdItem nativeAdItem = new NativeAdItem(context);
        nativeAdItem.setAdConfig(bidParams);
        nativeAdItem.setAppName(token);// ad token
        nativeAdItem.setSourceUrl(codeId);
        nativeAdItem.setClickUrl(slotId);
        nativeAdItem.setDeepLink(appId);
        nativeAdItem.setLandingUrl(extra);

        nativeAdItem.setVideoConfig(request);
        nativeAdItem.setMuted(request.isMuted());
        nativeAdItem.setAdSource(csjFeedAd.getTitle());
        nativeAdItem.setPosId(csjFeedAd.getDescription());

        // An empty image list would throw here, so onFeedAdLoad skips such ads before building.
        final TTImage tt0 = csjFeedAd.getImageList().get(0);
        nativeAdItem.setSlotId(tt0.getImageUrl());
        // Default icon, replaced only when the ad's icon exists and reports itself valid.
        String icon = "http://static.adsdk.example/static/logo_256.png";
        if (null != csjFeedAd.getIcon() && csjFeedAd.getIcon().isValid()){
            icon = csjFeedAd.getIcon().getImageUrl();
        }
        nativeAdItem.setCreativeId(icon);
        int mInteractionType = csjFeedAd.getInteractionType();
        // Interaction type 4 gets style 1 and copies the ad's compliance info (developer,
        // permission, privacy, version, function and app name fields) plus the app size; every
        // other type gets style 0 and only a label, chosen by whether the type is 5.
        if (mInteractionType == 4) {
            nativeAdItem.setAdStyle(1);
            nativeAdItem.setBidId("立即下载");
            final ComplianceInfo complianceInfo = csjFeedAd.getComplianceInfo();
            nativeAdItem.setVideoUrl(complianceInfo.getDeveloperName());
            nativeAdItem.setAdPosition(csjFeedAd.getAppSize());
            nativeAdItem.setDescription(complianceInfo.getPermissionUrl());
            nativeAdItem.setImageUrl(complianceInfo.getPrivacyUrl());
            nativeAdItem.setAdTag(complianceInfo.getAppVersion());
            nativeAdItem.setCtaText(complianceInfo.getFunctionDescUrl());
            nativeAdItem.setExtra(complianceInfo.getAppName());
        } else {
            nativeAdItem.setAdStyle(0);
            nativeAdItem.setBidId(mInteractionType == 5 ? "立即拨打" : "查看详情");
        }
        // The first image's size is stored through different setters for video and image ads, and
        // the win price and source type values also depend on the image mode (1 and 11 for video,
        // 0 and 10 otherwise).
        int mImgMode = csjFeedAd.getImageMode();
        if (mImgMode == TTAdConstant.IMAGE_MODE_VIDEO) {
            AdLog.d("adsdk_NAI", "csj  video");
            nativeAdItem.setWinPrice(1);
            nativeAdItem.setSourceType(11);
            nativeAdItem.setWidthPx(tt0.getHeight());
            nativeAdItem.setVideoDurationMs(tt0.getWidth());
            AdLog.d("adsdk_NAI", "csj  video height=" + tt0.getHeight() + "  width=" + tt0.getWidth());
        } else {
            AdLog.d("adsdk_NAI", "csj  image");
            nativeAdItem.setSourceType(10);
            nativeAdItem.setWinPrice(0);
            nativeAdItem.setAdHeight(tt0.getHeight());
            nativeAdItem.setAdWidth(tt0.getWidth());
            AdLog.d("adsdk_NAI", "csj  image height=" + tt0.getHeight() + "  width=" + tt0.getWidth());
        }

        // Keeps the SDK ad object on the item so it stays reachable after building.
        nativeAdItem.setCsjAd(csjFeedAd);
        return nativeAdItem;
    }

    /**
     * Picks the bid price by price type: 0 gives -1, 1 gives the discounted floor, 2 gives the
     * request's price, and any other type, or any exception, gives 0.
     */
    private int getPrice() {
        try {
            if (request.getPriceType() == 0) {
                return -1;
            } else if (request.getPriceType() == 1) {
                return getDiscountedPrice();
            } else if (request.getPriceType() == 2) {
                return request.getPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Reads the request's bid floor, falling back to 0 if reading it throws.
     */
    private int getFloorPrice() {
        try {
            return request.getBidFloor();
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Applies the discount rate for the request's discount id to the bid floor and never returns
     * below 0.
     */
    private int getDiscountedPrice() {
        try {
            int floorPrice = getFloorPrice();
            float rate = PriceUtil.getDiscountRate(request.getDiscountId());
            // Truncates toward zero after the float multiply. For example, a floor of 100 with a
            // rate of 0.2 gives 80, and a rate of 1.5 gives -50, which the next line raises to 0.
            int discountPrice = (int) (floorPrice * (1.0f - rate));
            discountPrice = Math.max(discountPrice, 0);
            return discountPrice;
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Same type switch as getPrice, except type 0 returns the request's price instead of -1.
     */
    private int getFinalPrice() {
        try {
            if (request.getPriceType() == 0) {
                return request.getPrice();
            } else if (request.getPriceType() == 1) {
                return getDiscountedPrice();
            } else if (request.getPriceType() == 2) {
                return request.getPrice();
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * True only for price type 1 with a bid floor below 1; any exception counts as not below.
     */
    private boolean isBelowFloor() {
        try {
            if (request.getPriceType() == 1 && getFloorPrice() < 1) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The request must carry a context, because it is read before any guard and a null would throw
     * outside the try block.
     */
    @Override
    public void loadAd(final AdConfig request, final AdListener listener) {
        context = request.getContext();
        this.listener = listener;
        this.request = request;
        // When the SDK library is missing, no request is made and the listener gets error 100162.
        if (SdkChecker.isCsjAvailable()) {
            AdLog.d("adsdk_NAI", "getAd, csj aar ok");
            try {
                // Fields are filled before the async request so the callback and buildAdItem can
                // read them.
                floorPrice = request.getFloorPrice();
                posId = this.request.getPosId();
                appId = this.request.getAppId();
                codeId = request.getTagId();
                slotId = request.getSlotId();
                final Context context1 = context.getApplicationContext();
                final int mPriceType = request.getPriceType();
                // mAdCount both sizes the SDK request and caps the batch in the callback.
                final int mAdCount = AdSlotUtil.getAdCount(request);
                // Initialization runs before prepare, and both use the application context; the ad
                // native itself is created from the request's context.
                CsjSdkManager.getInstance().init(context1, this.request);
                CsjSdkManager.getInstance().prepare(context1);
                // 创建TTAdNative对象,用于调用广告请求接口
                TTAdManager ttAdManager = Objects.requireNonNull(CsjSdkManager.getInstance().getAdManager());
                TTAdNative mTTAdNative = ttAdManager.createAdNative(context);
                // 创建广告请求参数AdSlot
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(this.request.getCodeId())
                        .setSupportDeepLink(true)
                        .setAdLoadType(TTAdLoadType.PRELOAD)
                        .setAdCount(mAdCount)
                        .build();
                // 请求广告，调用feed广告异步请求接口，加载到广告后，拿到广告素材自定义渲染
                mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // SDK load errors pass their code straight to the listener, unlike the
                        // local codes used elsewhere.
                        AdLog.d("adsdk_NAI", "csj onError, code: " + i + " msg=" + s);
                        if (CsjFeedLoader.this.listener != null) {
                            CsjFeedLoader.this.listener.onADError(i);
                        }
                    }

                    @Override
                    public void onFeedAdLoad(List<TTFeedAd> list) {
                        AdLog.d("adsdk_NAI", "csj onFeedAdLoad ");
                        try {
                            // A listener cleared by release makes the callback skip all work and
                            // reporting.
                            if (CsjFeedLoader.this.listener == null) {
                                AdLog.w("adsdk_NAI", "csj no listener abort");
                                return;
                            }
                            // A null or empty batch is reported as error 100172.
                            if (null == list || list.size() == 0) {
                                AdLog.d("adsdk_NAI", "csj no ad");
                                if (CsjFeedLoader.this.listener != null) {
                                    final int errCode = 100172;
                                    CsjFeedLoader.this.listener.onADError(errCode);
                                }
                                return;
                            }
                            final List<TTFeedAd> triList = new ArrayList<>();
                            // keep at most the requested number of ads
                            if (list.size() > mAdCount) {
                                triList.addAll(list.subList(0, mAdCount));
                            } else {
                                triList.addAll(list);
                            }
                            // Collects the built NativeAdItem objects handed to onADLoaded.
                            final List sucList = new ArrayList<>();
                            boolean hasVideo = false;
                            for (int i = 0; i < triList.size(); i++) {
                                TTFeedAd item = triList.get(i);
                                // This skip is what keeps the get(0) in buildAdItem from throwing.
                                if (item.getImageList() == null || item.getImageList().isEmpty()) {
                                    AdLog.w("adsdk_NAI", "csj no image skip");
                                    continue;
                                }

                                // The token and prices are computed before filtering, so reports
                                // for rejected ads carry them too.
                                String token = FeePresenter.createToken();
                                int p1 = getFloorPrice();
                                int p2 = getPrice();
                                int p3 = getFinalPrice();
                                int p4 = getFloorPrice();
                                int p5 = getDiscountedPrice();
                                final PriceInfo adPrice = buildBidParams(p1, p2, p3, p4, p5);
                                MhExtSdk.logi("adsdk_NAI", "csj type=" + CsjFeedLoader.this.request.getPriceType() + " p1=" + p1 + " p2=" + p2 + " p3=" + p3);
                                MhExtSdk.logi("adsdk_NAI", "csj filP=" + CsjFeedLoader.this.request.getThresholdPrice());
                                // Keyword matches against title or description are reported as
                                // failures and never built.
                                if (KeywordFilter.hasKeyword(request.getKeywords(), item.getTitle(), item.getDescription())) {
                                    AdLog.w("adsdk_NAI", "csj keyWorks filter " + request.getKeywords());
                                    AdReporter.reportFail(context, floorPrice, posId, 2, 5, codeId, slotId, token, 3, mPriceType, adPrice);
                                    continue;
                                }
                                // only one video ad per batch
                                if (item.getImageMode() == TTAdConstant.IMAGE_MODE_VIDEO) {
                                    if (!hasVideo) {
                                        hasVideo = true;
                                    } else {
                                        AdLog.w("adsdk_NAI", "csj has video not need video");
                                        AdReporter.reportFail(context, floorPrice, posId, 2, 5, codeId, slotId, token, 2, mPriceType, adPrice);
                                        continue;
                                    }
                                }
                                // A threshold of 0 or below skips every price check and accepts
                                // the ad; the success report differs from the bidding path only in
                                // the value passed before mPriceType (1 here, 2 there).
                                if (CsjFeedLoader.this.request.getThresholdPrice() <= 0) {
                                    final NativeAdItem nativeAdItem = buildAdItem(request, item, adPrice, token);
                                    sucList.add(nativeAdItem);
                                    AdReporter.reportSuccess(context, floorPrice, posId, 2, 5, codeId, slotId, token, 1, mPriceType, adPrice);
                                    AdLog.d("adsdk_NAI", "csj no final price load success");
                                } else if (isBelowFloor()) {
                                    AdLog.d("adsdk_NAI", "csj invalid fail");
                                    AdReporter.reportFail(context, floorPrice, posId, 2, 5, codeId, slotId, token, 5, mPriceType, adPrice);
                                    continue;
                                } else {
                                    // Compares the bid floor (p1), not the final price, with the
                                    // threshold. For example, a floor of 80 against a threshold of
                                    // 100 fails, while 120 passes.
                                    if (p1 >= CsjFeedLoader.this.request.getThresholdPrice()) {
                                        final NativeAdItem nativeAdItem = buildAdItem(request, item, adPrice, token);
                                        sucList.add(nativeAdItem);
                                        AdLog.d("adsdk_NAI", "csj  final price bidding success");
                                        AdReporter.reportSuccess(context, floorPrice, posId, 2, 5, codeId, slotId, token, 2, mPriceType, adPrice);
                                    } else {
                                        AdLog.d("adsdk_NAI", "csj  final price load bidding fail");
                                        AdReporter.reportFail(context, floorPrice, posId, 2, 5, codeId, slotId, token, 1, mPriceType, adPrice);

                                        if (CsjFeedLoader.this.listener != null) {
                                            final int errCode = 100172;
                                            CsjFeedLoader.this.listener.onADError(errCode);
                                        }
                                        continue;
                                    }
                                }
                            }
                            // When every ad was filtered out, the listener gets error 100172 and
                            // no load callback.
                            if (sucList.size() == 0) {
                                AdLog.d("adsdk_NAI", "csj no ad size =0");
                                if (CsjFeedLoader.this.listener != null) {
                                    final int errCode = 100172;
                                    CsjFeedLoader.this.listener.onADError(errCode);
                                }
                                return;
                            }
                            // The listener is checked again because release can run while this
                            // loop is executing.
                            if (CsjFeedLoader.this.listener != null) {
                                AdLog.d("adsdk_NAI", "csj load finish");
                                CsjFeedLoader.this.listener.onADLoaded(sucList);
                            } else {
                                AdLog.w("adsdk_NAI", "csj load finish no listener");
                            }
                        } catch (Exception e) {
                            // Any exception while processing the batch, including one from
                            // buildAdItem, becomes error 100168.
                            AdLog.e("adsdk_NAI", "csj load Exception", e);
                            if (CsjFeedLoader.this.listener != null) {
                                final int errCode = 100168;
                                CsjFeedLoader.this.listener.onADError(errCode);
                            }
                        }
                    }
                });
            } catch (Throwable e) {
                // Any Throwable during initialization or request setup becomes error 100167.
                AdLog.e("adsdk_NAI", "csj init load ad ", e);
                if (this.listener != null) {
                    final int errCode = 100167;
                    this.listener.onADError(errCode);
                }
            }
        } else {
            // Reached when SdkChecker reports the SDK library as unavailable.
            AdLog.d("adsdk_NAI", "getAd, csj aar failed");
            if (this.listener != null) {
                this.listener.onADError(100162);
            }
        }

    }

}
