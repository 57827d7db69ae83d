/*
 * Gift step passed to runAfterLogin: opens the detail URL, posts GiftTextTask on the progress
 * button one second later, then reports the click.
 */
package com.torbedor.iReader.sign;

class ShowGiftTask implements Runnable {

    final GiftTask task;

    ShowGiftTask(GiftTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.view.openUrl(task.detail.url);
        task.view.progressButton.postDelayed(new GiftTextTask(this), 1000);
        task.view.reportClick(task.detail);
    }
}
