package captions;

/**
 * One caption of a chapter's spoken summary: its text and when it is spoken (ms from the start).
 */
public class CaptionEntry {
    private int beginTime;
    private int endTime;
    private String text;

    public void setBeginTime(int beginTime) {
        this.beginTime = beginTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public void setText(String text) {
        this.text = text;
    }
}
