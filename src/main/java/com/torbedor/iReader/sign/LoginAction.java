/*
 * Click handler for the login task: it marks the "login" task finished whether or not the user is
 * logged in, starts login only when not, then reports the click.
 */
package com.torbedor.iReader.sign;

import com.torbedor.iReader.plugin.PluginRely;

class LoginAction implements Runnable{
    final LoginTask task;

    LoginAction(LoginTask task) {
        this.task = task;
    }

    @Override
    public void run() {
            if(PluginRely.isLoginSuccess()){
                task.view.manager.finishTask("login");
            }else{
                task.view.manager.finishTask("login");
                task.view.login();
            }
            task.view.reportClick(task.detail);
    }
}
