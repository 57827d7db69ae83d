/*
 * Lists the options a document launcher accepts before openFile, with openFile starting the launch
 * and reporting whether it began. MODE_ constants 0 to 3 are the values setOpenMode takes.
 * WpsLauncher maps them to mode names and falls back to "Normal" for anything else.
 */
package com.torbedor.iReader.office;

public interface OfficeSettings {
    int MODE_NORMAL = 0;
    int MODE_READ_ONLY = 1;
    int MODE_READ_MODE = 2;
    int MODE_SAVE_ONLY = 3;
    void setClearBuffer(boolean isClearBuffer);
    void setAutoJump(boolean isAutoJump);
    void setViewScale(int viewScale);
    void setViewScrollX(int viewScrollX);
    void setSavePath(String savePath);
    void setViewScrollY(int viewScrollY);
    void setClearFile(boolean isClearFile);
    void setClearTrace(boolean isClearTrace);
    boolean openFile(String path);
    void setThirdPackage(String thirdPackage);
    void setSendSaveBroadcast(boolean isSendSaveBroadcast);
    void setSendCloseBroadcast(boolean isSendCloseBroadcast);
    void setViewProgress(float viewProgress);
    void setOpenMode(int openMode);
}
