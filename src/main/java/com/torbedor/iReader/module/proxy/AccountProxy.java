/*
 * Forwards every account query and action to the binder held in mBinder, under the module id
 * "account". When no binder is attached, each boolean check returns false, each string getter
 * returns null, and loadAccount and logout do nothing.
 */
package com.torbedor.iReader.module.proxy;

import com.torbedor.iReader.module.idriver.account.IAccountBinder;

/**
 * 账号代理
 */
public class AccountProxy extends Proxy<IAccountBinder> implements IAccountBinder {
    @Override
    public String getModuleId() {
        return "account";
    }

    @Override
    public boolean hasAccountFirstLoad() {
        // The && short-circuits, so the binder is called only when it is non-null. Without this
        // check, a missing binder would throw NullPointerException.
        return this.mBinder != null && this.mBinder.hasAccountFirstLoad();
    }

    @Override
    public void loadAccount() {
        if (this.mBinder != null) {
            this.mBinder.loadAccount();
        }
    }

    @Override
    public boolean hasAccount() {
        return this.mBinder != null && this.mBinder.hasAccount();
    }

    @Override
    public boolean hasToken() {
        return this.mBinder != null && this.mBinder.hasToken();
    }

    @Override
    public boolean hasZyEid() {
        return this.mBinder != null && this.mBinder.hasZyEid();
    }

    @Override
    public String getAuthUID(String type) {
        // A null result means either that no binder is attached or that the binder itself returned
        // null. Callers cannot tell these two cases apart.
        return this.mBinder != null ? this.mBinder.getAuthUID(type) : null;
    }

    @Override
    public String getAuthInfo(String paramString) {
        return this.mBinder != null ? this.mBinder.getAuthInfo(paramString) : null;
    }

    @Override
    public String getUserID() {
        return this.mBinder != null ? this.mBinder.getUserID() : null;
    }

    @Override
    public String getUserName() {
        return this.mBinder != null ? this.mBinder.getUserName() : null;
    }

    @Override
    public String getUserAvatar() {
        return this.mBinder != null ? this.mBinder.getUserAvatar() : null;
    }

    @Override
    public String getUserSSID() {
        return this.mBinder != null ? this.mBinder.getUserSSID() : null;
    }

    @Override
    public String getUserPhone() {
        return this.mBinder != null ? this.mBinder.getUserPhone() : null;
    }

    @Override
    public String getUserType() {
        return this.mBinder != null ? this.mBinder.getUserType() : null;
    }

    @Override
    public String getZyeid() {
        return this.mBinder != null ? this.mBinder.getZyeid() : null;
    }

    @Override
    public String getNickName() {
        return this.mBinder != null ? this.mBinder.getNickName() : null;
    }

    /**
     * The input string goes to the binder unchanged. With no binder the result is null, not the
     * input.
     */
    @Override
    public String getRecryptString(String oldString) {
        return this.mBinder != null ? this.mBinder.getRecryptString(oldString) : null;
    }

    @Override
    public void logout() {
        // Without a binder the logout call is skipped, and callers get no signal that nothing
        // happened.
        if (this.mBinder != null) {
            this.mBinder.logout();
        }
    }

    @Override
    public boolean checkRealName() {
        return this.mBinder != null && this.mBinder.checkRealName();
    }
}
