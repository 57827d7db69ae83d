/*
 * Two login callbacks: one signals completion, the other carries success and an error code.
 */
package com.torbedor.iReader.account;

public interface LoginCallback {

	void onLoginFinished();

	void onLoginResult(boolean success, int errCode);

}
