/*
 * Stands in for the Tanx ad SDK's com.alimm.tanx.core.ad.view.TanxAdView: the view an ad is drawn in.
 */
package com.alimm.tanx.core.ad.view;

import android.content.Context;
import android.widget.FrameLayout;

public class TanxAdView extends FrameLayout {

    public TanxAdView(Context context) {
        super(context);
    }
}
