/*
 * Holds one native ad object from whichever ad SDK the integer sourceType selects, along with the
 * ad's display metadata and its bidding prices, and turns that SDK's callbacks into calls on a
 * single FeeManager. A caller first fills the object through the setters. It may then build a root
 * view with createContainerView and a media view with createVideoView, and finally calls
 * registerClickViews, which stores the listener and root view and binds the SDK's click, exposure,
 * video and download callbacks. The later lifecycle and bidding calls branch on the same
 * sourceType and read whichever SDK field it selects. destroyAd and releaseFailedBid null out
 * those SDK references and destroyAd also clears the context, so calls made afterwards for that
 * source work on null references.
 */
package app.ad.gdt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.permissions.ActivityUtil;
import app.permissions.AdLog;
import app.permissions.DownloadConfirmTask;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;
import bidding.BidReporter;
import bidding.GdtBidReporter;
import bidding.TanxBidReporter;
import com.alimm.tanx.core.ad.ITanxAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedAd;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedInteractionListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxFeedVideoAdListener;
import com.alimm.tanx.core.ad.ad.feed.ITanxVideoView;
import com.alimm.tanx.core.ad.view.TanxAdView;
import com.alimm.tanx.core.request.TanxError;
import com.alimm.tanx.core.request.TanxPlayerError;
import com.baidu.mobads.sdk.api.INativeVideoListener;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.jd.ad.sdk.nativead.JADNative;
import com.jd.ad.sdk.nativead.JADNativeInteractionListener;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;
import com.galtedor.adsdk.R;
import com.galtedor.adsdk.base.AdParams;
import com.galtedor.adsdk.comm.HintUtil;
import com.galtedor.adsdk.comm.MhLog;
import com.galtedor.adsdk.comm.ViewUtil;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.galtedor.adsdk.video.VideoControlView;
import com.mcto.sspsdk.IQyAppDownloadListener;
import com.mcto.sspsdk.IQyNativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.util.AdError;
import model.AdConfig;
import model.PriceInfo;
import qy.QyAdUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps a native ad from one of several ad SDKs, chosen by the source type,
 * and forwards its click, exposure, video and download events to a listener.
 */
public class NativeAdController {
    /**
     * Copied into AdParams by buildAdParams; otherwise only read back through getAdSource.
     */
    String adSource;
    /**
     * Assigned by registerClickViews and read by most forwarding callbacks at the moment an event
     * fires, so a later registration redirects events from callbacks bound earlier as well; while
     * it is null, those events are dropped without notice.
     */
    private FeeManager interactionListener;
    /**
     * Starts true in the constructor and is changed by setMuted and by the mute callback of the
     * sourceType 13 video layout; buildAdParams copies it into AdParams.mute.
     */
    private boolean muted;
    private int adHeight;
    /**
     * Goes into AdParams.width; it is kept separately from adWidth, which only has a getter and a
     * setter.
     */
    private int widthPx;
    /**
     * The view passed to the most recent registerClickViews call. The gdt download confirmation
     * reads it when the SDK asks for confirmation, so it is still null if that happens before any
     * registration.
     */
    private ViewGroup adContainer;
    private int adPosition;
    private String adTitle;
    private String adTag;
    private Context context;
    private String brandName;
    private String description;
    private String appName;
    private String slotId;
    private NativeExpressADView gdtExpressView;
    private NativeUnifiedADData gdtAdData;
    private String deepLink;
    /**
     * Playback flags for autoplay on mobile networks, mute and download frame; the field named
     * adConfig below holds the PriceInfo instead. buildVideoOption accepts null here, but
     * buildAdParams, the sourceType 9 video view and the sourceType 17 media binding call it
     * directly.
     */
    private AdConfig videoConfig;
    private int videoProgressMs;
    private int adWidth;
    private int videoDurationMs;
    /**
     * Bidding data read by getBidState, getBidPrice, getBidFloor and getBidExtra, each of which
     * returns 0 when this is null; the tanx loss path in releaseFailedBid reads bidPrice from it
     * directly.
     */
    private PriceInfo adConfig;
    private String subtitle;
    private ITanxFeedAd tanxAd;
    /**
     * Assigned by createVideoView for sourceType 15 to the container it builds.
     */
    private TanxAdView tanxVideoView;
    private String imageUrl;
    private String creativeId;
    private int adStyle;
    private String landingUrl;
    private String videoUrl;
    private String extra;
    private KsNativeAd ksAd;
    private String ctaText;
    private NativeResponse baiduAd;
    private TTFeedAd csjAd;
    private JADNative jdAd;
    /**
     * Selects which SDK field each switch in this class uses. It defaults to 0, which matches no
     * case, so registration, pausing and the shake handling do nothing until setSourceType is
     * called.
     */
    private int sourceType =0;
    private String adDesc;
    private String posId;
    private IQyNativeAd qyAd;
    private String clickUrl;
    private String sourceUrl;
    private String bidId;
    private int winPrice;

    /**
     * Package-private; sound starts muted until setMuted or a mute callback changes it.
     */
    NativeAdController(Context context) {
        this.muted = true;
        this.context = context;
    }

    /**
     * Builds the gdt video options from videoConfig. Mobile-network autoplay maps to policy 1 and
     * its absence to 0, and the mute flag applies to both inline and detail-page playback. With no
     * videoConfig the policy is 0 and both are unmuted. Whatever the config, a cover image and a
     * progress bar are requested, while the detail page and user controls are turned off.
     */
    private VideoOption buildVideoOption() {
        VideoOption.Builder builder = new VideoOption.Builder();
        if (this.videoConfig != null) {
            if (this.videoConfig.isMobileNetAutoPlay()) {
                builder.setAutoPlayPolicy(1);
            } else {
                builder.setAutoPlayPolicy(0);
            }
            builder.setAutoPlayMuted(this.videoConfig.isMute());
            builder.setDetailPageMuted(this.videoConfig.isMute());
        } else {
            builder.setAutoPlayPolicy(0);
            builder.setAutoPlayMuted(false);
            builder.setDetailPageMuted(false);
        }
        builder.setNeedCoverImage(true);
        builder.setNeedProgressBar(true);
        builder.setEnableDetailPage(false);
        builder.setEnableUserControl(false);
        return builder.build();
    }

    /**
     * Logs under this class's tag and swallows any failure from the logger itself, so the cleanup
     * steps in releaseFailedBid go on after a logging error.
     */
    private void logError(Throwable error, String context) {
        try {
            AdLog.error("galtedor_NAI", context, error);
        } catch (Exception ignored) {
        }
    }

    /**
     * Multiplies by PriceUtil's price ratio and truncates toward zero; for example a ratio of 1.5
     * and a value of 101 give 151.5, returned as 151. Only the tanx loss report uses it.
     */
    private int scaleByDensity(int value) {
        return (int) (PriceUtil.getPriceRatio() * value);
    }

    /**
     * Returns adView itself when it is a TanxAdView, otherwise the match ViewUtil finds beneath
     * it. It returns null when adView is null or nothing is found, and in the not-found case it
     * also shows a layout-mismatch hint through the stored context. adView must be a ViewGroup,
     * because the cast throws ClassCastException otherwise.
     */
    private TanxAdView findTanxAdView(View adView) {
        ViewGroup target = null;
        String log = "galtedor_NAI";
        if (adView == null) {
            MhLog.warn(log, "get tanx TanxAdView root null");
        } else {
            ViewGroup root = (ViewGroup) adView;
            if (root instanceof TanxAdView) {
                MhLog.debug(log, "get tanx root view is TanxAdView");
                return (TanxAdView) root;
            } else {
                ViewGroup found = ViewUtil.findTanxAdView(root, log);
                if (found == null) {
                    MhLog.warn(log, "get tanx not find TanxAdView");
                    HintUtil.show(this.context, R.string.mh_tanx_layout_match_error);
                    return null;
                }
                target = found;
                MhLog.debug(log, "get tanx find TanxAdView");
            }
            // found is typed only as ViewGroup, so this check guards the final cast; any other
            // ViewGroup falls through to the null return.
            if (target instanceof TanxAdView) {
                MhLog.debug(log, "get tanx TanxAdView success");
                return (TanxAdView) target;
            }
        }
        return null;
    }

    /**
     * Gathers the fields that NativeVideoLayout needs for sourceType 13. videoConfig must be set
     * first, since its autoplay flag is read by a direct call on it.
     */
    private AdParams buildAdParams() {
        AdParams o = new AdParams();
        o.desc = getAdDesc();
        o.title = getAdTitle();
        o.posId = getPosId();
        o.adSource = getAdSource();
        o.creativeId = getCreativeId();
        o.width = getWidthPx();
        o.videoDuration = getVideoDurationMs();
        o.mute = muted;
        o.autoPlay = this.videoConfig.isMobileNetAutoPlay();
        return o;
    }

