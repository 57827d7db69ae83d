/*
 * Describes an audio book and chapter to open, whether to start TWS, and a related book id, audio
 * type and extra JSON string. It is filled by fastjson using snake_case keys and passed between
 * components as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order and types.
 */
package com.torbedor.ReadComponent.CommonLayer.Download.serializedEpub.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class TwsInfo implements Parcelable {

    @JSONField(name = "audio_book_id")
    public int audioId;
    @JSONField(name = "audio_chapter_id")
    public int chapterId;
    @JSONField(name = "start_tws")
    public boolean enterTws;
    @JSONField(name = "relation_book_id")
    public String mRelationBookId;
    @JSONField(name = "audio_audio_type")
    public int mAudioType;
    @JSONField(name = "ext_json")
    public String mExtJson;
    public TwsInfo() {
    }

    @Override
    public String toString() {
        return "TwsInfo{" +
                "audioId=" + audioId +
                ", chapterId=" + chapterId +
                ", enterTws=" + enterTws +
                ", relationBookId=" + mRelationBookId +
                ", audioType=" + mAudioType +
                ", mDetailDataJson=" + mExtJson +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.audioId);
        dest.writeInt(this.chapterId);
        // Parcel has no boolean write here, so true is stored as byte 1 and false as 0.
        dest.writeByte(this.enterTws ? (byte) 1 : (byte) 0);
        dest.writeString(this.mRelationBookId);
        dest.writeInt(this.mAudioType);
        dest.writeString(this.mExtJson);
    }

    protected TwsInfo(Parcel in) {
        this.audioId = in.readInt();
        this.chapterId = in.readInt();
        // Any nonzero byte reads back as true, matching the 1/0 written above.
        this.enterTws = in.readByte() != 0;
        this.mRelationBookId = in.readString();
        // The int audio type sits between the two strings, so reordering either side breaks every
        // field after it.
        this.mAudioType = in.readInt();
        this.mExtJson = in.readString();
    }

    public static final Parcelable.Creator<TwsInfo> CREATOR = new Parcelable.Creator<TwsInfo>() {
        @Override
        public TwsInfo createFromParcel(Parcel source) {
            return new TwsInfo(source);
        }

        @Override
        public TwsInfo[] newArray(int size) {
            return new TwsInfo[size];
        }
    };
}
