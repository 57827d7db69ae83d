package com.torbedor.iReader.app.ui;

/**
 * Start-up work held in named groups (e.g. an SDK's init) that runs when a screen first needs the
 * group; running a group clears it, so each group runs once.
 */
public class InitTaskManager extends DelayTaskManager {

    private static final InitTaskManager INSTANCE = new InitTaskManager();

    public static InitTaskManager getInstance() {
        return INSTANCE;
    }

    public void runGroup(String groupId) {
        runTasks(groupId);
    }
}
