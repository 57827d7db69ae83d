/*
 * Base for receiving TTS playback updates: subclasses must handle position updates and events,
 * while page changes and stop do nothing unless overridden.
 */
package com.torbedor.ReadComponent.TtsModule.Tts;

import com.torbedor.iReader.JNI.engine.JNIPositionContent;

public abstract class TtsCallback {

    /**
     * Static, so shared by every callback instance; sMaxRetries starts at 1.
     */
    public static  int sRetryCount;
    public static int sMaxRetries = 1;

    public abstract void onPositionsUpdated(JNIPositionContent[] indexes);

    public  void onPageChanged(int position, int permissions) {

    }

    public abstract void onEvent(int event, String msg, Object data);

    /**
     * 停止
     */
    public  void onStop() {
    }
}
