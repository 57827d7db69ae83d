package com.torbedor.iReader.wifi.action;

import app.wifi.server.HttpSession;

/**
 * An action of the Wi-Fi transfer page, called as "?doAction=ClassName&..." and found by its class
 * name in this package. The returned object is sent back as JSON.
 */
public abstract class AbsAction {

    public abstract Object execute(String uri, HttpSession session) throws Exception;
}
