/*
 * Serializable model for the auto-payment screen. It holds optional tips with a link, the sign
 * status, and two amount levels, each a titled list of price items plus the index of the selected
 * item.
 */
package app.promo;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：欠费免密功能数据model
 */
public class AutoPaymentInfo implements Serializable {

    public Tips tips;
    public boolean signStatus;
    public AmountLevel underAmount;
    public AmountLevel amount;

    public static class Tips implements Serializable {
        public String text;
        public String url;
    }

    public static class AmountLevel implements Serializable {
        public String title;
        public String unit;
        public List<PriceItem> list;
        public int focusIndex;
    }

    public static class PriceItem implements Serializable {
        public String price;
        public String sendText;
    }
}
