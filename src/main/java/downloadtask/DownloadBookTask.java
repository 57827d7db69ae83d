package downloadtask;

import android.os.Bundle;
import android.os.Message;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import download.DownloadInfo2;
import hi.BackgroundExecutor;
import jc.DownloadTaskInfo;

/**
 * Downloads one book file: mDownloadInfo.url to mDownloadInfo.filePath, keeping the progress and
 * status in mDownloadInfo. The shelf is told by message 121 (a DownloadTaskInfo under
 * "downloadInfo") when the state changes and by message 123 (the path) when the file is complete.
 */
public class DownloadBookTask {

    public static final int MSG_STATE_CHANGED = 121;
    public static final int MSG_COMPLETE = 123;

    public final DownloadInfo2 mDownloadInfo;
    private volatile boolean canceled;

    public DownloadBookTask(DownloadInfo2 info) {
        this.mDownloadInfo = info;
    }

    /**
     * Starts the download in the background unless it is already running or has no address.
     */
    public synchronized void start() {
        if (mDownloadInfo.downloadStatus == DownloadInfo2.STATUS_DOWNLOADING || mDownloadInfo.url == null
                || mDownloadInfo.filePath == null) {
            return;
        }
        canceled = false;
        mDownloadInfo.downloadStatus = DownloadInfo2.STATUS_DOWNLOADING;
        notifyState();
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                download();
            }
        });
    }

    /**
     * Stops a running download; the file downloaded so far is dropped.
     */
    public void pause() {
        canceled = true;
    }

    /**
     * Marks the download as done, whatever its state.
     */
    public synchronized void finish() {
        canceled = true;
        mDownloadInfo.downloadStatus = DownloadInfo2.STATUS_FINISHED;
    }

    private void download() {
        String tmpPath = mDownloadInfo.filePath + ".tmp";
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        boolean ok = false;
        try {
            connection = (HttpURLConnection) new URL(mDownloadInfo.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                mDownloadInfo.totalSize = connection.getContentLength();
                mDownloadInfo.downloadedSize = 0;
                FILE.createDirWithFile(tmpPath);
                in = connection.getInputStream();
                out = new FileOutputStream(tmpPath);
                byte[] buffer = new byte[8192];
                int n;
                while (!canceled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    mDownloadInfo.downloadedSize += n;
                }
                ok = !canceled;
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            FILE.close(out);
            FILE.close(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
        synchronized (this) {
            if (ok && FILE.rename(tmpPath, mDownloadInfo.filePath)) {
                mDownloadInfo.downloadStatus = DownloadInfo2.STATUS_FINISHED;
                APP.sendMessage(MSG_COMPLETE, mDownloadInfo.filePath);
            } else if (mDownloadInfo.downloadStatus != DownloadInfo2.STATUS_FINISHED) {
                FILE.delete(tmpPath);
                mDownloadInfo.downloadStatus = canceled ? DownloadInfo2.STATUS_PAUSED : DownloadInfo2.STATUS_FAILED;
            }
        }
        notifyState();
    }

    private void notifyState() {
        Message msg = Message.obtain();
        msg.what = MSG_STATE_CHANGED;
        Bundle data = new Bundle();
        data.putSerializable("downloadInfo", new DownloadTaskInfo(mDownloadInfo.filePath));
        msg.setData(data);
        APP.sendMessage(msg);
    }
}
