/*
 * Stands in for the TopOn (AnyThink) SDK's CustomNativeAd: the base of a custom network's native ad
 * handed to TopOn.
 */
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.BaseAd;

public class CustomNativeAd extends BaseAd {
}
