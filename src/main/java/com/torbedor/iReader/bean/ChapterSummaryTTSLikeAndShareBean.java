/*
 * Response bean with a chapter summary's social counters: like and share counts, the is_like flag,
 * and the short_reason text mapped to recommendTips.
 */
package com.torbedor.iReader.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class ChapterSummaryTTSLikeAndShareBean extends  BaseResBean{

    @JSONField(name = "data")
    public ChapterSummaryLikeAndShareBean data;

    public  static class ChapterSummaryLikeAndShareBean{
        @JSONField(name = "short_reason")
        public String recommendTips;
        @JSONField(name = "like_num")
        public int likeNum;
        @JSONField(name = "is_like")
        public boolean isLiked;
        @JSONField(name = "share_num")
        public int shareNum;
    }

}
