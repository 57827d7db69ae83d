/*
 * Interface with one method, release(), which takes no arguments and returns nothing.
 */
package com.torbedor.iReader.plugin.easynet.interfaces;

public interface IDetachListener {
    void release();
}
