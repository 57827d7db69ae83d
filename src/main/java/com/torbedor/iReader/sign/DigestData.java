package com.torbedor.iReader.sign;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The shelf header's digest: what the header shows next to the read time. mDataType says which
 * entry is filled (1 marks the sign calendar); isDefault marks placeholder data.
 */
public class DigestData implements Serializable {
    private static final long serialVersionUID = 1L;

    @JSONField(name = "isDefault")
    public boolean isDefault;
    @JSONField(name = "dataType")
    public int mDataType;
    @JSONField(name = "recStreamer")
    public LiveRoomInfo mBookShelfRecStreamer;
    @JSONField(name = "manorInfo")
    public TipInfo mBookShelfManorInfo;
    @JSONField(name = "recInfo")
    public LiveRoomInfo mBookShelfRecInfo;
}
