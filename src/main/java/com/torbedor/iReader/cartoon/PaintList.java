package com.torbedor.iReader.cartoon;

import com.alibaba.fastjson.JSONObject;

/**
 * A cartoon's page list file (kept under PATH.getPaintListPath(key)), with the time it was last
 * used. The file's other fields are kept as read, so writing it back loses none.
 */
public class PaintList {

    public long timeStamp;

    final JSONObject fields;

    PaintList(JSONObject fields) {
        this.fields = fields;
        this.timeStamp = fields.getLongValue("timeStamp");
    }
}
