package com.torbedor.iReader.cartoon;

/**
 * Writes a page list back as the JSON it was read from, with its time stamp.
 */
public class PaintListWriter {

    private PaintListWriter() {
    }

    public static String toJson(PaintList list) {
        list.fields.put("timeStamp", list.timeStamp);
        return list.fields.toJSONString();
    }
}
