/*
 * Click action that hands a WelfareAction built from itself to the view's runAfterLogin.
 * reportClick is called as soon as runAfterLogin returns, not inside the deferred action. It holds
 * the gift, day and detail for the WelfareAction to use.
 */
package com.torbedor.iReader.sign;

class ShowNewUserTask implements Runnable {

    final ShelfNewUserView view;
    final SignInfo.SignDay.SignTask.TaskGift gift;
    final SignInfo.SignDay day;
    final SignInfo.SignDay.SignTask.TaskDetail detail;

    ShowNewUserTask(ShelfNewUserView view, SignInfo.SignDay.SignTask.TaskGift gift, SignInfo.SignDay day, SignInfo.SignDay.SignTask.TaskDetail detail) {
        this.view = view;
        this.gift = gift;
        this.day = day;
        this.detail = detail;
    }

    @Override
    public void run() {
        view.runAfterLogin(new WelfareAction(this));
        view.reportClick(detail);
    }
}
