package com.torbedor.iReader.online;

import app.webdownload.RechargeManager;

import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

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
            } else {
                LOG.D("JavascriptAction", "command not handled: " + action);
            }
        } catch (Exception e) {
            LOG.e(e);
        }
    }
}
