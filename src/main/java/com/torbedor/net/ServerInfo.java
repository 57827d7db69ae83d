/*
 * Plain data holder for a host, its address, a type and a status.
 */
package com.torbedor.net;

public class ServerInfo {
    public String host;
    public String address;
    public int type;
    public int status;
}
