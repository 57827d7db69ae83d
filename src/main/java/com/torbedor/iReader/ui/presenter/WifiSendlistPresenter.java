/*
 * Backs a Wi-Fi upload-list screen. It takes the shared send manager on create, shows the
 * manager's list once the view exists, and forwards stop and delete requests to it. A receiver
 * registered in onCreate and removed in onDestroy turns progress, status, data-change,
 * last-failure, server-exit and close broadcasts into view updates. After the server-exit
 * broadcast, later failure messages are no longer shown. requestClose broadcasts the close action,
 * which the same receiver turns into finishing the view.
 */
package com.torbedor.iReader.ui.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.idea.ActionManager;
import com.torbedor.iReader.idea.ActionObservable;
import com.torbedor.iReader.local.fileindex.FileIndexItem;
import com.torbedor.iReader.ui.fragment.WifiSendlistFragment;

import java.util.List;

import wifi.WifiSendManager;

public class WifiSendlistPresenter extends FragmentPresenter<WifiSendlistFragment> {

    private WifiSendManager sendManager;
    /**
     * Set by the server-exit broadcast and not reset in this class, so it suppresses later
     * last-failure messages from then on.
     */
    private boolean serverExited;

    public WifiSendlistPresenter(WifiSendlistFragment activity) {
        super(activity);
    }

    public void stopSending() {
        // sendManager is assigned only in onCreate, so stop and delete depend on onCreate having
        // run first.
        sendManager.stop();
    }

    public void deleteItem(FileIndexItem item) {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page_type", "upload_list");
        map.put("page_name", "上传列表");
        map.put("cli_res_type", "delete");
        // The delete click is logged before the item is handed to the manager.
        BEvent.clickEvent(map, true, null);

        sendManager.delete(item);
    }

    public void requestClose() {
        // The receiver registered in onCreate handles this action by finishing the view, and so
        // can any other receiver listening for it.
        ActionManager.sendBroadcast(new Intent("ACTION_CLOSE"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to be set before onViewCreated, which reads the send list from it.
        sendManager = WifiSendManager.getInstance();
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("page_type", "upload_list");
        map.put("page_name", "上传列表");
        map.put("cli_res_type", "show");
        BEvent.showEvent(map, true, null);

        IntentFilter intent = new IntentFilter();
        intent.addAction("ACTION_WIFI_SENDING_PROGRESS");
        intent.addAction("ACTION_WIFI_SENDING_STATUS");
        intent.addAction("ACTION_WIFI_SENDING_DATACHANGED");
        intent.addAction("ACTION_WIFI_SENDING_LAST_FAIL");
        intent.addAction("ACTION_WIFI_SERVER_EXIT");
        intent.addAction("ACTION_CLOSE");
        intent.setPriority(1);
        ActionManager.registerBroadcastReceiver(actionReceiver, intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActionManager.unregisterBroadcastReceiver(actionReceiver);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getView().showList(sendManager.getSendList());
    }

    private ActionObservable.ActionReceiver actionReceiver = new ActionObservable.ActionReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isViewAttached())
                return;
            String action = intent.getAction();
            // Action names are first mapped to a number from 0 to 5. An action that matches none
            // leaves -1, so the second switch does nothing.
            int type = -1;
            switch (action) {
                case "ACTION_WIFI_SENDING_PROGRESS":
                    type = 0;
                    break;
                case "ACTION_WIFI_SENDING_STATUS":
                    type = 1;
                    break;
                case "ACTION_WIFI_SENDING_DATACHANGED":
                    type = 2;
                    break;
                case "ACTION_WIFI_SENDING_LAST_FAIL":
                    type = 3;
                    break;
                case "ACTION_WIFI_SERVER_EXIT":
                    type = 4;
                    break;
                case "ACTION_CLOSE":
                    type = 5;
                    break;
            }
            switch (type) {
                case 0:
                    if (getView() != null)
                        getView().updateProgress((FileIndexItem) intent.getExtras().getSerializable("item"));
                    break;
                case 1:
                    if (getView() != null)
                        getView().updateStatus((FileIndexItem) intent.getExtras().getSerializable("item"));
                    break;
                case 2:
                    if (getView() != null)
                        getView().showList((List<FileIndexItem>) intent.getExtras().getSerializable("list"));
                    break;
                case 3:
                    if (!serverExited && getView() != null)
                        getView().showMessage(intent.getExtras().getString("msg"));
                    break;
                case 4:
                    // getView() is non-null here because of the isViewAttached check at the top of
                    // onReceive.
                    String text = getView().getResources().getString(R.string.wifi_client_server_exit);
                    if (getView() != null)
                        getView().showMessage(text);
                    // From here on, case 3 no longer shows last-failure messages.
                    serverExited = true;
                    break;
                case 5:
                    // Close comes from requestClose or any other sender of ACTION_CLOSE.
                    if (getView() != null)
                        getView().finish();
                    break;
            }

        }
    };

}
