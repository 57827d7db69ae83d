/*
 * Parses chapter summary audio responses and groups each chapter's flat caption list into
 * paragraphs for playback display. The outer setCaptionsParagraphEntries first drops chapters that
 * lack captions, duration or caption items. It then asks each remaining chapter's captions to
 * group themselves. Grouping walks the captions in order, skipping empty text, and starts a new
 * paragraph whenever paragraphNo differs from the previous kept caption. Results accumulate in
 * captionsParagraphEntries, which is never cleared, so grouping should run once per parsed
 * response.
 */
package com.torbedor.iReader.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.tools.Util;

import captions.CaptionEntry;
import captions.CaptionsParagraphEntry;

import java.util.ArrayList;
import java.util.Iterator;

public class ChapterSummaryTTSResBean  extends BaseResBean {


    @JSONField(name = "data")
    public ArrayList<ChapterSummaryTTSBean> data;

    public  static class  ChapterSummaryTTSBean{
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "book_ext_id")
        public String bookExtId;
        @JSONField(name = "chapter_seq")
        public int chapterSeq;
        @JSONField(name = "duration")
        public int duration;
        @JSONField(name = "audio_url")
        public String audioUrl;
        @JSONField(name = "captions")
        public ChapterCaptionsBean captions;
        @JSONField(name = "created_at")
        public String createdAt;
        @JSONField(name = "updated_at")
        public String updatedAt;

        @JSONField(name = "title")
        public String title;


        public static class ChapterCaptionsBean {
            @JSONField(name = "Caption")
            public ArrayList<ChapterCaptionBean> captionList;

            /**
             * Derived paragraph groups, appended to by setCaptionsParagraphEntries; calling it
             * twice duplicates them.
             */
            public ArrayList<CaptionsParagraphEntry> captionsParagraphEntries = new ArrayList<>();

            public void setCaptionsParagraphEntries() {
                CaptionsParagraphEntry captionsEntries = null;
                ArrayList<CaptionEntry> captionEntries = null;
                ChapterCaptionBean lastChapterCaptionBean = null;
                // captionList must be non-null; the outer method removes chapters whose list is
                // empty before calling this.
                for (ChapterCaptionBean captionBean : captionList) {
                    // Skipped captions do not update lastChapterCaptionBean, so the paragraph
                    // check compares against the last kept caption.
                    if(TextUtils.isEmpty(captionBean.text)){
                        continue;
                    }
                    CaptionEntry tempCaptionsEntry = new CaptionEntry();
                    tempCaptionsEntry.setBeginTime(captionBean.beginTime);
                    tempCaptionsEntry.setEndTime(captionBean.endTime);
                    tempCaptionsEntry.setText(captionBean.text);

                    if (lastChapterCaptionBean != null) {
                        // For example, paragraph numbers 1, 1, 2 give [[a, b], [c]]; only
                        // neighbours are compared, so 1, 2, 1 gives three paragraphs.
                        if (lastChapterCaptionBean.paragraphNo != captionBean.paragraphNo) {
                            //段落结束
                            captionsEntries.setCaptionEntries(captionEntries);
                            this.captionsParagraphEntries.add(captionsEntries);
                            captionsEntries = null;
                            captionEntries = null;
                        }
                    }

                    // Fresh containers are created after a paragraph is flushed, or for the first
                    // kept caption.
                    if (captionEntries == null) {
                        captionEntries = new ArrayList<>();
                    }
                    if (captionsEntries == null) {
                        captionsEntries = new CaptionsParagraphEntry();
                    }


                    captionEntries.add(tempCaptionsEntry);
                    lastChapterCaptionBean = captionBean;
                }
                // Flushes the last open paragraph; if every caption had empty text, nothing was
                // opened and nothing is added.
                if (captionsEntries != null && !captionEntries.isEmpty()) {
                    captionsEntries.setCaptionEntries(captionEntries);
                    this.captionsParagraphEntries.add(captionsEntries);
                }
            }

            public static class ChapterCaptionBean {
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



    /**
     * 移除没有字幕或时长的章节后，为其余章节设置captionsParagraphEntries
     */
    public void setCaptionsParagraphEntries(){

        // data must be non-null here.
        Iterator<ChapterSummaryTTSBean> iterator = data.iterator();
        while (iterator.hasNext()) {
            ChapterSummaryTTSBean chapterSummaryTTSBean = iterator.next();
            // 检查条件
            if (chapterSummaryTTSBean.captions == null || chapterSummaryTTSBean.duration == 0 || Util.isEmpty(chapterSummaryTTSBean.captions.captionList)) {
                iterator.remove(); // 安全删除元素
            }
        }

        // Every chapter left after filtering gets its paragraphs built.
        for(ChapterSummaryTTSBean chapterSummaryTTSBean : data){
            if (chapterSummaryTTSBean.captions != null) {
                chapterSummaryTTSBean.captions.setCaptionsParagraphEntries();
            }
        }



    }


}
