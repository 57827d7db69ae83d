/*
 * Stand-in for the China Mobile UMC auth SDK's token listener (package listener).
 */
package listener;

public interface TokenListener {

    void onResult(boolean success, String costTime, String errorCode, String rnd, String passId, String token,
            String account, String secToken, String msg);
}
