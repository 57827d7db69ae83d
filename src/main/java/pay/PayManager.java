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

    public void setSource(String source) {
        this.source = source == null ? "" : source;
    }

    public String getSource() {
        return source;
    }
}
