/*
 * Click action for the VIP entry: hands a ShowVipTask to runAfterLogin, then reports the click as
 * soon as that call returns.
 */
package com.torbedor.iReader.sign;

class VipTask implements Runnable {

    final ShelfNewUserView view;
    final SignInfo.SignDay.SignTask.TaskDetail detail;

    VipTask(ShelfNewUserView view, SignInfo.SignDay.SignTask.TaskDetail detail) {
        this.view = view;
        this.detail = detail;
    }

    @Override
    public void run() {
        view.runAfterLogin(new ShowVipTask(this));
        view.reportClick(detail);
    }
}
