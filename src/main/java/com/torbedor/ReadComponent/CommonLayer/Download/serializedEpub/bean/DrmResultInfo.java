/*
 * Plain result holder for a DRM check, built through one of two constructors; it is neither
 * Parcelable nor annotated for JSON. The five-argument constructor leaves msgType at 0, while the
 * six-argument one sets it. toString prints mStatus under the label "status".
 */
package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

public class DrmResultInfo {
    public int code;
    public String msg;
    public int bookId;
    public int chapterId;
    public int msgType;
    public int mStatus;

    @Override
    public String toString() {
        return "DrmResultInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", bookId=" + bookId +
                ", chapterId=" + chapterId +
                ", msgType=" + msgType +
                ", status=" + mStatus +
                '}';
    }

    public DrmResultInfo(int code, String msg, int bookId, int chapterId, int status) {
        this.code = code;
        this.msg = msg;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.mStatus = status;
    }

    public DrmResultInfo(int code, String msg, int bookId, int chapterId, int msgType, int status) {
        this.code = code;
        this.msg = msg;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.msgType = msgType;
        this.mStatus = status;
    }
}
