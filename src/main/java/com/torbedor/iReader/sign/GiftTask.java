/*
 * Click action that wraps itself in a ShowGiftTask and passes it to the view's runAfterLogin; it
 * only carries the view, detail and gift for later steps.
 */
package com.torbedor.iReader.sign;

class GiftTask implements Runnable {

    final ShelfNewUserView view;
    final SignInfo.SignDay.SignTask.TaskDetail detail;
    final SignInfo.SignDay.SignTask.TaskGift gift;

    GiftTask(ShelfNewUserView view, SignInfo.SignDay.SignTask.TaskDetail detail, SignInfo.SignDay.SignTask.TaskGift gift) {
        this.view = view;
        this.detail = detail;
        this.gift = gift;
    }

    @Override
    public void run() {
        view.runAfterLogin(new ShowGiftTask(this));
    }
}
