package com.torbedor.iReader.module.idriver;

import java.util.ArrayList;

/**
 * A module of the host that plugins reach through its binder: attached and detached with the host,
 * naming the modules it depends on.
 */
public interface IModule<T extends IBinder> {

    void attach();

    void dettach();

    ArrayList<String> dependency();

    T getBinder();

    String getEnterName(String name);
}
