/*
 * Callback that receives image bytes once a second-floor picture has loaded.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye;

public interface IUpdateTwoLevelAdPicBytes
{
    /**
     * 更新广告中间页图片资源
     *
     * @param bytes
     */
    void updateSecFloor(byte[] bytes);
}
