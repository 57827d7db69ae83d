/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.ad.ad.reward.ITanxRewardVideoAd.
 */
package com.alimm.tanx.core.ad.ad.reward;

import com.alimm.tanx.core.ad.ITanxAd;

public interface ITanxRewardVideoAd extends ITanxAd {
}
