package knowledge;

import com.torbedor.iReader.DB.SPHelper;

/**
 * The reader's knowledge highlights: whether they are turned on, and whether the "new" badge of
 * the highlight entry is still to be shown. Both are kept in the app's preferences.
 */
public class KnowledgeManager {
    private static final String KEY_OPEN = "knowledgeOpen";
    private static final String KEY_HIGHLIGHT_PENDING = "knowledgeHighlightPending";
    private static final KnowledgeManager INSTANCE = new KnowledgeManager();

    public static KnowledgeManager getInstance() {
        return INSTANCE;
    }

    public boolean isKnowledgeOpen() {
        return SPHelper.getInstance().getBoolean(KEY_OPEN, false);
    }

    /**
     * Whether the highlight entry still carries its "new" badge.
     */
    public boolean isKnowledgeEnabled() {
        return SPHelper.getInstance().getBoolean(KEY_HIGHLIGHT_PENDING, false);
    }

    public void setHighlightPending(boolean pending) {
        SPHelper.getInstance().setBoolean(KEY_HIGHLIGHT_PENDING, pending);
    }
}
