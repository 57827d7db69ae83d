package ad.tanx.screen;

import model.AdConfig;

/**
 * Interstitial of the first network, whose SDK this build does not package: a load fails at once
 * with 100162 (SDK missing) and there is nothing to show.
 */
public class AdapterOne implements InterstitialAdapter {

    private InterstitialAdListener listener;
    private AdConfig config;

    @Override
    public void load(AdConfig config, InterstitialAdListener listener) {
        this.config = config;
        this.listener = listener;
        if (listener != null) {
            listener.onADError(100162);
        }
    }

    @Override
    public void show() {
        if (listener != null) {
            listener.onADError(100166);
        }
    }

    @Override
    public void release() {
        listener = null;
    }

    @Override
    public String getSlotId() {
        return config == null ? null : config.getSlotId();
    }

    @Override
    public String getBidToken() {
        return null;
    }

    @Override
    public String getSourceId() {
        return config == null ? null : config.getSourceId();
    }

    @Override
    public String getSourceTag() {
        return null;
    }

    @Override
    public int getEcpmValue() {
        return 0;
    }

    @Override
    public int getFallbackValue() {
        return 0;
    }

    @Override
    public int getDiscountPrice() {
        return 0;
    }

    @Override
    public String getRequestId() {
        return null;
    }
}
