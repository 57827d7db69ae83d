/*
 * Reports whether a user is logged in and offers a way to log out.
 */
package com.torbedor.iReader.account;

public interface LoginStateProvider {

	boolean isLoggedIn();

	void logout();
}
