package com.torbedor.iReader.free;

/**
 * FreeModeManager implements this. On a network error neither callback method is called.
 */
public interface FreeFetcher {

    /**
     * @see FreeFetcher#loadFree(LoadFreeCallback)
     */
    interface LoadFreeCallback {
        void onLoadSuccess(FreeModeInfo info);

        void onLoadFail();
    }

    /**
     * @see FreeFetcher#setFree(int, SetFreeCallback)
     */
    interface SetFreeCallback {
        void onSuccess(FreeModeInfo info);

        void onFail(String errMsg);
    }

    /**
     * 加载免流信息
     * @param callback
     */
    void loadFree(LoadFreeCallback callback);

    /**
     * 开启/关闭免流
     * @param status 是否开启
     * @param callback
     */
    void setFree(int status, SetFreeCallback callback);

}
