/*
 * Binds TwoLevelProcess to PolyEyesTwoLevel and exposes two extra level methods that the shared
 * interface lacks: the loading view and a picture-ready check.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye.level.process;

import android.content.Context;
import android.view.ViewGroup;

import com.torbedor.iReader.bookshelf.ui.polyeye.TwoLevelLoading;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.PolyEyesTwoLevel;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.base.TwoLevelProcess;

public class PolyEyeProcess extends TwoLevelProcess<PolyEyesTwoLevel> {

    public PolyEyeProcess(Context context, ViewGroup parent, PolyEyesTwoLevel twoLevelSplashLevel) {
        super(context, parent, twoLevelSplashLevel);
    }


    public TwoLevelLoading getTwoLevelLoad(Context context) {
        return mTwoLevel.getTwoLevelLoad(context);
    }

    public boolean secFloorPicAready() {
        return mTwoLevel.secFloorPicAready();
    }

    /**
     * Unlike the base no-op, move distances are passed on to the poly-eye level.
     */
    @Override
    public void handleMove(int needMove) {
        mTwoLevel.handleMove(needMove);
    }
}
