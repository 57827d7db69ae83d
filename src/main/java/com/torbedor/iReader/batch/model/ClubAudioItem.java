package com.torbedor.iReader.batch.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One audio of a club album as cached by the club pages.
 */
public class ClubAudioItem {

    @JSONField(name = "programId")
    public int mAudioId;
    @JSONField(name = "programName")
    public String mAudioName;
    /**
     * Length in seconds.
     */
    @JSONField(name = "programDuration")
    public int mDuration;
    @JSONField(name = "programSize")
    public long mSize;
    @JSONField(name = "isFree")
    public boolean mIsFree;
}
