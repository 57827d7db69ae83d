/*
 * Starts the WPS viewer activity for a local file through an explicit intent that carries options
 * gathered by the setters. The setters only store fields. openFile checks that the file exists,
 * puts the mode name and flags into a Bundle and attaches a FileProvider content URI on Android
 * 7.0 and later, or a file URI before. It starts the activity from the current activity when one
 * exists, otherwise from the stored context. It returns false when the file is missing, the
 * provider rejects it or no activity matches.
 */
package com.torbedor.iReader.office;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.tools.LOG;

import java.io.File;

public class WpsLauncher implements OfficeSettings {
    /**
     * Used to build the content URI and as the fallback for starting the activity when there is no
     * current activity.
     */
    private final Context context;
    private int openMode;
    private boolean sendSaveBroadcast;
    private boolean sendCloseBroadcast;
    private String thirdPackage;
    private boolean clearBuffer;
    private boolean clearTrace;
    private boolean clearFile;
    private float viewProgress;
    private boolean autoJump;

    private String savePath;
    private float viewScale;
    private int viewScrollX;
    private int viewScrollY;
    private String filePath;

    /**
     * Defaults are Normal mode, no broadcasts, no clearing, a scale of 1.0 and empty paths.
     */
    public WpsLauncher(Context context) {
        this.openMode = 0;
        this.sendSaveBroadcast = false;
        this.sendCloseBroadcast = false;
        this.thirdPackage = "";
        this.clearBuffer = false;
        this.clearTrace = false;
        this.clearFile = false;
        this.viewProgress = 0f;
        this.autoJump = false;
        this.savePath = "";
        this.viewScale = 1f;
        this.viewScrollX = 0;
        this.viewScrollY = 0;
        this.filePath = "";
        this.context = context;
    }

    @Override
    public void setClearBuffer(boolean isClearBuffer) {
        this.clearBuffer = isClearBuffer;
    }

    @Override
    public void setAutoJump(boolean isAutoJump) {
        this.autoJump = isAutoJump;
    }

    @Override
    public void setViewScale(int viewScale) {
        // Converts an integer percent into a factor: 125 becomes 1.25.
        this.viewScale = (float) viewScale / 100.0f;
    }

    @Override
    public void setViewScrollX(int viewScrollX) {
        this.viewScrollX = viewScrollX;
    }

    @Override
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    @Override
    public void setViewScrollY(int viewScrollY) {
        this.viewScrollY = viewScrollY;
    }

    @Override
    public void setClearFile(boolean isClearFile) {
        this.clearFile = isClearFile;
    }

    @Override
    public void setClearTrace(boolean isClearTrace) {
        this.clearTrace = isClearTrace;
    }

    @Override
    public boolean openFile(String path) {
        this.filePath = path;
        File file = new File(this.filePath);
        // 文件必须存在
        if (!file.exists())
            return false;
        // Options travel in a Bundle that is attached to the intent with putExtras after the URI
        // is set.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Translated to the viewer's mode name, so unknown ints become "Normal".
        bundle.putString(OfficeConstants.openModeKey, getOpenModeName(this.openMode)); // 参数1：设置打开模式
        bundle.putBoolean(OfficeConstants.sendSaveBroadcastKey, this.sendSaveBroadcast); // 参数2：设置是否发送保存文档的广播
        bundle.putBoolean(OfficeConstants.sendCloseBroadcastKey, this.sendCloseBroadcast); // 参数3：设置是否发送关闭文档的广播
        bundle.putString(OfficeConstants.thirdPackageKey, this.thirdPackage); // 参数4：设置发送关闭或者保存broadcast包名，用于区别是否是第三方发的广播
        bundle.putBoolean(OfficeConstants.clearBufferKey, this.clearBuffer); // 参数5：设置重新打开文档时是否清除上一次浏览记录
        bundle.putBoolean(OfficeConstants.clearTraceKey, this.clearTrace); // 参数6：设置是否清除阅读记录，是否清除阅读记录，默认为false，当为true是不保存阅读记录
        bundle.putBoolean(OfficeConstants.clearFileKey, this.clearFile); // 参数7：设置true，每次打开清空文件然后在预览
        bundle.putBoolean(OfficeConstants.autoJumpKey, this.autoJump); // 参数8：设置是否自动阅读到标签点，当为true是自动阅读到标签点
        // The save path is sent only when non-empty, so the viewer receives no SavePath key
        // otherwise.
        if (!TextUtils.isEmpty(this.savePath)) {
            bundle.putString(OfficeConstants.savePathKey, this.savePath);
        }

        // FileProvider.getUriForFile throws IllegalArgumentException when no provider with this
        // authority covers the file's directory. That case is caught below and reported as false.
        String internalPath = "com.vellelor.xingmei.provider";
        // Needed when the start falls back to a non-Activity context, which cannot start an
        // activity without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.intent.action.VIEW");
        intent.setClassName(OfficeConstants.wpsPackageName, OfficeConstants.wpsActivityName);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                Uri contentUri = FileProvider.getUriForFile(context, internalPath, file);
                intent.setData(contentUri);
            } catch (IllegalArgumentException e) {
                LOG.e(e);
                return false;
            }
        } else {
            intent.setData(Uri.fromFile(file));
        }
        intent.putExtras(bundle);
        // Only ActivityNotFoundException is caught, so any other exception from starting the
        // activity reaches the caller.
        try {
            if (APP.getCurrActivity() != null) {
                // Any result returns to this activity's onActivityResult under request code 8464.
                APP.getCurrActivity().startActivityForResult(intent, 8464);
            } else {
                context.startActivity(intent);
            }
            // True means the start call returned without error, not that the viewer opened the
            // document.
            return true;
        } catch (ActivityNotFoundException e) {
            LOG.e(e);
            return false;
        }
    }

    @Override
    public void setThirdPackage(String thirdPackage) {
        this.thirdPackage = thirdPackage;
    }

    @Override
    public void setSendSaveBroadcast(boolean isSendSaveBroadcast) {
        this.sendSaveBroadcast = isSendSaveBroadcast;
    }

    @Override
    public void setSendCloseBroadcast(boolean isSendCloseBroadcast) {
        this.sendCloseBroadcast = isSendCloseBroadcast;
    }

    @Override
    public void setViewProgress(float viewProgress) {
        this.viewProgress = viewProgress;
    }

    @Override
    public void setOpenMode(int openMode) {
        this.openMode = openMode;
    }

    /**
     * Any value outside MODE_NORMAL to MODE_SAVE_ONLY keeps the initial "Normal".
     */
    private String getOpenModeName(int openMode) {
        String mode = "Normal";
        switch (openMode) {
            case OfficeSettings.MODE_NORMAL:
                mode = "Normal";
                break;
            case OfficeSettings.MODE_READ_ONLY:
                mode = "ReadOnly";
                break;
            case OfficeSettings.MODE_READ_MODE:
                mode = "ReadMode";
                break;
            case OfficeSettings.MODE_SAVE_ONLY:
                mode = "SaveOnly";
                break;
        }
        return mode;
    }
}
