/*
 * Stands in for the Kuaishou ad SDK's com.kwad.sdk.api.KsLoadManager. No Kuaishou server can be
 * reached, so a request is filled with the ad queued with serveRewardVideo(ecpm) or
 * serveInterstitial(ecpm), or fails with "no fill" (40003) when none is queued. Results are posted
 * to the main thread, as the SDK does. The delivered video, when shown, plays through: start,
 * reward verified, end, then the page is closed. The interstitial, when shown, is shown and then
 * closed.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;

public class KsLoadManager {

    private static final ArrayDeque<Integer> REWARD_QUEUE = new ArrayDeque<>();
    private static final ArrayDeque<Integer> INTERSTITIAL_QUEUE = new ArrayDeque<>();

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> list);
    }

    /** Queues the next interstitial the SDK delivers, with this ecpm (fen). */
    public static synchronized void serveInterstitial(int ecpm) {
        INTERSTITIAL_QUEUE.add(ecpm);
    }

    private static synchronized Integer nextInterstitial() {
        return INTERSTITIAL_QUEUE.poll();
    }

    public void loadInterstitialAd(KsScene scene, final InterstitialAdListener listener) {
        final Integer ecpm = nextInterstitial();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ecpm == null) {
                    listener.onError(40003, "no fill");
                    return;
                }
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.<KsInterstitialAd>singletonList(new Interstitial(ecpm)));
            }
        });
    }

    private static class Interstitial implements KsInterstitialAd {
        private final int ecpm;
        private AdInteractionListener listener;

        Interstitial(int ecpm) {
            this.ecpm = ecpm;
        }

        @Override
        public int getECPM() {
            return ecpm;
        }

        @Override
        public void setBidEcpm(int ecpm) {
        }

        @Override
        public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        }

        @Override
        public void setAdInteractionListener(AdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onAdShow();
                    listener.onAdClosed();
                    listener.onPageDismiss();
                }
            });
        }
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> list);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> list);
    }

    /** Queues the next reward video the SDK delivers, with this ecpm (fen). */
    public static synchronized void serveRewardVideo(int ecpm) {
        REWARD_QUEUE.add(ecpm);
    }

    private static synchronized Integer nextReward() {
        return REWARD_QUEUE.poll();
    }

    public void loadRewardVideoAd(KsScene scene, final RewardVideoAdListener listener) {
        final Integer ecpm = nextReward();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (ecpm == null) {
                    listener.onError(40003, "no fill");
                    return;
                }
                List<KsRewardVideoAd> list = Collections.<KsRewardVideoAd>singletonList(new RewardVideo(ecpm));
                listener.onRewardVideoResult(list);
                listener.onRewardVideoAdLoad(list);
            }
        });
    }

    private static class RewardVideo implements KsRewardVideoAd {
        private final int ecpm;
        private RewardAdInteractionListener listener;

        RewardVideo(int ecpm) {
            this.ecpm = ecpm;
        }

        @Override
        public int getECPM() {
            return ecpm;
        }

        @Override
        public void setBidEcpm(int ecpm) {
        }

        @Override
        public void reportAdExposureFailed(int status, AdExposureFailedReason reason) {
        }

        @Override
        public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
            this.listener = listener;
        }

        @Override
        public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener == null) {
                        return;
                    }
                    listener.onVideoPlayStart();
                    listener.onRewardVerify();
                    listener.onRewardVerify(Collections.<String, Object>emptyMap());
                    listener.onVideoPlayEnd();
                    listener.onPageDismiss();
                }
            });
        }
    }
}
