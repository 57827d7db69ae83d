package app.cloudsync;

import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.cloud3.vo.CloudBookRecord;
import com.torbedor.iReader.cloud3.vo.CloudCallback;
import com.torbedor.iReader.idea.bean.HighlightItem;
import com.torbedor.net.HttpChannel;

/**
 * A request to the cloud shelf server. The field names are the ones the tasks use:
 * ifModifiedSince the HTTP request, addFormParam the server URL, addFormParams the user, cancel
 * the user's token, lastModified the callback.
 */
public abstract class CloudRequest {

    protected HttpChannel ifModifiedSince = new HttpChannel();
    protected String addFormParam;
    protected String addFormParams;
    protected String cancel;
    protected CloudCallback lastModified;
    private volatile boolean active;

    protected CloudRequest(CloudCallback callback, String user, String token, String cloudHost) {
        this.lastModified = callback;
        this.addFormParams = user;
        this.cancel = token;
        this.addFormParam = cloudHost;
    }

    /** Syncs the marks and notes of the book read last since lastSyncTime. */
    public static CloudRequest syncBook(LayoutCore layout, long lastSyncTime, String cloudHost, String user, String token) {
        return new CloudSyncTask(layout, lastSyncTime, cloudHost, user, token);
    }

    /** Restores the user's cloud record. */
    public static CloudRequest restore(String userName, String cloudHost, String user, String token) {
        return new CloudRestoreTask(userName, cloudHost, user, token);
    }

    /** Lists the user's cloud books (cloudHost carries the user's query). */
    public static CloudRequest listBooks(String cloudHost, String user, String token) {
        return new CloudListTask(cloudHost, user, token);
    }

    /** Uploads one note or bookmark of the book. */
    public static CloudRequest uploadNote(CloudBookRecord book, HighlightItem item, String cloudHost, String user,
                                          String token, String deviceName) {
        return new CloudNoteUploadTask(book, item, cloudHost, user, token, deviceName);
    }

    /** Sends the request; its answer goes to callback. */
    public void start(CloudCallback callback) {
        if (callback != null) {
            lastModified = callback;
        }
        active = true;
        sync();
    }

    protected boolean isActive() {
        return active;
    }

    protected abstract void sync();
}
