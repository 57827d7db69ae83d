package playtask;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps, per book, the chapter whose play task finished loading last.
 */
public class PlayTaskManager {

    private static final PlayTaskManager instance = new PlayTaskManager();

    private final Map<Integer, Integer> chapters = new HashMap<>();

    private PlayTaskManager() {
    }

    public static PlayTaskManager getInstance() {
        return instance;
    }

    public synchronized void updateChapter(int bookId, int chapterId) {
        chapters.put(bookId, chapterId);
    }
}
