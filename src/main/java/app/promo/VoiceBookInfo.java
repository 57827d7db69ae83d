/*
 * fastjson-mapped audio-book info returned by the related-book request. Its helpers read the flag
 * fields and compare this book with VoicePlayer's current state.
 */
package app.promo;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.iReader.voice.media.VoicePlayer;

/**
 * 描述：语音书籍信息model
 */
public class VoiceBookInfo {

    @JSONField(name = "bookId")
    public String bookId;

    @JSONField(name = "bookName")
    public String bookName;

    @JSONField(name = "autoPlay")
    public int autoPlay;

    @JSONField(name = "player")
    public String player;

    @JSONField(name = "picUrl")
    public String picUrl;

    @JSONField(name = "audioType")
    public int audioType;

    @JSONField(name = "invite")
    public InviteInfo invite;

    @JSONField(name = "isListenRead")
    public int isListenRead;

    @JSONField(name = "pv")
    public String pv;

    /**
     * True only when autoPlay is 1.
     */
    public boolean isAutoPlay() {
        return autoPlay == 1;
    }

    public boolean hasPlayableChapter() {
        VoicePlayer voicePlayer = VoicePlayer.getInstance();
        // Looks up the player's saved chapter by the numeric book id; it counts as playable when
        // the chapter id or the saved position is positive.
        ChapterBean bean = voicePlayer.getChapterBean(Integer.valueOf(bookId));
        if (bean != null && (bean.getChapterId() > 0 || bean.mPosition > 0)) {
            return true;
        }
        return false;
    }

    public boolean isListenReadEnabled() {
        // isListenReadEnabled is true only for 2 and isListenReadDisabled only for 1. Any other
        // value, such as the default 0, makes both false.
        return isListenRead == 2;
    }

    public boolean isListenReadDisabled() {
        return isListenRead == 1;
    }

    //判断是否为当前书籍
    public boolean isCurrentBook() {
        if (TextUtils.isEmpty(bookId)) {
            return false;
        }
        VoicePlayer voicePlayer = VoicePlayer.getInstance();
        // True only when the player state is 3, a book is loaded, and the current chapter's
        // numeric book id prints equal to bookId. For example, mBookId 123 matches "123" but not
        // "0123".
        if (voicePlayer.getState() == 3 && voicePlayer.currentBook != null) {
            ChapterBean currentChapter = voicePlayer.currentChapter;
            if (currentChapter != null && String.valueOf(currentChapter.mBookId).equals(bookId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Invitation link and text nested under "invite".
     */
    public static class InviteInfo {
        @JSONField(name = "url")
        public String url;

        @JSONField(name = "content")
        public String content;
    }
}
