package com.torbedor.iReader.idea.bean;

/**
 * A marked passage of a book: its start and end positions, the marked text and the reader's
 * remark.
 */
public class HighlightItem {

    public String positionS;
    public String positionE;
    public String summary;
    public String remark;
}
