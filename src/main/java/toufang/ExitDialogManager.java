package toufang;

/**
 * What the ad campaign (toufang) that brought the reader tells the reading page: the head float's
 * title and jump text, the cover to show and the chapter to jump to. Null until a campaign set
 * them.
 */
public class ExitDialogManager {

    public static String titleText;
    public static String jumpText;
    public static String coverUrl;
    public static Integer jumpChapterIndex;

    public static String getCoverUrl() {
        return coverUrl;
    }

    public static Integer getJumpChapterIndex() {
        return jumpChapterIndex;
    }
}
