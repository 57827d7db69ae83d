/*
 * Reports the start of authorization, then its outcome with error number, token and finish URL.
 */
package com.torbedor.iReader.account;

public interface AuthListener {

	void onStart();

	void onAuthFinished(boolean state, int errorno, AuthToken token, String finishUrl);

}
