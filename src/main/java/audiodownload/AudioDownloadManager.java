package audiodownload;

import callback.ActionCallback;

import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.DownloadStorage;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.PathProvider;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.HttpChannel;
import com.torbedor.net.HttpEventListener;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Downloads audio chapters one at a time into the album folders DownloadStorage names: the server
 * tells the chapter's file address, the file is fetched into the temp folder and then moved to the
 * chapter's path. pause() keeps the queue, stop() drops an album's chapters from it.
 */
public class AudioDownloadManager {

    private static final String TAG = "AudioDownloadManager";

    /**
     * The file address of one chapter: {"body":{"url":"..."}}.
     */
    public static final String PATH_CHAPTER_FILE = "/zybk/api/voice/download";

    private static volatile AudioDownloadManager instance;

    private final LinkedList<Task> queue = new LinkedList<>();
    private Task current;
    private HttpChannel channel;
    private boolean paused;

    private static class Task {
        int type;
        int bookId;
        int chapterId;
        int quality;
        boolean isOverlay;
        ActionCallback<DownloadResult> listener;
    }

    public static AudioDownloadManager getInstance() {
        if (instance == null) synchronized (AudioDownloadManager.class) {
            if (instance == null) {
                instance = new AudioDownloadManager();
            }
        }
        return instance;
    }

    /**
     * Queues the chapters of an album that are not queued yet. A chapter already on disk is
     * downloaded again only when isOverlay is set.
     */
    public synchronized void download(int type, int bookId, ArrayList<Integer> chapterIds, String bookName, int singleChapterCharge,
                                      boolean isOverlay, int quality, ActionCallback<DownloadResult> listener) {
        for (Integer chapterId : chapterIds) {
            if (isQueued(type, bookId, chapterId)) {
                continue;
            }
            Task task = new Task();
            task.type = type;
            task.bookId = bookId;
            task.chapterId = chapterId;
            task.quality = quality;
            task.isOverlay = isOverlay;
            task.listener = listener;
            queue.add(task);
        }
        paused = false;
        next();
    }

    public synchronized void pause() {
        paused = true;
        if (current != null) {
            queue.addFirst(current);
            cancelCurrent();
        }
    }

    /**
     * Drops the album's chapters (chapterId -1: all of them) from the queue, and the one running.
     */
    public synchronized void stop(int bookId, int chapterId, int type, boolean deleteFile) {
        for (Iterator<Task> it = queue.iterator(); it.hasNext(); ) {
            Task task = it.next();
            if (matches(task, bookId, chapterId, type)) {
                it.remove();
            }
        }
        if (current != null && matches(current, bookId, chapterId, type)) {
            cancelCurrent();
            next();
        }
        if (deleteFile) {
            DownloadStorage.getInstance().getFileManager(type).delete(String.valueOf(bookId), chapterId);
        }
    }

    private boolean isQueued(int type, int bookId, int chapterId) {
        if (current != null && matches(current, bookId, chapterId, type)) {
            return true;
        }
        for (Task task : queue) {
            if (matches(task, bookId, chapterId, type)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(Task task, int bookId, int chapterId, int type) {
        return task.bookId == bookId && task.type == type && (chapterId == -1 || task.chapterId == chapterId);
    }

    private void cancelCurrent() {
        current = null;
        if (channel != null) {
            channel.cancel();
            channel = null;
        }
    }

    private synchronized void next() {
        if (paused || current != null || queue.isEmpty()) {
            return;
        }
        final Task task = queue.removeFirst();
        PathProvider paths = DownloadStorage.getInstance().getPathProvider(task.type);
        final String path = paths.getChapterPath(String.valueOf(task.bookId), task.chapterId);
        if (!task.isOverlay && FILE.isExist(path)) {
            finish(task, null, path);
            return;
        }
        current = task;
        channel = new HttpChannel();
        channel.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest request, int msgType, Object result) {
                if (msgType == 0) {
                    finish(task, new Exception(String.valueOf(result)), null);
                } else if (msgType == 5) {
                    try {
                        String fileUrl = new JSONObject((String) result).getJSONObject("body").getString("url");
                        fetch(task, fileUrl, path);
                    } catch (Exception e) {
                        LOG.E(TAG, "chapter address " + e.getMessage());
                        finish(task, e, null);
                    }
                }
            }
        });
        channel.requestGetChecked(URL.appendURLParam(URL.URL_BASE_PHP + PATH_CHAPTER_FILE + "?type=" + task.type
                + "&albumId=" + task.bookId + "&programId=" + task.chapterId + "&quality=" + task.quality), 2, 1);
    }

    private synchronized void fetch(final Task task, String fileUrl, final String path) {
        if (current != task) {
            return;
        }
        final String temp = DownloadStorage.getInstance().getPathProvider(task.type).resolveTempFile(task.bookId + "_" + task.chapterId, task.type);
        FILE.createDirWithFile(temp);
        channel = new HttpChannel();
        channel.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest request, int msgType, Object result) {
                if (msgType == 0) {
                    finish(task, new Exception(String.valueOf(result)), null);
                } else if (msgType == 7) {
                    FILE.createDirWithFile(path);
                    if (FILE.rename(temp, path)) {
                        finish(task, null, path);
                    } else {
                        finish(task, new Exception("cannot move " + temp + " to " + path), null);
                    }
                }
            }
        });
        channel.download(fileUrl, temp);
    }

    private void finish(final Task task, final Exception error, final String path) {
        synchronized (this) {
            if (current == task) {
                current = null;
                channel = null;
            } else if (path == null) {
                // cancelled by pause or stop
                return;
            }
        }
        IreaderApplication.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    task.listener.onActionFailed(error);
                } else {
                    task.listener.onActionSuccess(new DownloadResult(task.type, task.bookId, task.chapterId, path));
                }
            }
        });
        next();
    }
}
