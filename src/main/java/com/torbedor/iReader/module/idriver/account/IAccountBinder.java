package com.torbedor.iReader.module.idriver.account;

import com.torbedor.iReader.module.idriver.IBinder;

/**
 * Contract for the account module ("account" plugin): the signed-in user's ids, names and tokens.
 * AccountProxy forwards to it; while no binder is attached nobody is signed in.
 */
public interface IAccountBinder extends IBinder {

    boolean hasAccountFirstLoad();

    void loadAccount();

    boolean hasAccount();

    boolean hasToken();

    boolean hasZyEid();

    String getAuthUID(String type);

    String getAuthInfo(String paramString);

    String getUserID();

    String getUserName();

    String getUserAvatar();

    String getUserSSID();

    String getUserPhone();

    String getUserType();

    String getZyeid();

    String getNickName();

    String getRecryptString(String oldString);

    void logout();

    boolean checkRealName();
}
