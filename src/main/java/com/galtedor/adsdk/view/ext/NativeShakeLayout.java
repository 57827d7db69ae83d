/*
 * Wraps an MhShakeLayout that fills this view and links its shake callbacks to a bound
 * NativeAdData and an optional NativeShakeListener. Plain shakes reach the listener only while an
 * ad is bound. Detailed shake events first go to the ad's onShaked, subject to the downloading
 * rule, and then to the listener. The public methods hand sensor and animation control to the
 * inner layout, and release also clears the bound ad.
 */
package com.galtedor.adsdk.view.ext;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.galtedor.adsdk.GaltedorSDK;
import com.galtedor.adsdk.comm.AdLog;
import com.galtedor.adsdk.nativ.NativeAdData;

public class NativeShakeLayout extends LinearLayout {
    private static final String TAG = GaltedorSDK.TAG + "yao";
    private NativeAdData adData;
    private NativeShakeListener listener;

    public interface NativeShakeListener {
        void onShake();

        void onShakeEvent(View clickView, float x, float y, float z);
    }

    /**
     * False by default, which means shake events are skipped while the ad reports it is
     * downloading.
     */
    private boolean downloadingClickEnabled = false;

    private MhShakeLayout shakeLayout;

    public NativeShakeLayout(Context context) {
        super(context);
        init(context);
    }

    public NativeShakeLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NativeShakeLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NativeShakeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        shakeLayout = new MhShakeLayout(context);
        // Created in every constructor, so shakeLayout is non-null once construction finishes.
        addView(shakeLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        shakeLayout.setListener(new MhShakeLayout.ShakeListener() {
            @Override
            public void onShake() {
                if (adData != null && listener != null) {
                    listener.onShake();
                }
            }

            @Override
            public void onShakeEvent(View view, float x, float y, float z) {
                dispatchShake(x, y, z);
            }
        });
    }

    private void dispatchShake(float x, float y, float z) {
        try {
            // Enabled: onShaked runs whenever an ad is bound, downloading or not, and the listener
            // is notified even when no ad is bound.
            if (downloadingClickEnabled) {
                if (adData != null) {
                    adData.onShaked(this, x, y, z);
                }
                if (listener == null) {
                    return;
                }
            } else {
                // Disabled: a missing ad or an ad that reports downloading ends the dispatch, so
                // the listener is not told either.
                if (adData != null && !adData.isDownloading()) {
                    adData.onShaked(this, x, y, z);
                } else {
                    return;
                }
                if (listener == null) {
                    return;
                }
            }
            listener.onShakeEvent(NativeShakeLayout.this, x, y, z);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Keep
    public void bindAd(NativeAdData adData) {
        this.adData = adData;
        AdLog.debug(TAG, "bindAd");
        if (shakeLayout != null) {
            // Passing null blocks the inner layout and stops its detector through
            // MhShakeLayout.bindAd.
            shakeLayout.bindAd(adData);
        }
    }

    public void setListener(NativeShakeListener listener) {
        this.listener = listener;
    }

    @Keep
    public void registerSensorManager() {
        if (shakeLayout != null) {
            shakeLayout.startSensor();
        }
    }

    @Keep
    public void release() {
        if (shakeLayout != null) {
            shakeLayout.stopShakeAnim();
            shakeLayout.stopSensor();
        }
        // Clearing the ad drops later plain shakes, and also shake events when downloading clicks
        // are disabled.
        adData = null;
    }

    @Keep
    public void setDownloadingSLDSimulatorClick(boolean downloadingClickEnabled) {
        this.downloadingClickEnabled = downloadingClickEnabled;
    }

    @Keep
    public void startShakeAnim() {
        if (shakeLayout != null) {
            shakeLayout.startShakeAnim();
        }
    }

    @Keep
    public void stopShakeAnim() {
        if (shakeLayout != null) {
            shakeLayout.stopShakeAnim();
        }
    }

    @Keep
    public void unregisterSensorManager() {
        if (shakeLayout != null) {
            shakeLayout.stopSensor();
        }
    }
}
