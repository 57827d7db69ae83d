package pay;

/**
 * Purchase context shared by the pay pages: where the current purchase flow started (for the
 * order's source field). It records no purchase itself.
 */
public class PayManager {

    private static final PayManager INSTANCE = new PayManager();

    private volatile String source = "";

    private PayManager() {
    }

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /**
     * Fetches the chapter again after a purchase or a claimed offer; success only when the fee
     * server now answers it as readable (see oc.PayManager).
     */
    public void fetchChapterFee(int bookId, int chapIndex, oc.PayManager.ChapterCallback callback, boolean onMainThread) {
        oc.PayManager.getInstance().downloadChapter(bookId, chapIndex, callback, onMainThread);
    }

    public void setSource(String source) {
        this.source = source == null ? "" : source;
    }

    public String getSource() {
        return source;
    }
}
