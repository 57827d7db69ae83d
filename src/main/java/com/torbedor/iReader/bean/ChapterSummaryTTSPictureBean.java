/*
 * Response bean listing illustration URLs per chapter summary. The lookup method picks one
 * chapter's URLs by sequence number.
 */
package com.torbedor.iReader.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class ChapterSummaryTTSPictureBean extends BaseResBean{
    @JSONField(name = "data")
    public ArrayList<ChapterSummaryPicture> data;

    public  static class  ChapterSummaryPicture{
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "book_ext_id")
        public String bookExtId;
        @JSONField(name = "chapter_seq")
        public int chapterSeq;
        @JSONField(name = "pic_urls")
        public ArrayList<String> pic_urls;
        @JSONField(name = "created_at")
        public String createdAt;
        @JSONField(name = "updated_at")
        public String updatedAt;
    }

    /**
     * Returns the URLs of the first entry whose chapterSeq matches, or null when none matches.
     * data must be non-null because the loop iterates it directly.
     */
    public ArrayList<String> getPicUrlsByChapterSeq(int chapterSeq){
        ChapterSummaryPicture tempChapterBean = null;
        for(ChapterSummaryPicture chapterSummaryPicture:data){
            if(chapterSummaryPicture.chapterSeq==chapterSeq){
                tempChapterBean = chapterSummaryPicture;
                break;
            }
        }
        if(tempChapterBean!=null){
            return tempChapterBean.pic_urls;
        }
        return null;
    }

}
