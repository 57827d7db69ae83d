/*
 * Click handler built around a ShowNewUserTask: a drawable gift is claimed through the manager's
 * receiveWelfare with the task's day, detail and gift, and otherwise the welfare page is opened.
 */
package com.torbedor.iReader.sign;

import com.torbedor.iReader.plugin.PluginRely;

class WelfareAction implements Runnable {
    final ShowNewUserTask task;

    WelfareAction(ShowNewUserTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.gift.canDrawed) {
            task.view.manager.receiveWelfare(task.day, task.detail, task.gift);
        } else {
            task.view.openUrl(PluginRely.URL_BASE_PHP + "/zyam/app/app.php?ca=Perks.Index&Act=welfare");
        }
    }
}
