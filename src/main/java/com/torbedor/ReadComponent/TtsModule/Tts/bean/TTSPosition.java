/*
 * Marks a span of text by start and end position strings, with flags and start and end progress
 * values for a span that crosses a page.
 */
package com.torbedor.ReadComponent.TtsModule.Tts.bean;

public class TTSPosition {

    public String positionStart;

    public String positionEnd;

    public boolean acrossPage;

    public boolean hasAcrossPage;

    public float acrossProgressS;

    public float acrossProgressE;


    public TTSPosition(String positionStart, String positionEnd) {
        this.positionStart = positionStart;
        this.positionEnd = positionEnd;
    }

    /**
     * Only acrossPage has a setter. The other cross-page fields are written directly.
     */
    public void setAcrossPage(boolean acrossPage) {
        this.acrossPage = acrossPage;
    }
}
