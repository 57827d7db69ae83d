/*
 * Response bean for a book summary's spoken audio: an audio URL and a duration, plus captions.
 * Each caption carries begin and end times, a paragraph number, its display text and its origin
 * text.
 */
package com.torbedor.iReader.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BookSummaryTTSResBean extends BaseResBean{

    @JSONField(name = "data")
    public BookSummaryTTSBean data;

    public  static class  BookSummaryTTSBean{
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "book_ext_id")
        public String bookExtId;
        @JSONField(name = "audio_url")
        public String audioUrl;
        @JSONField(name = "duration")
        public int duration;
        @JSONField(name = "created_at")
        public String createdAt;
        @JSONField(name = "updated_at")
        public String updatedAt;
        @JSONField(name = "captions")
        public BookCaptionsBean captions;

        public static class BookCaptionsBean {
            /**
             * The JSON key here is capitalised "Caption", unlike the snake_case keys used
             * elsewhere.
             */
            @JSONField(name = "Caption")
            public List<BookCaptionBean> captionList;

            public static class BookCaptionBean {
                @JSONField(name = "begin_time")
                public int beginTime;
                @JSONField(name = "end_time")
                public int endTime;
                @JSONField(name = "paragraph_no")
                public int paragraphNo;
                @JSONField(name = "text")
                public String text;
                @JSONField(name = "origin_text")
                public String originText;
            }
        }

    }

}
