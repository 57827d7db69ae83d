package com.torbedor.iReader.cloud3.vo;

import org.json.JSONObject;

/**
 * One book of the user's cloud shelf as the server lists it (the "bookbase" fields).
 */
public class CloudBookRecord {

    public String name;
    public int type;
    public String readPosition;
    public float readPercent;
    public String bookId;
    public long updateTime;
    public int markNum;
    public int noteNum;
    public int noteScaleNum;
    /** 0: removed from the cloud shelf */
    public int state;

    public void parse(JSONObject json) {
        name = json.optString("name", "");
        type = json.optInt("type");
        readPosition = json.optString("readpostion", "");
        readPercent = (float) json.optDouble("readpercent", 0);
        bookId = json.optString("bookid", "");
        updateTime = json.optLong("updatetime");
        markNum = json.optInt("marknum");
        noteNum = json.optInt("notenum");
        noteScaleNum = json.optInt("noteScaleNum");
        state = json.optInt("state", 1);
    }
}
