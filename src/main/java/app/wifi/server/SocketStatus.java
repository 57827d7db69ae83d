/*
 * Reports whether the underlying connection has been lost.
 */
package app.wifi.server;

public interface SocketStatus {
	boolean isDisconnected();
}
