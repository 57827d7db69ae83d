package com.torbedor.diagnosis;

/**
 * 网络状态
 */
public interface NetworkType {

    /**
     * config any network
     */
    int NETWORK_TYPE_CONFIG_ALL = 0x0;


    /**
     * config wifi
     */
    int NETWORK_TYPE_CONFIG_WIFI = 0x1;


    /**
     * config 5g
     */
    int NETWORK_TYPE_CONFIG_5G = 0x2;

    /**
     * config 4g, 5g
     */
    int NETWORK_TYPE_CONFIG_4G = 0x3;


    /**
     * config 3g, 4g, 5g
     */
    int NETWORK_TYPE_CONFIG_3G = 0x4;



    /**
     * config 2g, 3g, 4g, 5g
     */
    int NETWORK_TYPE_CONFIG_2G = 0x5;


    /**
     * 无网络
     */
    int TYPE_NONE = 0x0;

    /**
     * 是 2G 网络
     */
    int TYPE_2G = 0x1;

    /**
     * 是 3G 网络
     */
    int TYPE_3G = 0x2;


    /**
     * 是 4G 网络
     */
    int TYPE_4G = 0x4;


    /**
     * 是 5G 网络
     */
    int TYPE_5G = 0x8;


    /**
     * WIFI
     */
    int TYPE_WIFI = 0x10;


    /**
     * 任意网络
     */
    int TYPE_ALL = 0xFF;

}
