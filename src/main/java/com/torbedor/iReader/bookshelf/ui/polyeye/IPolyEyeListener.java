package com.torbedor.iReader.bookshelf.ui.polyeye;

import android.os.Bundle;

/**
 * 多只眼睛二楼广告出现/消失监听
 */

public interface IPolyEyeListener
{

    /**
     * 更新多只眼睛二楼数据
     */
    void updatePolyEyeTwoLevel(Bundle bundle);
}
