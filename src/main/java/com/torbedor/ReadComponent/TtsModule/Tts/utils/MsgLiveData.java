package com.torbedor.ReadComponent.TtsModule.Tts.utils;

import androidx.lifecycle.LiveData;

/**
 * Tells the observers of a value loaded later how the load went: an event of a type (for a
 * catalog: 1 loaded, 3 failed) with its message.
 */
public class MsgLiveData<T> extends LiveData<MsgLiveData.MsgEvent<T>> {

    public static class MsgEvent<T> {
        public final int type;
        public final String message;

        public MsgEvent(int type, String message) {
            this.type = type;
            this.message = message;
        }
    }
}
