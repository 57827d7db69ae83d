/*
 * Module entry whose lifecycle hooks do nothing and whose dependency and enter name are null.
 * getBinder builds a new NetBinder per call, so cancel keys only work on the binder that issued
 * them.
 */
package com.torbedor.iReader.module.driver.net;

import com.torbedor.iReader.module.idriver.IModule;

import java.util.ArrayList;

public class NetModule implements IModule<NetBinder> {

    @Override
    public void attach() {

    }

    @Override
    public void dettach() {

    }

    @Override
    public ArrayList<String> dependency() {
        return null;
    }

    @Override
    public NetBinder getBinder() {
        return new NetBinder();
    }

    @Override
    public String getEnterName(String s) {
        return null;
    }
}
