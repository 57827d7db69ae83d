/*
 * Serializable model of a player page: a header block with the voice, book and chapter shown, plus
 * two recommendation blocks. VoicePlay and RecommendBean extend HolderBean and return distinct
 * holder-type keys, so both can sit in one row list and be told apart by type. RecommendItemBean,
 * OtherInfo and BannerInfo are plain field groups. Every field is public and mutable.
 */
package com.torbedor.ReadComponent.TtsModule.Tts.bean;

import java.io.Serializable;
import java.util.List;

public class TTSPlayPage implements Serializable {

    public VoicePlay playInfo;

    public RecommendBean bookTypeRecommend;

    public RecommendBean recommendBook;

    public static class VoicePlay extends HolderBean implements Serializable {
        public String voiceName;
        public String bookName;
        public String chapterName;

        public boolean isForbidTTS;

        public boolean isShowManRead;

        public int manReadId;

        public String bookId;

        public String bookCoverUrl;

        public boolean isInBookShelf;

        @Override
        public String getHolderType() {
            // Key that marks this block as the player header row.
            return "type_player_header";
        }
    }

    public static class RecommendItemBean implements Serializable {
        public String cover;
        public String name;
        public String id;
        public String author;
        public String bookDesc;
        public String url;

        public String icon;
    }

    public static class OtherInfo implements Serializable {
        public boolean isFree;
        public String encStr;

        public int listenBookId;

        public String listenBookUrl;
    }

    public static class BannerInfo implements Serializable {
        public long id;
        public String url;
        public String content;
    }

    public static class RecommendBean extends HolderBean implements Serializable {

        public String title;

        /**
         * Items of the block. Each item's url and id are used when a recommended book is clicked.
         */
        public List<RecommendItemBean> books;

        public boolean isBookRecommend;

        public boolean isShowMoreBooks;

        public String extType;

        @Override
        public String getHolderType() {
            // Key shared by both recommendation fields of the page, so both render as the same row
            // type.
            return "type_player_recommend";
        }
    }

}
