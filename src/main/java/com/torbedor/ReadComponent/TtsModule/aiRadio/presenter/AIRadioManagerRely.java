package com.torbedor.ReadComponent.TtsModule.aiRadio.presenter;

import java.util.ArrayList;

import be.AudioItem;
import be.LrcLine;

/**
 * Callbacks of the AI radio loads.
 */
public interface AIRadioManagerRely {

    interface OnLoadFinishInterface {
        void loadFinish(boolean success, AudioItem item);
    }

    interface OnLoadLrcFinishInterface {
        void loadLrcFinish(boolean success, ArrayList<LrcLine> lrcList);
    }
}
