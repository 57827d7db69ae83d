/*
 * Deferred VIP step: marks the manager's source as vip before opening the detail URL.
 */
package com.torbedor.iReader.sign;

class ShowVipTask implements Runnable {

    final VipTask task;

    ShowVipTask(VipTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.view.manager.markSource("vip");
        task.view.openUrl(task.detail.url);
    }
}
