package com.torbedor.iReader.online;

import app.webdownload.RechargeManager;

import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.net.AbstractHttpRequest;
import com.torbedor.net.HttpChannel;
import com.torbedor.net.HttpEventListener;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Runs a command that the server or an H5 page hands over: {"Action":"...","Data":{...}}.
 */
public class JavascriptAction {

    public void do_command(String command) {
        try {
            JSONObject json = new JSONObject(command);
            String action = json.optString("Action");
            if ("recharge".equals(action)) {
                RechargeManager.handleRechargeCommand(json.optJSONObject("Data"));
            } else if ("download".equals(action)) {
                download(json.getJSONObject("DownloadInfo"));
            } else {
                LOG.D("JavascriptAction", "command not handled: " + action);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }

    /** A chapter's read order to download: its file (DownloadUrl) is kept as the book's (FileId) chapter (ChapterId). */
    private static void download(JSONObject info) {
        final String path = PATH.getChapPathName(info.optInt("FileId"), info.optInt("ChapterId"));
        HttpChannel channel = new HttpChannel();
        channel.setListener(new HttpEventListener() {
            @Override
            public void onHttpEvent(AbstractHttpRequest sender, int event, Object data) {
                if (event == 5 && data instanceof String) {
                    FILE.writeFile(((String) data).getBytes(StandardCharsets.UTF_8), path);
                }
            }
        });
        channel.fetch(info.optString("DownloadUrl"));
    }
}
