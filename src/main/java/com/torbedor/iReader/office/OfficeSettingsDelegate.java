/*
 * Forwards each OfficeSettings call unchanged to the wrapped instance and returns its results as
 * they are. OfficeManager.init stores this wrapper rather than the object it receives. The class
 * adds no behavior of its own, so each method added to the interface needs a matching forwarder
 * here.
 */
package com.torbedor.iReader.office;

public class OfficeSettingsDelegate implements OfficeSettings {

    /**
     * Not null-checked here. OfficeManager.init never passes null because it substitutes a
     * WpsLauncher.
     */
    private final OfficeSettings delegate;

    public OfficeSettingsDelegate(OfficeSettings delegate) {
        this.delegate = delegate;
    }

    @Override
    public void setClearBuffer(boolean isClearBuffer) {
        delegate.setClearBuffer(isClearBuffer);
    }

    @Override
    public void setAutoJump(boolean isAutoJump) {
        delegate.setAutoJump(isAutoJump);
    }

    @Override
    public void setViewScale(int viewScale) {
        // Passes the integer percent on as it is; WpsLauncher does the division by 100.
        delegate.setViewScale(viewScale);
    }

    @Override
    public void setViewScrollX(int viewScrollX) {
        delegate.setViewScrollX(viewScrollX);
    }

    @Override
    public void setSavePath(String savePath) {
        delegate.setSavePath(savePath);
    }

    @Override
    public void setViewScrollY(int viewScrollY) {
        delegate.setViewScrollY(viewScrollY);
    }

    @Override
    public void setClearFile(boolean isClearFile) {
        delegate.setClearFile(isClearFile);
    }

    @Override
    public void setClearTrace(boolean isClearTrace) {
        delegate.setClearTrace(isClearTrace);
    }

    @Override
    public boolean openFile(String path) {
        // The boolean is the wrapped launcher's answer to whether the launch started.
        return delegate.openFile(path);
    }

    @Override
    public void setThirdPackage(String thirdPackage) {
        delegate.setThirdPackage(thirdPackage);
    }

    @Override
    public void setSendSaveBroadcast(boolean isSendSaveBroadcast) {
        delegate.setSendSaveBroadcast(isSendSaveBroadcast);
    }

    @Override
    public void setSendCloseBroadcast(boolean isSendCloseBroadcast) {
        delegate.setSendCloseBroadcast(isSendCloseBroadcast);
    }

    @Override
    public void setViewProgress(float viewProgress) {
        delegate.setViewProgress(viewProgress);
    }

    @Override
    public void setOpenMode(int openMode) {
        delegate.setOpenMode(openMode);
    }
}
