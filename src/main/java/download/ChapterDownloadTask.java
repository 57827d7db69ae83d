package download;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import hi.BackgroundExecutor;

/**
 * Downloads one chapter of a book to its chapter file. The listener is called on the main thread.
 */
public class ChapterDownloadTask {

    private final String url;
    private final String bookPath;
    private final String chapPathName;
    private final int bookId;
    private final int chapIndex;
    private volatile boolean canceled;
    private volatile int generation;
    private final Object runLock = new Object();
    private ChapterDownloadListener listener;

    public ChapterDownloadTask(String url, String bookPath, String chapPathName, int bookId, int chapIndex) {
        this.url = url;
        this.bookPath = bookPath;
        this.chapPathName = chapPathName;
        this.bookId = bookId;
        this.chapIndex = chapIndex;
    }

    public void setListener(ChapterDownloadListener listener) {
        this.listener = listener;
    }

    public void start() {
        canceled = true;
        final int gen = ++generation;
        post(0);
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // an earlier run ends before this one begins
                synchronized (runLock) {
                    canceled = false;
                    if (gen != generation) {
                        return;
                    }
                    boolean ok = download();
                    if (gen == generation) {
                        post(ok ? 1 : 2);
                    }
                }
            }
        });
    }

    /**
     * Stops the download; the listener is not told about its end.
     */
    public void cancel() {
        generation++;
        canceled = true;
    }

    private boolean download() {
        String tmpPath = chapPathName + ".tmp";
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        boolean ok = false;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                FILE.createDirWithFile(tmpPath);
                in = connection.getInputStream();
                out = new FileOutputStream(tmpPath);
                byte[] buffer = new byte[8192];
                int n;
                while (!canceled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                ok = !canceled;
            }
        } catch (Exception e) {
            LOG.E("ChapterDownloadTask", "book " + bookId + " chapter " + chapIndex + " (" + bookPath + "): " + e);
        } finally {
            FILE.close(out);
            FILE.close(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (ok && FILE.rename(tmpPath, chapPathName)) {
            return true;
        }
        FILE.delete(tmpPath);
        return false;
    }

    /**
     * 0 started, 1 succeeded, 2 failed.
     */
    private void post(final int event) {
        APP.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChapterDownloadListener l = listener;
                if (l == null || (canceled && event != 0)) {
                    return;
                }
                if (event == 0) {
                    l.onStart();
                } else if (event == 1) {
                    l.onSuccess();
                } else {
                    l.onFail();
                }
            }
        });
    }
}
