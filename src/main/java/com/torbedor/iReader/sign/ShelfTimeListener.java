/*
 * Contract for shelf-time progress listeners, with bit flags that can be OR-ed together; FLAG_ALL
 * combines all three into 7.
 */
package com.torbedor.iReader.sign;

public interface ShelfTimeListener {
    int FLAG_READ = 1;
    int FLAG_LISTEN = 1 << 1;
    int FLAG_SHOW = 1 << 2;
    int FLAG_ALL = FLAG_READ | FLAG_LISTEN | FLAG_SHOW;

    void onProgress(int progress);

    void onComplete();

    boolean isReady();

    void onRefresh();
}
