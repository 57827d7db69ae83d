package com.torbedor.iReader.account;

/**
 * Told before and after the signed-in account changes. The arguments are the old and the new
 * user name ("" for none).
 */
public interface IAccountChangeCallback {

    boolean onBeforeAccountChange(String oldUserName, String newUserName);

    boolean onAfterAccountChange(String oldUserName, String newUserName);
}
