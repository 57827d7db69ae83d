/*
 * Stands in for the TopOn (AnyThink) SDK's CustomNativeAdapter: the base of a custom network's
 * native adapter; a loaded ad is handed to TopOn as a CustomNativeAd.
 */
package com.anythink.nativead.unitgroup.api;

import com.anythink.core.api.ATBaseAdAdapter;

public abstract class CustomNativeAdapter extends ATBaseAdAdapter {
}
