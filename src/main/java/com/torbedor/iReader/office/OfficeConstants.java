/*
 * Holds the extra keys shared by WpsLauncher, which puts options into the launch bundle, and
 * OfficeCloseReceiver, which reads the close broadcast. It also holds the viewer's package and
 * activity names used for the explicit launch intent. The fields are protected, so only this
 * package and subclasses read them, while getWpsPackageName exposes the package name to other
 * code.
 */
package com.torbedor.iReader.office;

public class OfficeConstants {
    protected final static String openModeKey = "OpenMode";
    protected final static String sendSaveBroadcastKey = "SendSaveBroad";
    protected final static String sendCloseBroadcastKey = "SendCloseBroad";
    /**
     * Sent in the launch bundle and read back from the close broadcast to decide whether the
     * broadcast belongs to this app.
     */
    protected final static String thirdPackageKey = "ThirdPackage";
    protected final static String clearBufferKey = "ClearBuffer";
    protected final static String clearTraceKey = "ClearTrace";
    protected final static String clearFileKey = "ClearFile";
    protected final static String viewProgressKey = "ViewProgress";
    protected final static String autoJumpKey = "AutoJump";
    protected final static String savePathKey = "SavePath";
    protected final static String viewScaleKey = "ViewScale";
    protected final static String viewScrollXKey = "ViewScrollX";
    protected final static String viewScrollYKey = "ViewScrollY";
    protected final static String closeFileKey = "CloseFile"; // 关闭的文档路径key

    /**
     * Together with wpsActivityName, forms the explicit component that WpsLauncher.openFile
     * targets.
     */
    protected final static String wpsPackageName = "cn.wps.moffice_eng";
    protected final static String wpsActivityName = "cn.wps.moffice.documentmanager.PreStartActivity2";

    public static String getWpsPackageName() {
        return wpsPackageName;
    }

}
