package kd;

import com.torbedor.iReader.DB.SPHelper;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * Voucher state of chapter payments: whether a chapter's payment may use a voucher, and the books
 * paid without one.
 */
public final class VoucherManager {

    public enum PayState {
        SupportVoucher,
        NotSupportVoucher
    }

    /** chapter index -> whether its payment may use a voucher */
    public static final Map<Integer, PayState> chapterPayStates = new ConcurrentHashMap<>();

    private VoucherManager() {
    }

    public static void markPaidWithoutVoucher(String bookId) {
        SPHelper.getInstance().setBoolean("paid_without_voucher_" + bookId, true);
    }
}
