/*
 * Stands in for the iQiyi ad SDK's com.mcto.sspsdk.IQyAppDownloadListener, whose methods the SDK
 * ships obfuscated: a(percent, name) active, b(name) failed, c(name) finished, d(percent, name)
 * paused, e() idle, f(name) installed.
 */
package com.mcto.sspsdk;

public interface IQyAppDownloadListener {
    void a(float percent, String name);

    void b(String name);

    void c(String name);

    void d(float percent, String name);

    void e();

    void f(String name);
}
