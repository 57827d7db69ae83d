package app.payment;

import com.torbedor.iReader.DB.SPHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The per-book auto-buy switch of the paywall (buy the next chapters without asking).
 */
public class AutoBuyManager {

    private static final AutoBuyManager INSTANCE = new AutoBuyManager();

    private final Map<Integer, Boolean> autoBuy = new HashMap<>();

    public static AutoBuyManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setAutoBuy(int bookId, boolean on) {
        autoBuy.put(bookId, on);
    }

    /**
     * The book's switch: as set in this run, else as kept across restarts.
     */
    public synchronized boolean isAutoBuy(int bookId) {
        Boolean on = autoBuy.get(bookId);
        return on != null ? on : SPHelper.getInstance().getBoolean("auto_buy_" + bookId, false);
    }

    /**
     * Keeps the switch of the book across restarts.
     */
    public static void saveAutoBuyState(int bookId, boolean on) {
        SPHelper.getInstance().setBoolean("auto_buy_" + bookId, on);
    }
}
