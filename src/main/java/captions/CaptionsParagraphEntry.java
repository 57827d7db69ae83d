package captions;

import java.util.ArrayList;

/**
 * The captions of one paragraph of a chapter's spoken summary, in order.
 */
public class CaptionsParagraphEntry {
    private ArrayList<CaptionEntry> captionEntries;

    public void setCaptionEntries(ArrayList<CaptionEntry> captionEntries) {
        this.captionEntries = captionEntries;
    }
}