    /**
     * Uses the stored context when it is an Activity and otherwise asks ActivityUtil to resolve
     * one from the given view. The result may still be null; the ks branch then switches to a
     * registration without an Activity, and the jd branch passes the null on.
     */
    private Activity findActivity(View clickViews) {
        String log = "galtedor_NAI";
        Activity owner = null;
        if (this.context instanceof Activity) {
            owner = (Activity) this.context;
            AdLog.debug(log, "context is Activity");
        }
        if (owner == null) {
            AdLog.warn(log, "context is not Activity");
            owner = ActivityUtil.fromView(clickViews);
        }
        return owner;
    }

    /**
     * Formats a count of seconds as zero-padded minutes and seconds; 125 gives 2 minutes and 5
     * seconds, printed as 02:05, and 3725 gives 62:05 because minutes never roll over into hours.
     */
    private static String formatTime(int seconds) {
        int minutes = seconds / 60;
        return String.format("%02d:%02d", minutes, seconds % 60);
    }

    /**
     * Simulates a tap by invoking the container's own click listener, which is the one an SDK
     * installed during registerClickViews; callOnClick does nothing when no listener is set. Any
     * exception, including one from a null container, is printed and swallowed.
     */
    private void performShakeClick(View container) {
        try {
            AdLog.debug("galtedor_NAI", "shakeClick");
            AdLog.debug("galtedor_NAI", "contains shake view");
            container.callOnClick();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns 0 when no PriceInfo is set. sendWinNotification, releaseFailedBid and
     * sendLossNotification act only when this is above 0.
     */
    private int getBidState() {
        try {
            if (this.adConfig != null) {
                return this.adConfig.bidState;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Maps the gdt app status onto the listener: 1 becomes onInstalled, 4 a progress update read
     * from the SDK, 8 onDownloadFinished, 16 onDownloadFailed, 32 onStop and 64 onCancel, while 2
     * and any other value send nothing. Ads that are not app ads are skipped, and any exception,
     * including one from a null gdtAdData, is swallowed.
     */
    private void notifyDownloadStatus() {
        try {
            if (this.gdtAdData.isAppAd()) {
                int status = this.gdtAdData.getAppStatus();
                switch (status) {
                    case 1:
                        if (this.interactionListener != null) {
                            this.interactionListener.onInstalled();
                            break;
                        }
                        break;
                    case 2:
                    default:
                        break;
                    case 4:
                        if (this.interactionListener != null) {
                            this.interactionListener.onProgressUpdate(this.gdtAdData.getProgress());
                            break;
                        }
                        break;
                    case 8:
                        if (this.interactionListener != null) {
                            this.interactionListener.onDownloadFinished();
                            break;
                        }
                        break;
                    case 16:
                        if (this.interactionListener != null) {
                            this.interactionListener.onDownloadFailed();
                            break;
                        }
                        break;
                    case 32:
                        if (this.interactionListener != null) {
                            this.interactionListener.onStop();
                            break;
                        }
                        break;
                    case 64:
                        if (this.interactionListener != null) {
                            this.interactionListener.onCancel();
                            break;
                        }
                        break;
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Does the same search as findTanxAdView but looks for a NativeAdContainer: it returns adView
     * itself, a container ViewUtil finds below it, or null. The layout-mismatch hint is shown only
     * when the search below the root fails, and adView must again be a ViewGroup.
     */
    private ViewGroup findGdtContainer(View adView) {
        ViewGroup target = null;
        String log = "galtedor_NAI";
        if (adView == null) {
            MhLog.warn(log, "get gdt ad view root null");
        } else {
            ViewGroup root = (ViewGroup) adView;
            if (root instanceof NativeAdContainer) {
                MhLog.debug(log, "get gdt root view is NativeAdContainer");
                return root;
            } else {
                ViewGroup found = ViewUtil.findNativeAdContainer(root, log);
                if (found == null) {
                    MhLog.warn(log, "get gdt not find NativeAdContainer");
                    HintUtil.show(this.context, R.string.mh_gdt_layout_match_error);
                    return null;
                }
                target = found;
                MhLog.debug(log, "get gdt find NativeAdContainer");
            }
            if (target instanceof NativeAdContainer) {
                MhLog.debug(log, "get gdt NativeAdContainer success");
            } else {
                return null;
            }
        }
        return target;
    }

    /**
     * Returns a new list holding the secondary views first and the primary views after them. A
     * null or empty list adds nothing, duplicates are kept, and neither input is changed; for
     * example primary [a] and secondary [b, c] give [b, c, a].
     */
    private List<View> mergeViews(List<View> primary, List<View> secondary) {
        List<View> merged = new ArrayList<>();
        if (secondary != null && secondary.size() > 0) {
            merged.addAll(secondary);
        }
        if (primary != null && primary.size() > 0) {
            merged.addAll(primary);
        }
        return merged;
    }

    public void setBaiduAd(NativeResponse baiduAd) {
        this.baiduAd = baiduAd;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCsjAd(TTFeedAd csjAd) {
        this.csjAd = csjAd;
    }

    /**
     * Reads the floor from PriceInfo and returns 0 when none is set.
     */
    public int getBidFloor() {
        try {
            if (this.adConfig != null) {
                return this.adConfig.bidFloor;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    public void setJdAd(JADNative jdAd) {
        this.jdAd = jdAd;
    }

    public void setVideoDurationMs(int videoDurationMs) {
        this.videoDurationMs = videoDurationMs;
    }

    public void setKsAd(KsNativeAd ksAd) {
        this.ksAd = ksAd;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * Supplies the PriceInfo that the bid getters and both win and loss notifications read.
     */
    public void setAdConfig(PriceInfo adConfig) {
        this.adConfig = adConfig;
    }

    /**
     * Must be set before buildAdParams, the sourceType 9 video view and the sourceType 17 media
     * binding, which read it directly.
     */
    public void setVideoConfig(AdConfig videoConfig) {
        this.videoConfig = videoConfig;
    }

    public void setWidthPx(int widthPx) {
        this.widthPx = widthPx;
    }

    /**
     * Binds the SDK object chosen by sourceType to adView and its clickable views, and routes that
     * SDK's callbacks to the listener. The listener and the view are stored first so that the
     * callbacks and the gdt download confirmation can reach them. Each branch catches Throwable,
     * so a failure inside one SDK is only logged and the caller gets no signal. primary and
     * secondary may be null.
     */
    public void registerClickViews(final FeeManager listener, View adView,
                                   List<View> primary, List<View> secondary) {
        this.interactionListener = listener;
        // This cast runs before the switch and outside every try, so an adView that is not a
        // ViewGroup throws ClassCastException out of this method instead of being caught by a
        // branch.
        this.adContainer = (ViewGroup) adView;
        AdLog.debug("galtedor_NAI", "register click type=" + this.sourceType);
        switch (this.sourceType) {
            case 4: {
                try {
                    // Goes ahead only when the gdt classes are present and adView is, or contains,
                    // a NativeAdContainer, such as the one createContainerView returns for
                    // sourceType 4.
                    if (SdkChecker.isGdtAvailable()) {
                        ViewGroup gdtRoot = findGdtContainer(adView);
                        if (gdtRoot == null) {
                            AdLog.debug("galtedor_NAI", "gdt is not NativeAdContainer");
                        } else {
                            NativeAdContainer container = null;
                            if (gdtRoot instanceof NativeAdContainer) {
                                AdLog.debug("galtedor_NAI", "find gdt is NativeAdContainer");
                                container = (NativeAdContainer) gdtRoot;
                            }
                            if (container == null) {
                                AdLog.warn("galtedor_NAI", "gdt Native Ad Container is null");
                            } else if (this.gdtAdData != null) {
                                AdLog.debug("galtedor_NAI", "gdt type:" + this.gdtAdData.getAdPatternType());
                                AdLog.debug("galtedor_NAI", "gdt is app:" + this.gdtAdData.isAppAd());
                                // Pattern type 2 takes the video path, which also binds a
                                // MediaView found by id gdt_media_view inside adView; every other
                                // type binds only the container.
                                if (this.gdtAdData.getAdPatternType() == 2) {
                                    AdLog.debug("galtedor_NAI", "gdt video");
                                    MediaView mediaView = adView.findViewById(R.id.gdt_media_view);
                                    // The WRAP_CONTENT values are overwritten at once, so the
                                    // params handed to bindAdToView carry a width and a height of
                                    // 0.
                                    FrameLayout.LayoutParams mediaParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    mediaParams.width = 0;
                                    mediaParams.height = 0;
                                    // The click lists go to the gdt call in the order secondary,
                                    // then primary.
                                    this.gdtAdData.bindAdToView(this.context, container, mediaParams, secondary, primary);
                                    // This media listener calls the captured listener parameter,
                                    // not the interactionListener field, so its video events stay
                                    // with this registration's listener even if registerClickViews
                                    // runs again.
                                    this.gdtAdData.bindMediaView(mediaView, buildVideoOption(), new NativeADMediaListener() {
                                        @Override
                                        public void onVideoInit() {
                                            AdLog.info("galtedor_NAI", "gdt onVideoInit");
                                        }

                                        @Override
                                        public void onVideoLoading() {
                                            AdLog.info("galtedor_NAI", "gdt onVideoLoading");
                                        }

                                        @Override
                                        public void onVideoReady() {
                                            AdLog.info("galtedor_NAI", "gdt onVideoReady");
                                        }

                                        // Only start, completion and error reach the listener; the
                                        // other media events are logged and nothing more.
                                        @Override
                                        public void onVideoStart() {
                                            AdLog.info("galtedor_NAI", "gdt onVideoStart");
                                            if (listener != null) {
                                                listener.onVideoPlayStart();
                                            }
                                        }

                                        @Override
                                        public void onVideoPause() {
                                            AdLog.info("galtedor_NAI", "gdt onVideoPause");
                                        }

                                        @Override
                                        public void onVideoResume() {
                                            AdLog.info("galtedor_NAI", "gdt onVideoResume: ");
                                        }

                                        @Override
                                        public void onVideoCompleted() {
                                            AdLog.info("galtedor_NAI", "gdt onVideoCompleted");
                                            if (listener != null) {
                                                listener.onVideoPlayComplete();
                                            }
                                        }

                                        @Override
                                        public void onVideoError(AdError error) {
                                            AdLog.info("galtedor_NAI", "gdt onVideoError");
                                            try {
                                                if (listener != null && error != null) {
                                                    // Forwards the gdt error code; a null error sends
                                                    // nothing, and a failure in the listener is
                                                    // swallowed.
                                                    listener.onVideoPlayError(error.getErrorCode());
                                                }
                                            } catch (Exception ignored2) {
                                            }
                                        }

                                        @Override
                                        public void onVideoStop() {
                                            AdLog.info("galtedor_NAI", "gdt onVideoStop");
                                        }

                                        @Override
                                        public void onVideoClicked() {
                                            AdLog.info("galtedor_NAI", "gdt onVideoClicked");
                                        }

                                        @Override
                                        public void onVideoLoaded(int i) {
                                            AdLog.info("galtedor_NAI", "gdt onVideoLoaded");
                                        }
                                    });
                                } else {
                                    MhLog.debug("galtedor_NAI", "gdt image");
                                    FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    p.width = 0;
                                    p.height = 0;
                                    this.gdtAdData.bindAdToView(this.context, container, p, secondary, primary);
                                    MhLog.debug("galtedor_NAI", "gdt bindAdToView");
                                }
                                // Clicks and exposures go through the interactionListener field,
                                // while each status change reruns notifyDownloadStatus so that
                                // download progress reaches the listener.
                                this.gdtAdData.setNativeAdEventListener(new NativeADEventListener() {
                                    @Override
                                    public void onADClicked() {
                                        AdLog.debug("galtedor_NAI", "gdt onADClicked");
                                        if (interactionListener != null) {
                                            interactionListener.onADClicked();
                                        }
                                    }

                                    @Override
                                    public void onADError(AdError error) {
                                        // Ad errors are logged when present and never forwarded.
                                        if (error != null) {
                                            AdLog.debug("galtedor_NAI", "gdt onADError msg=" + error.getErrorMsg() + " code=" + error.getErrorCode());
                                        }
                                    }

                                    @Override
                                    public void onADExposed() {
                                        AdLog.debug("galtedor_NAI", "gdt onADExposed");
                                        if (interactionListener != null) {
                                            interactionListener.onADExposed();
                                        }
                                    }

                                    @Override
                                    public void onADStatusChanged() {
                                        notifyDownloadStatus();
                                    }
                                });
                                // Pushes the current download state once right after binding, so a
                                // download that is already running or installed is reported
                                // without waiting for the next status change.
                                notifyDownloadStatus();
                            }
                        }
                    }
                } catch (Throwable error2) {
                    AdLog.error("galtedor_NAI", "gdt Exception", error2);
                }
                break;
            }

            // Nothing is bound for sourceType 6; only destroyAd acts on it.
            case 6: {
                break;
            }

            case 8:
            case 9: {
                try {
                    // Needs the ks classes and a ksAd set through setKsAd; otherwise this branch
                    // binds nothing.
                    if (SdkChecker.isKsAvailable() && this.ksAd != null) {
                        Activity act = findActivity(adView);
                        KsNativeAd.AdInteractionListener l = new KsNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                                AdLog.debug("galtedor_NAI", "ks onAdClicked");
                                if (ksNativeAd != null && interactionListener != null) {
                                    interactionListener.onADClicked();
                                }
                            }

                            @Override
                            public void onAdShow(KsNativeAd ksNativeAd) {
                                AdLog.debug("galtedor_NAI", "ks onADExposed");
                                if (ksNativeAd != null && interactionListener != null) {
                                    interactionListener.onADExposed();
                                }
                            }

                            @Override
                            public void onDownloadTipsDialogShow() {
                                AdLog.debug("galtedor_NAI", "ks onDownloadTipsDialogShow");
                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {
                                AdLog.debug("galtedor_NAI", "ks onDownloadTipsDialogDismiss");
                            }

                            // Only logs and returns false; the click listener it receives is not
                            // used.
                            @Override
                            public boolean handleDownloadDialog(DialogInterface.OnClickListener clickListener) {
                                AdLog.debug("galtedor_NAI", "ks handleDownloadDialog");
                                return false;
                            }
                        };
                        // Without an Activity the SDK receives the merged click list; with one it
                        // receives a map from view to an integer tag.
                        if (act == null) {
                            AdLog.warn("galtedor_NAI", "ks get Activity is null registerViewForInteraction ViewGroup");
                            this.ksAd.registerViewForInteraction((ViewGroup) adView, mergeViews(primary, secondary), l);
                        } else {
                            AdLog.debug("galtedor_NAI", "ks get Activity success registerViewForInteraction Activity");
                            Map<View, Integer> clickMap = new HashMap<>();
                            mergeViews(primary, secondary);
                            // Primary views get the tag 4 and secondary views 3. A view present in
                            // both lists ends up with 3, since the secondary loop runs last and
                            // replaces the entry, and null entries are skipped.
                            if (primary != null && primary.size() > 0) {
                                for (View v : primary) {
                                    if (v != null) {
                                        clickMap.put(v, 4);
                                    }
                                }
                            }
                            if (secondary != null && secondary.size() > 0) {
                                for (View v : secondary) {
                                    if (v != null) {
                                        clickMap.put(v, 3);
                                    }
                                }
                            }
                            this.ksAd.registerViewForInteraction(act, (ViewGroup) adView, clickMap, l);
                        }
                        // Start, completion and error reach the listener; pause, resume and ready
                        // are only logged.
                        this.ksAd.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
                            @Override
                            public void onVideoPlayStart() {
                                AdLog.debug("galtedor_NAI", "ks onVideoPlayStart");
                                if (interactionListener != null) {
                                    interactionListener.onVideoPlayStart();
                                }
                            }

                            @Override
                            public void onVideoPlayPause() {
                                AdLog.debug("galtedor_NAI", "ks onVideoPlayPause");
                            }

                            @Override
                            public void onVideoPlayResume() {
                                AdLog.debug("galtedor_NAI", "ks onVideoPlayResume");
                            }

                            @Override
                            public void onVideoPlayComplete() {
                                AdLog.debug("galtedor_NAI", "ks onVideoPlayComplete");
                                if (interactionListener != null) {
                                    interactionListener.onVideoPlayComplete();
                                }
                            }

                            @Override
                            public void onVideoPlayError(int i, int i1) {
                                AdLog.debug("galtedor_NAI", "ks onVideoPlayError");
                                if (interactionListener != null) {
                                    // Only the first of the two error codes is forwarded.
                                    interactionListener.onVideoPlayError(i);
                                }
                            }

                            @Override
                            public void onVideoPlayReady() {
                                AdLog.debug("galtedor_NAI", "ks onVideoPlayReady");
                            }
                        });
                        // An idle state is reported as onCancel and the start of a download sends
                        // nothing; progress, finish, failure and install are forwarded as the SDK
                        // gives them.
                        this.ksAd.setDownloadListener(new KsAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                if (interactionListener != null) {
                                    interactionListener.onCancel();
                                }
                            }

                            @Override
                            public void onDownloadStarted() {
                            }

                            @Override
                            public void onProgressUpdate(int i) {
                                if (interactionListener != null) {
                                    interactionListener.onProgressUpdate(i);
                                }
                            }

                            @Override
                            public void onDownloadFinished() {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadFinished();
                                }
                            }

                            @Override
                            public void onDownloadFailed() {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadFailed();
                                }
                            }

                            @Override
                            public void onInstalled() {
                                if (interactionListener != null) {
                                    interactionListener.onInstalled();
                                }
                            }
                        });
                    }
                } catch (Throwable error3) {
                    AdLog.error("galtedor_NAI", "ks Exception", error3);
                }
                break;
            }

            case 10:
            case 11: {
                try {
                    // Needs the csj classes and a csjAd; the merged click list goes to the SDK
                    // with null as the third argument.
                    if (SdkChecker.isCsjAvailable() && this.csjAd != null) {
                        TTNativeAd.AdInteractionListener l2 = new TTNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, TTNativeAd tTNativeAd) {
                                // Clicks and shows are forwarded only when the SDK passes a
                                // non-null ad, and the ad title is logged with them.
                                if (tTNativeAd != null) {
                                    AdLog.debug("galtedor_NAI", "cjs onADClicked");
                                    AdLog.debug("galtedor_NAI", "广告" + tTNativeAd.getTitle() + "被点击");
                                    if (interactionListener != null) {
                                        interactionListener.onADClicked();
                                    }
                                    // After forwarding the click, it calls changeDownloadStatus on
                                    // the ad's download status controller; any exception there is
                                    // ignored.
                                    try {
                                        csjAd.getDownloadStatusController().changeDownloadStatus();
                                    } catch (Exception ignored3) {
                                    }
                                }
                            }

                            // A tap on the creative button reaches the listener as an ordinary
                            // click.
                            @Override
                            public void onAdCreativeClick(View view, TTNativeAd tTNativeAd) {
                                if (tTNativeAd != null) {
                                    AdLog.debug("galtedor_NAI", "广告" + tTNativeAd.getTitle() + "被创意按钮被点击");
                                    AdLog.debug("galtedor_NAI", "cjs onADClicked");
                                    if (interactionListener != null) {
                                        interactionListener.onADClicked();
                                    }
                                }
                            }

                            @Override
                            public void onAdShow(TTNativeAd tTNativeAd) {
                                if (tTNativeAd != null) {
                                    AdLog.debug("galtedor_NAI", "cjs onADExposed");
                                    if (interactionListener != null) {
                                        interactionListener.onADExposed();
                                    }
                                    AdLog.debug("galtedor_NAI", "广告" + tTNativeAd.getTitle() + "展示");
                                }
                            }
                        };
                        this.csjAd.registerViewForInteraction((ViewGroup) adView, mergeViews(primary, secondary), null, l2);
                        // Pauses become onStop and idle becomes onCancel, the same mapping the ks
                        // listener uses; finished, failed and installed downloads are forwarded
                        // directly.
                        TTAppDownloadListener t = new TTAppDownloadListener() {
                            @SuppressLint({"SetTextI18n"})
                            @Override
                            public void onDownloadActive(long totalBytes, long curBytes, String fileName, String appName) {
                                try {
                                    if (interactionListener != null) {
                                        // The percentage is curBytes divided by totalBytes times
                                        // 100, truncated, so 250 of 1000 bytes gives 25. When
                                        // totalBytes is 0 the float division yields NaN or
                                        // infinity, which the int cast turns into 0 or
                                        // Integer.MAX_VALUE.
                                        interactionListener.onProgressUpdate((int) (((float) curBytes / totalBytes) * 100.0f));
                                    }
                                } catch (Exception ignored3) {
                                }
                            }

                            @SuppressLint({"SetTextI18n"})
                            @Override
                            public void onDownloadPaused(long totalBytes, long curBytes, String fileName, String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onStop();
                                }
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long curBytes, String fileName, String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadFailed();
                                }
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onDownloadFinished();
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                if (interactionListener != null) {
                                    interactionListener.onInstalled();
                                }
                            }

                            @Override
                            public void onIdle() {
                                if (interactionListener != null) {
                                    interactionListener.onCancel();
                                }
                            }
                        };
                        this.csjAd.setDownloadListener(t);
                    }
                } catch (Throwable error4) {
                    AdLog.error("galtedor_NAI", "csj Exception", error4);
                }
                break;
            }

            case 12:
            case 13: {
                try {
                    // Needs the jd classes and a jdAd. The Activity lookup is only logged, and
                    // registration goes ahead even when it is null, passing the null on.
                    if (SdkChecker.isJdAvailable() && this.jdAd != null) {
                        Activity activity = findActivity(adView);
                        if (activity == null) {
                            AdLog.warn("galtedor_NAI", "get Activity from view  is null");
                        } else {
                            AdLog.debug("galtedor_NAI", "get Activity from view  success");
                        }
                        JADNativeInteractionListener jadListener = new JADNativeInteractionListener() {
                            // These single-letter methods make up the jd listener: a forwards a
                            // click, c an exposure and b a close.
                            public void a(View view) {
                                AdLog.debug("galtedor_NAI", "jd onADClicked");
                                if (interactionListener != null) {
                                    interactionListener.onADClicked();
                                }
                            }

                            public void c() {
                                AdLog.debug("galtedor_NAI", "jd onExposure");
                                if (interactionListener != null) {
                                    interactionListener.onADExposed();
                                }
                            }

                            public void b(@Nullable View view) {
                                AdLog.debug("galtedor_NAI", "jd onADClosed");
                                if (interactionListener != null) {
                                    interactionListener.onADClosed();
                                }
                            }
                        };
                        // The merged click list is passed with null as the fourth argument.
                        this.jdAd.registerNativeView(activity, (ViewGroup) adView, mergeViews(primary, secondary), null, jadListener);
                    }
                } catch (Throwable error5) {
                    AdLog.error("galtedor_NAI", "jd Exception", error5);
                }
                break;
            }

            case 15:
            case 16: {
                try {
                    // Binds only when adView itself is a TanxAdView, as createContainerView
                    // returns for sourceType 15 and 16; findTanxAdView then hands back adView
                    // unchanged.
                    if (!SdkChecker.isTanxAvailable()) {
                        break;
                    } else if (adView instanceof TanxAdView) {
                        AdLog.debug("galtedor_NAI", "tnx is TanxAdView");
                        if (this.tanxAd != null) {
                            // e is empty, d forwards a close, a an exposure and b a click. f and c
                            // cast the general ad type to the feed type and delegate to a and b,
                            // so an ad of another type there would throw ClassCastException.
                            ITanxFeedInteractionListener l3 = new ITanxFeedInteractionListener() {
                                public void e() {
                                }

                                public void d() {
                                    AdLog.debug("galtedor_NAI", "tanx onADClosed");
                                    if (interactionListener != null) {
                                        interactionListener.onADClosed();
                                    }
                                }

                                public void a(ITanxFeedAd iTanxFeedAd) {
                                    AdLog.debug("galtedor_NAI", "tanx onADExposed");
                                    if (interactionListener != null) {
                                        interactionListener.onADExposed();
                                    }
                                }

                                public void b(TanxAdView tanxAdView, ITanxFeedAd iTanxFeedAd) {
                                    AdLog.debug("galtedor_NAI", "tanx onADClicked");
                                    if (interactionListener != null) {
                                        interactionListener.onADClicked();
                                    }
                                }

                                public void f(ITanxAd iTanxAd) {
                                    a((ITanxFeedAd) iTanxAd);
                                }

                                public void c(TanxAdView tanxAdView, ITanxAd iTanxAd) {
                                    b(tanxAdView, (ITanxFeedAd) iTanxAd);
                                }
                            };
                            TanxAdView target = findTanxAdView(adView);
                            if (target != null) {
                                AdLog.debug("galtedor_NAI", "tanx bindFeedAdView");
                                // Binds with the merged click list and null as the third argument.
                                this.tanxAd.bindFeedAdView(target, mergeViews(primary, secondary), null, l3);
                            } else {
                                AdLog.debug("galtedor_NAI", "tanx is not Container not bindFeedAdView");
                            }
                        }
                        break;
                    } else {
                        AdLog.debug("galtedor_NAI", "tnx is not TanxAdView");
                        break;
                    }
                } catch (Throwable error6) {
                    AdLog.error("galtedor_NAI", "tanx Exception", error6);
                }
                break;
            }

            case 17:
            case 18: {
                try {
                    AdLog.debug("galtedor_NAI", "kbg, bd");
                    // With no bd ad set, the branch leaves before anything is bound. The bd call
                    // takes adView, then secondary before primary.
                    if (this.baiduAd == null) {
                        break;
                    } else {
                        this.baiduAd.registerViewForInteraction(adView, secondary, primary, new NativeResponse.AdInteractionListener() {
                            @Override
                            public void onAdClick() {
                                AdLog.debug("galtedor_NAI", "bd onADClicked");
                                if (interactionListener != null) {
                                    interactionListener.onADClicked();
                                }
                            }

                            @Override
                            public void onAdUnionClick() {
                            }

                            @Override
                            public void onADExposed() {
                                AdLog.debug("galtedor_NAI", "bd onADExposed");
                                if (interactionListener != null) {
                                    interactionListener.onADExposed();
                                }
                            }

                            @Override
                            public void onADExposureFailed(int i) {
                                AdLog.debug("galtedor_NAI", "bd onADExposureFailed");
                            }

                            // Only ads whose action type is 2 report download state, read from
                            // getDownloadStatus. Values 0 to 100 become a progress percentage, 101
                            // onDownloadFinished, 103 onInstalled and 102 nothing, while 104 and
                            // any other value are reported as clicks; for example a status of 57
                            // sends onProgressUpdate(57).
                            @Override
                            public void onADStatusChanged() {
                                if (baiduAd == null) {
                                    return;
                                }
                                try {
                                    if (baiduAd.getAdActionType() == 2) {
                                        int downloadStatus = baiduAd.getDownloadStatus();
                                        if (downloadStatus >= 0 && downloadStatus <= 100) {
                                            if (interactionListener != null) {
                                                interactionListener.onProgressUpdate(downloadStatus);
                                            }
                                        } else if (downloadStatus == 101) {
                                            if (interactionListener != null) {
                                                interactionListener.onDownloadFinished();
                                            }
                                        } else if (downloadStatus == 102) {
                                        } else if (downloadStatus == 103) {
                                            if (interactionListener != null) {
                                                interactionListener.onInstalled();
                                            }
                                        } else if (downloadStatus == 104) {
                                            if (interactionListener != null) {
                                                interactionListener.onADClicked();
                                            }
                                        } else if (interactionListener != null) {
                                            interactionListener.onADClicked();
                                        }
                                    }
                                } catch (Exception ignored3) {
                                }
                            }
                        });
                        // Only sourceType 17 renders video. adView must contain an XNativeView
                        // with id mh_baidu_media_view, which is set up from videoConfig before
                        // render. A missing view or a null videoConfig throws inside this try, the
                        // error is swallowed, and the click binding above stays in place.
                        try {
                            if (this.sourceType == 17) {
                                AdLog.debug("galtedor_NAI", "bd auot play=" + this.videoConfig.isMobileNetAutoPlay());
                                XNativeView xNativeView = (XNativeView) adView.findViewById(R.id.mh_baidu_media_view);
                                xNativeView.setNativeItem(this.baiduAd);
                                xNativeView.setUseDownloadFrame(this.videoConfig.isUseDownloadFrame());
                                xNativeView.setVideoMute(this.videoConfig.isMute());
                                xNativeView.render();
                                // Rendering start maps to onVideoPlayStart, and pause and
                                // completion are forwarded; resume and errors are only logged.
                                xNativeView.setNativeVideoListener(new INativeVideoListener() {
                                    @Override
                                    public void onRenderingStart() {
                                        AdLog.debug("galtedor_NAI", "bd onRenderingStart");
                                        if (interactionListener != null) {
                                            interactionListener.onVideoPlayStart();
                                        }
                                    }

                                    @Override
                                    public void onPause() {
                                        AdLog.debug("galtedor_NAI", "bd onPause");
                                        if (interactionListener != null) {
                                            interactionListener.onVideoPlayPause();
                                        }
                                    }

                                    @Override
                                    public void onResume() {
                                        AdLog.debug("galtedor_NAI", "bd onResume");
                                    }

                                    @Override
                                    public void onCompletion() {
                                        AdLog.debug("galtedor_NAI", "bd onCompletion");
                                        if (interactionListener != null) {
                                            interactionListener.onVideoPlayComplete();
                                        }
                                    }

                                    @Override
                                    public void onError() {
                                        AdLog.debug("galtedor_NAI", "bd onError");
                                    }
                                });
                            }
                        } catch (Exception ignored) {
                        }
                        break;
                    }
                } catch (Throwable error7) {
                    AdLog.error("galtedor_NAI", "bd Exception", error7);
                }
                break;
            }

            case 19:
            case 20: {
                try {
                    // The download listener is attached only when QyAdUtils reports a download ad
                    // and the video listener only for a video ad, while registration happens for
                    // any non-null qyAd. Like the bd branch, this one does not check SDK
                    // availability first.
                    if (this.qyAd != null) {
                        if (QyAdUtils.isDownloadAd(this.qyAd)) {
                            AdLog.debug("galtedor_NAI", "qy download type");
                            this.qyAd.setDownloadListener(new IQyAppDownloadListener() {
                                // b forwards a failure, f an install and c a finished download; e,
                                // the idle callback, only logs.
                                public void b(String str) {
                                    AdLog.debug("galtedor_NAI", "qy onDownloadFailed");
                                    if (interactionListener != null) {
                                        interactionListener.onDownloadFailed();
                                    }
                                }

                                public void f(String str) {
                                    AdLog.debug("galtedor_NAI", "qy onInstalled");
                                    if (interactionListener != null) {
                                        interactionListener.onInstalled();
                                    }
                                }

                                public void e() {
                                    AdLog.debug("galtedor_NAI", "qy onIdle");
                                }

                                // A paused download is reported as onStop.
                                public void d(float f, String str) {
                                    AdLog.debug("galtedor_NAI", "qy onDownloadPaused");
                                    if (interactionListener != null) {
                                        interactionListener.onStop();
                                    }
                                }

                                // Forwards progress truncated to an int, so 42.9 becomes 42; the
                                // string argument is not used.
                                public void a(float f, String str) {
                                    AdLog.debug("galtedor_NAI", "qy onDownloadActive");
                                    if (interactionListener != null) {
                                        interactionListener.onProgressUpdate((int) f);
                                    }
                                }

                                public void c(String str) {
                                    AdLog.debug("galtedor_NAI", "qy onDownloadFinished");
                                    if (interactionListener != null) {
                                        interactionListener.onDownloadFinished();
                                    }
                                }
                            });
                        }
                        if (QyAdUtils.isVideoAd(this.qyAd)) {
                            AdLog.debug("galtedor_NAI", "qy video type");
                            // Like the gdt media listener, these callbacks use the captured
                            // listener parameter instead of the field. Progress, load and continue
                            // events are only logged, and only the first error code is forwarded.
                            this.qyAd.setAppVideoAdListener(new IQyNativeAd.IQyVideoAdListener() {
                                public void e(IQyNativeAd iQyNativeAd) {
                                    AdLog.debug("galtedor_NAI", "qy onVideoAdStartPlay");
                                    if (listener != null) {
                                        listener.onVideoPlayStart();
                                    }
                                }

                                public void g(IQyNativeAd iQyNativeAd) {
                                    AdLog.debug("galtedor_NAI", "qy onVideoLoad");
                                }

                                public void a(IQyNativeAd iQyNativeAd, long j, long j2) {
                                    AdLog.debug("galtedor_NAI", "qy onProgressUpdate");
                                }

                                public void d(IQyNativeAd iQyNativeAd) {
                                    AdLog.debug("galtedor_NAI", "qy onVideoAdPaused");
                                    if (listener != null) {
                                        listener.onVideoPlayPause();
                                    }
                                }

                                public void b(IQyNativeAd iQyNativeAd) {
                                    AdLog.debug("galtedor_NAI", "qy onVideoAdComplete");
                                    if (listener != null) {
                                        listener.onVideoPlayComplete();
                                    }
                                }

                                public void c(IQyNativeAd iQyNativeAd) {
                                    AdLog.debug("galtedor_NAI", "qy onVideoAdContinuePlay");
                                }

                                public void f(IQyNativeAd iQyNativeAd, int i, int i2) {
                                    AdLog.debug("galtedor_NAI", "qy onVideoError");
                                    if (listener != null) {
                                        listener.onVideoPlayError(i);
                                    }
                                }
                            });
                        }
                        // Views go in as secondary, then primary, with null as the fourth
                        // argument. d is forwarded as an exposure, b and a as clicks and c as a
                        // close.
                        this.qyAd.registerViewForInteraction((ViewGroup) adView, secondary, primary, null, new IQyNativeAd.IQyNativeAdInteractionListener() {
                            public void c(IQyNativeAd iQyNativeAd) {
                                AdLog.debug("galtedor_NAI", "qy onAdClose");
                                if (interactionListener != null) {
                                    interactionListener.onADClosed();
                                }
                            }

                            public void d(IQyNativeAd iQyNativeAd) {
                                AdLog.debug("galtedor_NAI", "qy onADClicked");
                                if (interactionListener != null) {
                                    interactionListener.onADExposed();
                                }
                            }

                            public void b(View view, IQyNativeAd iQyNativeAd) {
                                AdLog.debug("galtedor_NAI", "qy onADClicked");
                                if (interactionListener != null) {
                                    interactionListener.onADClicked();
                                }
                            }

                            public void a(View view, IQyNativeAd iQyNativeAd) {
                                AdLog.debug("galtedor_NAI", "qy onAdButtonClick");
                                if (interactionListener != null) {
                                    interactionListener.onADClicked();
                                }
                            }
                        });
                    }
                } catch (Throwable error8) {
                    AdLog.error("galtedor_NAI", "qy Exception", error8);
                }
                break;
            }
        }
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setQyAd(IQyNativeAd qyAd) {
        this.qyAd = qyAd;
    }

    public String getCreativeId() {
        return this.creativeId;
    }

    /**
     * Stores the gdt data, and when downloadCompliance is not 0 it installs a confirmation
     * listener. When the SDK asks to confirm a download with a non-empty url, a
     * DownloadConfirmTask runs with the requesting Activity, the view from the latest
     * registerClickViews call and the SDK callback, on the url with &resType=api appended. With
     * downloadCompliance 0 no listener is installed.
     */
    public void setGdtUnifiedData(NativeUnifiedADData gdtAdData, int downloadCompliance) {
        this.gdtAdData = gdtAdData;
        AdLog.debug("galtedor_NAI", "gdt setGDTUnifiedData");
        if (downloadCompliance == 0) {
            AdLog.debug("galtedor_NAI", "gdt downloadCompliance 0");
        } else {
            AdLog.debug("galtedor_NAI", "gdt downloadCompliance 1");
            try {
                // Installation errors are printed and swallowed, and the data stays stored either
                // way.
                gdtAdData.setDownloadConfirmListener(new DownloadConfirmListener() {
                    @SuppressLint({"StaticFieldLeak"})
                    @Override
                    public void onDownloadConfirm(Activity activity, int i, String url, final DownloadConfirmCallBack info) {
                        AdLog.debug("galtedor_NAI", "gdt onDownloadConfirm, info url: " + url);
                        if (downloadCompliance == 0) {
                            AdLog.debug("galtedor_NAI", "gdt downloadCompliance 0");
                        } else {
                            AdLog.debug("galtedor_NAI", "gdt downloadCompliance 1");
                            if (!TextUtils.isEmpty(url)) {
                                new DownloadConfirmTask(activity, adContainer, info) {
                                    @Override
                                    protected void onPostExecute(String str) {
                                        super.onPostExecute(str);
                                    }
                                }.execute(new String[]{url + "&resType=api"});
                            }
                        }
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public void setBidId(String bidId) {
        this.bidId = bidId;
    }

    public int getAdHeight() {
        return this.adHeight;
    }

    public void setLandingUrl(String landingUrl) {
        this.landingUrl = landingUrl;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public String getSlotId() {
        return this.slotId;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public int getAdWidth() {
        return this.adWidth;
    }

    public void setAdDesc(String adDesc) {
        this.adDesc = adDesc;
    }

    public int getAdStyle() {
        return this.adStyle;
    }

    /**
     * sourceType 4 pauses the gdt app download, and 10 or 11 call cancelDownload on the csj status
     * controller; ks and every other type do nothing. A null ad object is skipped, and exceptions
     * are printed and swallowed.
     */
    public void pauseDownload() {
        switch (this.sourceType) {
            case 4:
                try {
                    if (SdkChecker.isGdtAvailable() && this.gdtAdData != null) {
                        this.gdtAdData.pauseAppDownload();
                    }
                    break;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case 8:
            case 9:
                break;
            case 10:
            case 11:
                try {
                    if (SdkChecker.isCsjAvailable() && this.csjAd != null) {
                        this.csjAd.getDownloadStatusController().cancelDownload();
                    }
                    break;
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    public void setAdTitle(String adTitle) {
        this.adTitle = adTitle;
    }

    /**
     * Also the way to supply a context again after destroyAd has cleared it.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    public String getClickUrl() {
        return this.clickUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public PriceInfo getAdConfig() {
        return this.adConfig;
    }

    public int getWinPrice() {
        return this.winPrice;
    }

    /**
     * Returns the bid price from PriceInfo, or 0 when none is set. sendWinNotification reports
     * this value, and releaseFailedBid scales it by the price ratio.
     */
    public int getBidPrice() {
        try {
            if (this.adConfig != null) {
                return this.adConfig.bidPrice;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    /**
     * Releases the SDK object chosen by sourceType and then clears the context for every type,
     * including unknown ones, so createVideoView, the layout hints and the tanx bid reports need
     * setContext before any further use. gdt, csj, jd, tanx and qy objects get their SDK destroy
     * call, while ks and bd references are only dropped.
     */
    public void destroyAd() {
        String str = "bd destroy()";
        String log = "galtedor_NAI";
        switch (this.sourceType) {
            case 4:
                try {
                    AdLog.debug(log, "gdt destroy()");
                    if (this.gdtAdData != null) {
                        AdLog.debug(log, "gdt destroy success");
                        // Destroys the object and then nulls it, so a second destroyAd call finds
                        // null and skips.
                        this.gdtAdData.destroy();
                        this.gdtAdData = null;
                    }
                    break;
                } catch (Throwable error) {
                    error.printStackTrace();
                }
                break;
            case 6:
                try {
                    AdLog.debug(log, "gdt express destroy()");
                    if (this.gdtExpressView != null) {
                        AdLog.debug(log, "gdt express destroy success");
                        // The express view is destroyed, but the field is not cleared.
                        this.gdtExpressView.destroy();
                    }
                    break;
                } catch (Throwable error2) {
                    error2.printStackTrace();
                }
                break;
            case 8:
            case 9:
                try {
                    AdLog.debug(log, "ks destroy()");
                    if (this.ksAd != null) {
                        AdLog.debug(log, "ks destroy success");
                        // No SDK destroy call is made for ks; the reference is only dropped, and
                        // any error is ignored without printing.
                        this.ksAd = null;
                    }
                    break;
                } catch (Throwable error3) {
                }
                break;
            case 10:
            case 11:
                try {
                    AdLog.debug(log, "tt destroy()");
                    if (this.csjAd != null) {
                        AdLog.debug(log, "tt destroy success");
                        this.csjAd.destroy();
                        this.csjAd = null;
                    }
                    break;
                } catch (Throwable error4) {
                    error4.printStackTrace();
                }
                break;
            case 12:
            case 13:
                try {
                    AdLog.debug(log, "jd destroy()");
                    if (this.jdAd != null) {
                        AdLog.debug(log, "jd destroy success");
                        this.jdAd.destroy();
                        this.jdAd = null;
                    }
                    break;
                } catch (Throwable error5) {
                    error5.printStackTrace();
                }
                break;
            case 15:
            case 16:
                try {
                    AdLog.debug(log, "tanx destroy()");
                    if (this.tanxAd != null) {
                        AdLog.debug(log, "tanx destroy success");
                        this.tanxAd.destroy();
                        this.tanxAd = null;
                    }
                    break;
                } catch (Throwable error6) {
                }
                break;
            case 17:
            case 18:
                try {
                    AdLog.debug(log, str);
                    // The bd reference is dropped whether or not it was set, with no SDK destroy
                    // call.
                    this.baiduAd = null;
                    break;
                } catch (Throwable error7) {
                    error7.printStackTrace();
                    break;
                }
            case 19:
            case 20:
                try {
                    AdLog.debug(log, "qy destroy()");
                    if (this.qyAd != null) {
                        AdLog.debug(log, "qy destroy success");
                        this.qyAd.destroy();
                        this.qyAd = null;
                    }
                    break;
                } catch (Throwable error8) {
                    error8.printStackTrace();
                }
                break;
        }
        // Runs after the switch for every sourceType.
        this.context = null;
    }

    public int getAdPosition() {
        return this.adPosition;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public String getDescription() {
        return this.description;
    }

    public String getBidId() {
        return this.bidId;
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    /**
     * Acts only when bidState is above 0. bd and gdt report a win through their reporters, tanx
     * through TanxBidReporter with the stored context, and ks sets its bid ECPM, each using
     * getBidPrice, so the winPrice argument only appears in the log. jd and csj are only logged
     * and other types log a warning, and errors are swallowed.
     */
    public void sendWinNotification(int winPrice) {
        try {
            if (getBidState() <= 0) {
                AdLog.debug("galtedor_NAI", "not need sendWinNotification");
                return;
            }
            String log = "galtedor_NAI";
            // Both 17 and 18 take the bd route, and any error from the reporter is ignored.
            if (this.sourceType == 18 || this.sourceType == 17) {
                AdLog.debug(log, "bd sendWinNotification price=" + winPrice);
                try {
                    BidReporter.sendWin(this.baiduAd, getBidPrice());
                } catch (Throwable ignored) {
                }
            } else if (this.sourceType != 9 && this.sourceType != 8) {
                if (this.sourceType == 12 || this.sourceType == 13) {
                    AdLog.debug(log, "jd sendWinNotification price=" + winPrice);
                } else if (this.sourceType == 4) {
                    AdLog.debug(log, "gdt sendWinNotification price=" + winPrice);
                    try {
                        // Skipped when gdtAdData is null, for example after destroyAd or
                        // releaseFailedBid.
                        if (this.gdtAdData != null) {
                            GdtBidReporter.sendWin(this.gdtAdData, getBidPrice());
                        }
                    } catch (Throwable ignored) {
                    }
                } else if (this.sourceType == 15 || this.sourceType == 16) {
                    // This report has no inner catch, so a failure here skips the log line after
                    // it and ends in the outer catch.
                    TanxBidReporter.sendWin(this.context, this.tanxAd, getBidPrice());
                    AdLog.debug(log, "tanx sendWinNotification price=" + winPrice);
                } else if (this.sourceType == 10 || this.sourceType == 11) {
                    AdLog.debug(log, "csj sendWinNotification price=" + winPrice);
                } else {
                    AdLog.warn(log, "not support sendWinNotification price=" + winPrice);
                }
            } else {
                AdLog.debug(log, "ks sendWinNotification price=" + winPrice);
                try {
                    if (this.ksAd != null) {
                        // ks receives the bid price as its ECPM, and a null ksAd is skipped.
                        this.ksAd.setBidEcpm(getBidPrice());
                    }
                } catch (Throwable ignored) {
                }
            }
        } catch (Exception ignored) {
        }
    }

    public String getVideoUrl() {
        return this.videoUrl;
    }

    /**
     * Shaking triggers a simulated tap through performShakeClick for ks, jd, gdt and tanx; bd and
     * csj only log, and any other type does nothing.
     */
    public void onShake(View adView) {
        AdLog.debug("galtedor_NAI", "ext onShake");
        if (this.sourceType == 18 || this.sourceType == 17) {
            AdLog.debug("galtedor_NAI", "bd onShake not support");
        } else if (this.sourceType == 10 || this.sourceType == 11) {
            AdLog.debug("galtedor_NAI", "csj onShake not support");
        } else if (this.sourceType == 9 || this.sourceType == 8) {
            AdLog.debug("galtedor_NAI", "ks onShake");
            performShakeClick(adView);
        } else if (this.sourceType == 12 || this.sourceType == 13) {
            AdLog.debug("galtedor_NAI", "jd onShake");
            performShakeClick(adView);
        } else if (this.sourceType == 4) {
            AdLog.debug("galtedor_NAI", "gdt onShake");
            performShakeClick(adView);
        } else if (this.sourceType == 15 || this.sourceType == 16) {
            AdLog.debug("galtedor_NAI", "tanx onShake");
            performShakeClick(adView);
        }
    }

    public String getSourceUrl() {
        return this.sourceUrl;
    }

    public void setAdTag(String adTag) {
        this.adTag = adTag;
    }

    public String getDeepLink() {
        return this.deepLink;
    }

    public String getAppName() {
        return this.appName;
    }

    public String getLandingUrl() {
        return this.landingUrl;
    }

    public void setAdHeight(int adHeight) {
        this.adHeight = adHeight;
    }

    public int getBidExtra() {
        try {
            if (this.adConfig != null) {
                return this.adConfig.bidExtra;
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    public String getAdSource() {
        return this.adSource;
    }

    public int getSourceType() {
        return this.sourceType;
    }

    public void setCtaText(String ctaText) {
        this.ctaText = ctaText;
    }

    public String getAdDesc() {
        return this.adDesc;
    }

    /**
     * Read by the sourceType 13 video callbacks, which report it to jd in whole seconds.
     */
    public int getVideoProgressMs() {
        return this.videoProgressMs;
    }

    public int getVideoDurationMs() {
        return this.videoDurationMs;
    }

    public void setAdWidth(int adWidth) {
        this.adWidth = adWidth;
    }

    public String getAdTitle() {
        return this.adTitle;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    /**
     * Returns the media view for sourceType 4, 17, 13, 9, 11, 15 or 19, and null for any other
     * type or on an exception. 4 and 17 inflate a layout, 13 builds a NativeVideoLayout, 9 asks
     * ksAd for its view, 15 builds a TanxAdView with a mute and time overlay, and 19 returns the
     * qy ad view. 11 is the one branch that does not return inside the try: it sets the csj video
     * listener and then falls through to the getAdView call below.
     */
    public View createVideoView() {
        AdLog.debug("galtedor_NAI", "getVideoView=" + this.sourceType);
        View view = null;
        try {
            if (this.sourceType == 4) {
                // Inflated with no parent, so the caller must add it to a view hierarchy.
                return LayoutInflater.from(this.context).inflate(R.layout.mh_ext_gdt_video_view, null);
            } else if (this.sourceType == 17) {
                return LayoutInflater.from(this.context).inflate(R.layout.mh_ext_bd_video_view, null);
            } else if (this.sourceType == 13) {
                // Requires videoConfig for buildAdParams. Start and completion are also sent to
                // the jd video reporter with the stored progress in whole seconds, so 12500 ms is
                // reported as 12.
                return new com.galtedor.adsdk.video.NativeVideoLayout(this.context, buildAdParams(), new com.galtedor.adsdk.video.NativeVideoLayout.VideoListener() {
                    @Override
                    public void onStart() {
                        if (interactionListener != null) {
                            interactionListener.onVideoPlayStart();
                        }
                        try {
                            if (jdAd != null) {
                                jdAd.getJADVideoReporter().reportVideoStart(getVideoProgressMs() / 1000);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (interactionListener != null) {
                            interactionListener.onVideoPlayComplete();
                        }
                        try {
                            if (jdAd != null) {
                                jdAd.getJADVideoReporter().reportVideoCompleted(getVideoProgressMs() / 1000);
                            }
                        } catch (Exception ignored) {
                        }
                    }

                    @Override
                    public void onPlaying() {
                    }

                    @Override
                    public void onEnd() {
                    }

                    @Override
                    public void onMuteChanged(boolean mute) {
                        // Stores the new mute state, which the next buildAdParams call copies into
                        // AdParams.
                        muted = mute;
                    }

                    @Override
                    public void onError(int code) {
                        // Layout errors are forwarded with their code.
                        if (interactionListener != null) {
                            interactionListener.onVideoPlayError(code);
                        }
                    }
                });
            } else if (this.sourceType == 9) {
                AdLog.debug("galtedor_NAI", "mobile net auot play=" + this.videoConfig.isMobileNetAutoPlay());
                // The autoplay type is 1 when mobile-network autoplay is on and 2 otherwise, and
                // sound is enabled only when videoConfig is not muted. ksAd and videoConfig must
                // both be set, since a null in either throws and the method returns null.
                int type = this.videoConfig.isMobileNetAutoPlay() ? 1 : 2;
                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(!this.videoConfig.isMute())
                        .videoAutoPlayType(type).build();
                return this.ksAd.getVideoView(this.context, config);
            } else if (this.sourceType == 11) {
                try {
                    // Only start, pause and completion reach the listener; load, error, continue
                    // and progress callbacks are empty. A failure while setting the listener is
                    // ignored, and the view is still fetched after the try.
                    TTFeedAd.VideoAdListener videoAdListener = new TTFeedAd.VideoAdListener() {
                        @Override
                        public void onVideoLoad(TTFeedAd ttFeedAd) {
                        }

                        @Override
                        public void onVideoError(int i, int i1) {
                        }

                        @Override
                        public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                            if (interactionListener != null) {
                                interactionListener.onVideoPlayStart();
                            }
                        }

                        @Override
                        public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                            if (interactionListener != null) {
                                interactionListener.onVideoPlayPause();
                            }
                        }

                        @Override
                        public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                        }

                        @Override
                        public void onProgressUpdate(long curMs, long totalMs) {
                        }

                        @Override
                        public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                            if (interactionListener != null) {
                                interactionListener.onVideoPlayComplete();
                            }
                        }
                    };
                    this.csjAd.setVideoAdListener(videoAdListener);
                } catch (Exception ignored) {
                }
                AdLog.debug("galtedor_NAI", "csj getAdView");
            } else if (this.sourceType == 15) {
                // The SDK video view fills the container and the control overlay is added on top
                // of it. The overlay's first mute state comes from the ad slot's video parameters,
                // and a null slot or parameter object there throws, so the method returns null.
                final TanxAdView tanxContainer = new TanxAdView(this.context);
                final VideoControlView overlay = new VideoControlView(this.context);
                final ITanxVideoView videoView = this.tanxAd.getITanxVideoView(this.context);
                overlay.setMute(this.tanxAd.getAdSlot().getVideoParam().mute);
                // Switches the SDK view between mute and resumeVolume, then reads the state back
                // so the overlay shows what the player reports.
                overlay.setOnMuteClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (videoView.isMute()) {
                                videoView.resumeVolume();
                            } else {
                                videoView.mute();
                            }
                            overlay.setMute(videoView.isMute());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
                ITanxFeedVideoAdListener videoListener = new ITanxFeedVideoAdListener() {
                    public View a() {
                        return null;
                    }

                    public View b() {
                        return null;
                    }

                    // d passes curMs to formatTime after an int cast, and g clears the time text.
                    public void d(long curMs, long totalMs) {
                        try {
                            overlay.setTimeText(formatTime((int) curMs));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    public void e(ITanxFeedAd iTanxFeedAd) {
                    }

                    public void f(ITanxFeedAd iTanxFeedAd) {
                    }

                    public void g() {
                        try {
                            overlay.setTimeText("");
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    public void c(TanxError tanxError) {
                    }

                    // i starts playback 200 ms later through a delayed post on the container, not
                    // at once.
                    public void i(ITanxFeedAd iTanxFeedAd) {
                        try {
                            tanxContainer.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        videoView.play();
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            }, 200);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    public void h(TanxPlayerError tanxPlayerError) {
                    }
                };
                // MATCH_PARENT makes the SDK view fill the container, and the overlay is added
                // second, so default child drawing order puts it above the video.
                tanxContainer.addView(videoView.getVideoAdView(videoListener), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                tanxContainer.addView(overlay);
                this.tanxVideoView = tanxContainer;
                return tanxContainer;
            } else if (this.sourceType == 19) {
                // Only 19 has this branch; 20 falls through to the null return.
                return this.qyAd.getAdView();
            } else {
                // Every other type, including 10, 12, 16, 18 and 20, yields null.
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        // Reached only from the sourceType 11 branch; an exception from csjAd gives null.
        try {
            view = this.csjAd.getAdView();
        } catch (Exception ignored) {
        }
        return view;
    }

    public String getExtra() {
        return this.extra;
    }

    public int getWidthPx() {
        return this.widthPx;
    }

    public void setAdStyle(int adStyle) {
        this.adStyle = adStyle;
    }

    /**
     * True for every sourceType except 8, 9, 15 and 16, including 0 and unknown values.
     */
    public boolean isNonVideoType() {
        return this.sourceType != 16 && this.sourceType != 15 && this.sourceType != 9 && this.sourceType != 8;
    }

    public void setCreativeId(String creativeId) {
        this.creativeId = creativeId;
    }

    /**
     * Only logs, and only for sourceType 12 or 13; other types do nothing.
     */
    public void onJdJumpCancelled() {
        try {
            if (this.sourceType == 12 || this.sourceType == 13) {
                AdLog.debug("galtedor_NAI", "jd onUserCancelJdJump");
            }
        } catch (Throwable error) {
            AdLog.error("galtedor_NAI", "onUserCancelJdJump Exception", error);
        }
    }

    public String getAdTag() {
        return this.adTag;
    }

    /**
     * Calls the gdt data's resume method for sourceType 4 only; a null gdtAdData or an SDK error
     * is caught and ignored.
     */
    public void resumeDownload() {
        if (this.sourceType == 4) {
            try {
                this.gdtAdData.resume();
            } catch (Throwable ignored) {
            }
        }
    }

    public void setWinPrice(int winPrice) {
        this.winPrice = winPrice;
    }

    public void setSlotId(String slotId) {
        this.slotId = slotId;
    }

    /**
     * 4 and 1 get a NativeAdContainer, which findGdtContainer accepts as the root, and 15 and 16
     * get a TanxAdView, which the tanx branch of registerClickViews requires; every other type
     * gets MhExtSdk's frame layout.
     */
    public ViewGroup createContainerView(Context context) {
        return getSourceType() == 4 || getSourceType() == 1 ? new NativeAdContainer(context)
                : (getSourceType() == 15 || getSourceType() == 16 ? new TanxAdView(context)
                : MhExtSdk.getMhFrameLayout(context));
    }

    public String getBrandName() {
        return this.brandName;
    }

    public void setAdPosition(int adPosition) {
        this.adPosition = adPosition;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getCtaText() {
        return this.ctaText;
    }

    /**
     * Set this before registerClickViews and the other calls that switch on it; changing it later
     * makes them read a different SDK field.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Handles a lost bid when bidState is above 0, reporting the loss where the code supports it
     * and releasing the ad. The price is the bid price times PriceUtil's ratio, truncated, so a
     * ratio of 1.5 and a bid of 200 give 300. bd reports and drops its reference, ks reports an
     * exposure failure and drops it, gdt reports and destroys, jd and csj are destroyed without a
     * report, and tanx reports and destroys.
     */
    public void releaseFailedBid() {
        String log = "galtedor_NAI";
        if (getBidState() > 0) {
            try {
                int price = (int) (PriceUtil.getPriceRatio() * getBidPrice());
                String descLog = "tanx bid fail release";
                if (this.sourceType == 18 || this.sourceType == 17) {
                    AdLog.debug(log, "bd bidFail");
                    try {
                        // bd and gdt send the loss with 1 as the second argument and the scaled
                        // price as the third; in each, reporting and release sit in separate try
                        // blocks, so release runs even after a failed report.
                        BidReporter.sendLoss(this.baiduAd, 1, price);
                    } catch (Throwable error) {
                        logError(error, "bd bidFail");
                    }
                    try {
                        if (this.baiduAd != null) {
                            this.baiduAd = null;
                            AdLog.debug(log, "bd bid fail release");
                        }
                    } catch (Throwable error2) {
                        logError(error2, "bd bid fail release");
                    }
                } else if (this.sourceType == 9 || this.sourceType == 8) {
                    AdLog.debug(log, "ks bidFail");
                    try {
                        if (this.ksAd != null) {
                            // ks is told through reportAdExposureFailed with 2 as the first
                            // argument and the scaled price set as the winning ECPM.
                            AdExposureFailedReason reason = new AdExposureFailedReason();
                            reason.setWinEcpm(price);
                            this.ksAd.reportAdExposureFailed(2, reason);
                        }
                    } catch (Throwable error3) {
                        logError(error3, "ks bidFail");
                    }
                    try {
                        if (this.ksAd != null) {
                            this.ksAd = null;
                            AdLog.debug(log, "ks bid fail release");
                        }
                    } catch (Throwable error4) {
                        logError(error4, "ks bid fail release");
                    }
                } else if (this.sourceType == 12 || this.sourceType == 13) {
                    AdLog.debug(log, "jd bidFail");
                    try {
                        if (this.jdAd != null) {
                            this.jdAd.destroy();
                            this.jdAd = null;
                            AdLog.debug(log, "jd bid fail release");
                        }
                    } catch (Throwable error5) {
                        logError(error5, "jd bid fail release");
                    }
                } else if (this.sourceType == 4) {
                    AdLog.debug(log, "gdt bidFail");
                    try {
                        if (this.gdtAdData != null) {
                            AdLog.debug(log, "gdt sendLossNotification");
                            GdtBidReporter.sendLoss(this.gdtAdData, 1, price);
                        }
                    } catch (Throwable error6) {
                        logError(error6, "gdt bidFail");
                    }
                    try {
                        if (this.gdtAdData != null) {
                            this.gdtAdData.destroy();
                            this.gdtAdData = null;
                            AdLog.debug(log, "gdt bid fail release");
                        }
                    } catch (Throwable error7) {
                        logError(error7, "gdt bid fail release");
                    }
                } else if (this.sourceType == 15 || this.sourceType == 16) {
                    AdLog.debug(log, "tanx bidFail");
                    try {
                        // The tanx report reads adConfig.bidPrice directly and scales it with
                        // scaleByDensity, which multiplies by the same price ratio.
                        TanxBidReporter.sendLoss(this.context, this.tanxAd, 1, scaleByDensity(this.adConfig.bidPrice));
                        if (this.tanxAd != null) {
                            this.tanxAd.destroy();
                            this.tanxAd = null;
                            AdLog.debug(log, "tanx bid fail release");
                        }
                    } catch (Throwable error8) {
                        logError(error8, descLog);
                    }
                } else if (this.sourceType == 10 || this.sourceType == 11) {
                    AdLog.debug(log, "csj bidFail");
                    descLog = "cjs bid fail release";
                    try {
                        if (this.csjAd != null) {
                            this.csjAd.destroy();
                            this.csjAd = null;
                            AdLog.debug(log, "csj bid fail release");
                        }
                    } catch (Throwable error9) {
                        logError(error9, descLog);
                    }
                }
            } catch (Exception ex) {
                AdLog.error(log, "bidFail Exception", ex);
            }
        } else {
            // Types with bidState 0 or no PriceInfo are left as they are.
            AdLog.debug(log, "not need bidFail");
        }
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Passes the work to releaseFailedBid when bidState is above 0; winPrice and reason only
     * appear in the log.
     */
    public void sendLossNotification(int winPrice, int reason) {
        String log = "galtedor_NAI";
        AdLog.debug(log, "sdk sendLossNotification price=" + winPrice + " reason=" + reason);
        int state = getBidState();
        if (state > 0) {
            AdLog.debug(log, "bidFail");
            releaseFailedBid();
        } else {
            AdLog.debug(log, "not need sendLossNotification " + state);
        }
    }

    public String getPosId() {
        return this.posId;
    }

    public void setTanxAd(ITanxFeedAd tanxAd) {
        this.tanxAd = tanxAd;
    }

    public void setVideoProgressMs(int videoProgressMs) {
        this.videoProgressMs = videoProgressMs;
    }
}
