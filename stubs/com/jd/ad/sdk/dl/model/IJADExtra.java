/*
 * Stands in for the JD ad SDK's extra ad data (JADSplash.getJADExtra()): the ad's bid price in fen.
 */
package com.jd.ad.sdk.dl.model;

public interface IJADExtra {
    int getPrice();
}
