package com.torbedor.iReader.View.box;

/**
 * A step button at one end of a Line_SeekBar: tapping it moves the level by mAliquotValue.
 */
public class Aliquot {
    public String mText;
    public int mIconId;
    public int mAlign;
    public int mTextSize;
    public int mTextColor;
    public int mAliquotValue;

    public Aliquot(String text, int iconId, int align, int textSize, int textColor) {
        mText = text;
        mIconId = iconId;
        mAlign = align;
        mTextSize = textSize;
        mTextColor = textColor;
    }
}
