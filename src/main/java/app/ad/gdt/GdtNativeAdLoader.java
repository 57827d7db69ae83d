/*
 * Loads native ads from the GDT SDK for one request and turns each returned ad into a NativeAdItem
 * for the caller's AdListener. load copies the request's config and listener into fields, sets the
 * process-wide shake user data, registers the context and starts an SDK request. The SDK's
 * callback then filters, prices and reports each ad. Private helpers derive the prices from the
 * ad's eCPM and the config's price mode, reserve, fixed price and discount rate. The listener
 * receives either a list of items or a numeric error code, and each ad that reaches the filtering
 * loop gets its own success or failure report.
 */
package app.ad.gdt;

import android.content.Context;

import com.galtedor.adsdk.comm.AdReporter;
import com.galtedor.adsdk.comm.FeePresenter;
import com.galtedor.adsdk.ext.MhExtSdk;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.util.AdError;

import app.ad.bidding.GdtBidNotifier;
import manager.AdContextManager;
import model.AdConfig;
import model.PriceInfo;
import app.permissions.AdLog;
import app.permissions.AdSlotUtil;
import app.permissions.KeywordFilter;
import app.permissions.PriceUtil;
import app.permissions.SdkChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdtNativeAdLoader implements AdLoader {

	private NativeUnifiedAD nativeAD;
	private AdListener listener;
	/**
	 * Context taken from the config; it is passed to the SDK, the context manager, every report
	 * and every built item.
	 */
	private Context NewTag;
	private int sourceIndex = 0;
	/**
	 * These fields are copied from the config in load and read later by the callback and
	 * buildAdItem, so a second load on the same instance overwrites them for any callback still
	 * pending.
	 */
	private String slotId;
	private String pageId;
	private String placementId;
	private String traceId;
	private String adSource;

	private AdConfig adConfig;

	/**
	 * Only the listener is dropped and the SDK request is not cancelled; every callback path
	 * checks the listener for null, so a late result is ignored.
	 */
	@Override
	public void release() {

		this.listener = null;
	}

	@Override
	public void load(AdConfig config, AdListener listener) {

		this.NewTag = config.getContext();
		this.listener = listener;
		this.adConfig = config;

		// When the SDK is not ready, no request is made and the listener gets error 100162.
		if (SdkChecker.isReady()) {
			try {
				sourceIndex = config.getSourceIndex();

				slotId = adConfig.getSlotId();
				pageId = adConfig.getPageId();
				placementId = adConfig.getPlacementId();
				traceId = config.getTraceId();
				adSource = config.getAdSource();
				int type = config.getPriceMode();
				// Upper bound on how many of the SDK's returned ads are examined; any extra ads
				// are discarded without a report.
				int maxCount = AdSlotUtil.getMaxAdCount(config);

				// The disable flag takes priority over the enable flag. The shake setting is
				// process-wide, so it is cleared for the other requests.
				if (!config.isShakeDisabled() && config.isShakeEnabled()) {
					Map<String, String> userData = new HashMap<String, String>();
					userData.put("shakable", "1");
					AdLog.debug("galtedor_NAI", "gdt shakable open");
					GlobalSetting.setExtraUserData(userData);
				} else {
					GlobalSetting.setExtraUserData(new HashMap<String, String>());
				}
				AdContextManager.getInstance().register(NewTag, adConfig);

				NativeADUnifiedListener adListener = new NativeADUnifiedListener() {
					@Override
					public void onADLoaded(List<NativeUnifiedADData> list) {
						try {
							AdLog.debug("galtedor_NAI", "gdt onADLoaded");
							if (GdtNativeAdLoader.this.listener == null) {
								AdLog.warn("galtedor_NAI", "bd no listener abort");
								return;
							}
							if (list == null || list.isEmpty()) {
								AdLog.debug("galtedor_NAI", "gdt no ad");
								if (GdtNativeAdLoader.this.listener != null) {
									GdtNativeAdLoader.this.listener.onADError(100172);
								}
								return;
							}

							List<NativeUnifiedADData> data = new ArrayList<>();
							// Keeps at most maxCount ads in SDK order, e.g. 5 returned with
							// maxCount 3 keeps the first 3.
							data.addAll(list.size() > maxCount ? list.subList(0, maxCount) : list);

							if (GdtNativeAdLoader.this.listener != null) {
								List<NativeAdItem> mAdData = new ArrayList<>();
								boolean hasVideo = false;// 是否有视频
								for (int i = 0; i < data.size(); i++) {
									NativeUnifiedADData ad = data.get(i);
									String title = ad.getTitle();
									String desc = ad.getDesc();
									// A fresh trace id for each ad ties its report to the
									// NativeAdItem built for it.
									String mapleTraceId = FeePresenter.newTraceId();

									// Only p1 decides the bid; p2, p3, p4 and ep are just logged
									// and stored in the PriceInfo sent with the reports and the
									// item.
									int p1 = getEffectiveEcpm(ad);
									int p2 = resolveAuctionPrice(ad);
									int p3 = getFallbackPrice(ad);
									int p4 = ecpmOf(ad);
									int ep = getDiscountedPrice(ad);
									AdLog.debug("galtedor_NAI", "gdt type=" + adConfig.getPriceMode());
									AdLog.debug("galtedor_NAI", "gdt p0=" + adConfig.getFinalPrice());
									AdLog.debug("galtedor_NAI", "gdt p1=" + p2);
									AdLog.debug("galtedor_NAI", "gdt p2=" + p4);
									MhExtSdk.logi("galtedor_NAI", "gdt type=" + adConfig.getPriceMode() + " p1=" + p1 + " p2=" + p2 + " p3=" + p3 + " rp=" + adConfig.getReservePrice());
									PriceInfo pi = buildPriceInfo(p1, p2, p3, p4, ep);

									// An ad whose title or description matches a configured
									// keyword is dropped and reported as a failure with reason 3.
									if (KeywordFilter.matches(config.getKeywords(), title, desc)) {
										AdLog.warn("galtedor_NAI", "gdt keyWorks filter " + config.getKeywords());

										AdReporter.reportFail(NewTag, sourceIndex, slotId, 2, 1,
												traceId, adSource, mapleTraceId, 3, type, pi);
										continue;
									}

									// Only the first video that is kept uses the video slot.
									// Later videos are reported as failures with reason 2.
									if (ad.getAdPatternType() == 2) {//视频
										if (hasVideo) { //只要一条视频
											AdLog.warn("galtedor_NAI", "gdt has video not need video");
											AdReporter.reportFail(NewTag, sourceIndex, slotId, 2, 1,
													traceId, adSource, mapleTraceId, 2, type, pi);
											continue;
										}
									}

									MhExtSdk.logi("galtedor_NAI", "filP=" + adConfig.getFinalPrice());
									// With no positive final price there is no bidding: the ad is
									// kept without a price check or a loss notice, and its success
									// is reported with reason 1 instead of 2.
									if (adConfig.getFinalPrice() <= 0) {//不过结算价格流程
										AdLog.debug("galtedor_NAI", "gdt no final price load success");
										mAdData.add(buildAdItem(ad, pi, mapleTraceId));
										if (ad.getAdPatternType() == 2) hasVideo = true;
										AdReporter.reportSuccess(NewTag, sourceIndex, slotId,
                                            2, 1, traceId,
                                            adSource, mapleTraceId, 1, type, pi);
										continue;
									}

									// Only price mode 1 can mark an ad invalid; the loss notice
									// goes out before the failure report with reason 5.
									if (isPriceInvalid(ad)) {//价格非法
										AdLog.debug("galtedor_NAI", "gdt invalid fail");
										reportWin(ad, 0);
										AdReporter.reportFail(NewTag, sourceIndex, slotId,
                                            2, 1,
                                            traceId, adSource, mapleTraceId,
                                            5, type, pi);
										continue;
									}


									// Example: final price 300 and eCPM 250 give p1 = 250 < 300,
									// so the ad loses with reason 1; an eCPM of 0 would be
									// replaced by the reserve price first.
									if (p1 < adConfig.getFinalPrice()) {//竞价失败
										AdLog.debug("galtedor_NAI", "gdt bid fail");// 价格低于垫底价
										reportWin(ad, 0);
										AdReporter.reportFail(NewTag, sourceIndex, slotId,
                                            2, 1,
                                            traceId, adSource, mapleTraceId,
                                            1, type, pi);
										continue;
									}

									//竞价成功
									AdLog.debug("galtedor_NAI", "gdt  final price bidding success");
									mAdData.add(buildAdItem(ad, pi, mapleTraceId));
									// hasVideo is set only for a kept video, so a video dropped
									// for keywords or price leaves the video slot open for a later
									// one.
									if (ad.getAdPatternType() == 2) hasVideo = true;
									AdReporter.reportSuccess(NewTag, sourceIndex, slotId,
                                        2, 1, traceId,
                                        adSource, mapleTraceId, 2, type, pi);
								}

								// Error 100172 is sent both for an empty SDK list and when every
								// ad was filtered out.
								if (mAdData.size() != 0) {
									if (GdtNativeAdLoader.this.listener != null) {
										AdLog.debug("galtedor_NAI", "gdt load finish");
										GdtNativeAdLoader.this.listener.onADLoaded(mAdData);
									} else {
										AdLog.warn("galtedor_NAI", "gdt load finish no listener");
									}
								} else {
									AdLog.debug("galtedor_NAI", "gdt no ad size =0");
									if (GdtNativeAdLoader.this.listener != null) {
										GdtNativeAdLoader.this.listener.onADError(100172);
									}
								}
							}
						} catch (Exception e) {
							AdLog.error("galtedor_NAI", "gdt load Exception", e);
							if (GdtNativeAdLoader.this.listener != null) {
								GdtNativeAdLoader.this.listener.onADError(102006);
							}
						}
					}

					// Copies request fields and SDK material into a new item and binds the SDK ad
					// to it, using the config captured by load for the ad position.
					private NativeAdItem buildAdItem(NativeUnifiedADData ad, PriceInfo priceInfo, String mapleTraceId) {
						NativeAdItem adData = new NativeAdItem(NewTag);

						adData.setPriceInfo(priceInfo);
						adData.setMapleTraceId(mapleTraceId);
						adData.setTraceId(traceId);
						adData.setAdSource(adSource);
						adData.setPageId(pageId);
						adData.setPlacementId(placementId);

						adData.setAdConfig(adConfig);

						adData.setTitle(ad.getTitle());
						adData.setDesc(ad.getDesc());
						adData.setImageUrl(ad.getImgUrl());
						adData.setIconUrl(ad.getIconUrl());

						// App ads get interaction type 1 and their app details; a failure while
						// reading those details is only printed, so the item is still built
						// without them.
						if (ad.isAppAd()) {
							adData.setInteractionType(1);
							adData.setButtonText("立即下载");

							try {
								NativeUnifiedADAppMiitInfo miitInfo = ad.getAppMiitInfo();
								if (miitInfo != null) {
									adData.setAppName(miitInfo.getAppName());
									adData.setAuthorName(miitInfo.getAuthorName());
									adData.setPackageSize((int) miitInfo.getPackageSizeBytes());
									adData.setPermissionsUrl(miitInfo.getPermissionsUrl());
									adData.setPrivacyUrl(miitInfo.getPrivacyAgreement());
									adData.setVersionName(miitInfo.getVersionName());
									adData.setDescriptionUrl(miitInfo.getDescriptionUrl());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							adData.setInteractionType(0);
							adData.setButtonText("查看详情");
						}
						adData.setPlatform(4);

						// Pattern type 2 is treated as video, with material type 1 and video size
						// and duration; everything else is an image with material type 0.
						if (ad.getAdPatternType() == 2) {
							adData.setMaterialType(1);
							AdLog.verbose("galtedor_NAI", "video width=" + ad.getPictureWidth() + " height=" + ad.getPictureHeight());
							adData.setVideoHeight(ad.getPictureHeight());
							adData.setVideoWidth(ad.getPictureWidth());
							adData.setVideoDuration(ad.getVideoDuration());
						} else {
							adData.setMaterialType(0);
							adData.setImageHeight(ad.getPictureHeight());
							adData.setImageWidth(ad.getPictureWidth());
							AdLog.verbose("galtedor_NAI", "img width=" + ad.getPictureWidth() + " height=" + ad.getPictureHeight());
						}

						adData.bindNativeAd(ad, config.getAdPosition());
						return adData;
					}

					// The SDK's own error code and message are only logged; the listener always
					// gets 100167, the same code used when setup throws.
					@Override
					public void onNoAD(AdError adError) {
                        AdLog.warn("galtedor_NAI", "getGDTNativeUnifiedAD，onNoAD， err: "
                                + adError.getErrorCode() + " msg=" + adError.getErrorMsg());

						if (GdtNativeAdLoader.this.listener != null) {
							GdtNativeAdLoader.this.listener.onADError(100167);
						}
					}

				};

				// The callback is bound here, so the result of loadData arrives on adListener.
				nativeAD = new NativeUnifiedAD(NewTag, config.getPlacementId(), adListener);

				nativeAD.setMinVideoDuration(0);
				nativeAD.setMaxVideoDuration(0);
				nativeAD.loadData(config.getLoadCount()); //加载广告 , count:拉取广告数量

			} catch (Throwable e) {
				AdLog.error("galtedor_NAI", "gdt init load ad ", e);

				if (this.listener != null) {
					this.listener.onADError(100167);
				}
			}
		} else {
			AdLog.debug("galtedor_NAI", "getAd, gdt aar failed");
			if (this.listener != null) {
				this.listener.onADError(100162);
			}
		}
	}

	/**
	 * Config-derived fields are left at their defaults when no config is set; the five computed
	 * prices are always filled in.
	 */
	private PriceInfo buildPriceInfo(int p1, int p2, int p3, int p4, int ep) {
		PriceInfo pi = new PriceInfo();
		if (adConfig != null) {
			pi.finalPrice = adConfig.getFinalPrice();
			pi.reservePrice = adConfig.getReservePrice();
			pi.fixedPrice = adConfig.getFixedPrice();
			pi.priceMode = adConfig.getPriceMode();
			pi.discountRate = adConfig.getDiscountRate();
		}
		pi.effectiveEcpm = p1;
		pi.auctionPrice = p2;
		pi.fallbackPrice = p3;
		pi.rawEcpm = p4;
		pi.discountedPrice = ep;
		return pi;
	}

	/**
	 * Sends the bid result and the scaled eCPM to the notifier; any error is swallowed so it
	 * cannot interrupt the loop.
	 */
	private void reportWin(NativeUnifiedADData ad, int status) {
		if (ad == null) return;
		try {
			GdtBidNotifier.notifyResult(ad, status, getScaledPrice(ad));
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Mode 0 gives -1, mode 1 the discounted eCPM, mode 2 the fixed price, and any other mode 0.
	 */
	private int resolveAuctionPrice(NativeUnifiedADData ad) {
		try {
			if (adConfig.getPriceMode() == 0) {
				return -1;
			} else if (adConfig.getPriceMode() == 1) {
				return getDiscountedPrice(ad);
			} else if (adConfig.getPriceMode() == 2) {
				return adConfig.getFixedPrice();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * An eCPM below 1 falls back to the reserve price, e.g. eCPM 0 with reserve 50 gives 50; a
	 * null ad or an exception gives 0.
	 */
	private int getEffectiveEcpm(NativeUnifiedADData ad) {
		if (ad == null) return 0;
		try {
			int p = ad.getECPM();
			if (p < 1) p = adConfig.getReservePrice();
			return p;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The product is truncated toward zero, e.g. a ratio of 0.9 with effective eCPM 1000 gives
	 * 900.
	 */
	private int getScaledPrice(NativeUnifiedADData ad) {
		return (int) (PriceUtil.getPriceRatio() * getEffectiveEcpm(ad));
	}

	/**
	 * Example: effective eCPM 1000 with a discount ratio of 0.2 gives 800; a ratio above 1 would
	 * go negative and is clamped to 0.
	 */
	private int getDiscountedPrice(NativeUnifiedADData ad) {
		try {
			int ep = (int) (getEffectiveEcpm(ad) * (1.0F - PriceUtil.getDiscountRatio(adConfig.getDiscountRate())));
			return Math.max(ep, 0);
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * Unlike resolveAuctionPrice, mode 0 here yields the fixed price rather than -1; unknown modes
	 * give 0.
	 */
	private int getFallbackPrice(NativeUnifiedADData ad) {
		try {
			if (adConfig.getPriceMode() == 0) {
				return adConfig.getFixedPrice();
			} else if (adConfig.getPriceMode() == 1) {
				return getDiscountedPrice(ad);
			} else if (adConfig.getPriceMode() == 2) {
				return adConfig.getFixedPrice();
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * The raw SDK eCPM with no reserve fallback, so it can be 0 or negative where p1 is not.
	 */
	private int ecpmOf(NativeUnifiedADData ad) {
		try {
			return ad == null ? 0 : ad.getECPM();
		} catch (Exception e) {
		}
		return 0;
	}

	/**
	 * True only in mode 1 when both the eCPM and the reserve price are below 1, since
	 * getEffectiveEcpm applies the reserve first.
	 */
	private boolean isPriceInvalid(NativeUnifiedADData ad) {
		try {
			if (adConfig.getPriceMode() == 1 && getEffectiveEcpm(ad) < 1) {
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}
