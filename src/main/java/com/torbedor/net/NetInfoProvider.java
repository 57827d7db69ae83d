package com.torbedor.net;

/**
 * Tells the net layer the current network type: -1 when there is no network, 3 on wifi, other
 * values for the kinds of mobile network.
 */
public interface NetInfoProvider {

    int getNetType();
}
