package wifi;

import android.content.Intent;

import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.local.fileindex.FileIndexItem;

import java.util.ArrayList;

/**
 * Tracks the files that the Wi-Fi transfer server is taking in (see app.wifi.server.UploadHandler)
 * and tells the send list about them through ActionManager broadcasts.
 */
public class WifiSendManager {
    private static final WifiSendManager INSTANCE = new WifiSendManager();

    private final ArrayList<FileIndexItem> sendList = new ArrayList<>();

    public static WifiSendManager getInstance() {
        return INSTANCE;
    }

    /** A file starts coming in. */
    public FileIndexItem begin(String fileName, String filePath, long fileSize) {
        FileIndexItem item = new FileIndexItem(fileName, filePath, fileSize);
        synchronized (sendList) {
            sendList.add(item);
        }
        sendDataChanged();
        return item;
    }

    public void progress(FileIndexItem item, long doneSize) {
        item.mDoneSize = doneSize;
        send("ACTION_WIFI_SENDING_PROGRESS", item);
    }

    /** The transfer of item has ended; a failure also sends its message. */
    public void finish(FileIndexItem item, boolean success, String failMessage) {
        if (item.mStatus == FileIndexItem.STATUS_SENDING) {
            item.mStatus = success ? FileIndexItem.STATUS_DONE : FileIndexItem.STATUS_FAIL;
        }
        send("ACTION_WIFI_SENDING_STATUS", item);
        if (!success && item.mStatus == FileIndexItem.STATUS_FAIL) {
            Intent intent = new Intent("ACTION_WIFI_SENDING_LAST_FAIL");
            intent.putExtra("msg", failMessage);
            ActionManager.sendBroadcast(intent);
        }
    }

    /** Stops every transfer still running; the server drops what they brought. */
    public void stop() {
        synchronized (sendList) {
            for (FileIndexItem item : sendList) {
                if (item.mStatus == FileIndexItem.STATUS_SENDING) {
                    item.mStatus = FileIndexItem.STATUS_STOPPED;
                }
            }
        }
        sendDataChanged();
    }

    /** Takes item off the list, stopping its transfer if it still runs. */
    public void delete(FileIndexItem item) {
        if (item.mStatus == FileIndexItem.STATUS_SENDING) {
            item.mStatus = FileIndexItem.STATUS_STOPPED;
        }
        synchronized (sendList) {
            sendList.remove(item);
        }
        sendDataChanged();
    }

    public ArrayList<FileIndexItem> getSendList() {
        synchronized (sendList) {
            return new ArrayList<>(sendList);
        }
    }

    private void send(String action, FileIndexItem item) {
        Intent intent = new Intent(action);
        intent.putExtra("item", item);
        ActionManager.sendBroadcast(intent);
    }

    private void sendDataChanged() {
        Intent intent = new Intent("ACTION_WIFI_SENDING_DATACHANGED");
        intent.putExtra("list", getSendList());
        ActionManager.sendBroadcast(intent);
    }
}
