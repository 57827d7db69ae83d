package com.torbedor.iReader.batch.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A club (audio) album as cached by the club pages.
 */
public class ClubAlbumItem {

    @JSONField(name = "id")
    public int mAlbumId;
    @JSONField(name = "name")
    public String mAlbumName;
    @JSONField(name = "issues")
    public int mAudioMaxCount;
    @JSONField(name = "cover")
    public String mPicUrl;
    @JSONField(name = "coverSquare")
    public String mCoverPic;
    @JSONField(name = "speakerName")
    public String mPlayer;
    /**
     * Downloaded audio count.
     */
    public int count;
    /**
     * Storage the downloaded audio takes, in bytes.
     */
    public long storageSpace;
}
