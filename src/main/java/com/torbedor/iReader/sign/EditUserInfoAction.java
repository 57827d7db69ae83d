/*
 * Click handler for the profile-editing task: a logged-in user has the "editUserInfo" task marked
 * finished and the task's url opened, otherwise login is started. The click is reported either
 * way.
 */
package com.torbedor.iReader.sign;

import com.torbedor.iReader.plugin.PluginRely;

class EditUserInfoAction implements Runnable {
    final EditUserInfoTask task;

    EditUserInfoAction(EditUserInfoTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if(PluginRely.isLoginSuccess()){
            task.view.manager.finishTask("editUserInfo");
            task.view.openUrl(task.detail.url);
        }else{
            task.view.login();
        }
        task.view.reportClick(task.detail);
    }
}
