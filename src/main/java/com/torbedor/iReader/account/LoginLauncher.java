package com.torbedor.iReader.account;

/**
 * Where a login was started from; passed to the login screen (intent extra "LauncherBy") and kept
 * for the welfare dialogs shown after it.
 */
public enum LoginLauncher {
    /**
     * 个人中心
     */
    Person,
    /**
     * 本地书下载
     */
    LocalDownLoad,
    /**
     * 投放书籍打开前登录
     */
    TFLogin,
    Unknow
}
