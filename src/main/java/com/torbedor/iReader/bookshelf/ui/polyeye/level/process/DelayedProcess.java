/*
 * Binds TwoLevelProcess to DelayedTwoLevel and adds no behaviour, so handleMove stays the base
 * no-op and every other call forwards to the delayed level.
 */
package com.torbedor.iReader.bookshelf.ui.polyeye.level.process;

import android.content.Context;
import android.view.ViewGroup;

import com.torbedor.iReader.bookshelf.ui.polyeye.level.DelayedTwoLevel;
import com.torbedor.iReader.bookshelf.ui.polyeye.level.base.TwoLevelProcess;

public class DelayedProcess extends TwoLevelProcess<DelayedTwoLevel> {

    public DelayedProcess(Context context, ViewGroup parent, DelayedTwoLevel delayedSplashLevel) {
        super(context, parent, delayedSplashLevel);
    }
}
