package w9;

/**
 * The reward-video adapters' view of an ad slot: the same slot as model.AdConfig under the names
 * those adapters use (bid mode = price type, bid floor = floor price, min price = default price,
 * fixed price = bid price, ad index = ad type), plus their playback settings and tag id.
 */
public class AdConfig extends model.AdConfig {

    private String tagId;
    private int videoPlayMode;

    public int getMinPrice() {
        return getDefaultPrice();
    }

    public int getFixedPrice() {
        return getBidPrice();
    }

    public int getAdIndex() {
        return getAdType();
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getVideoPlayMode() {
        return videoPlayMode;
    }
}
