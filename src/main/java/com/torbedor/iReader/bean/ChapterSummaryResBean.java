/*
 * Response bean for chapter summaries that accepts the list under either the data or the body key.
 * Each item can build the request URL for fetching its own chapter's summary.
 */
package com.torbedor.iReader.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.tools.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ChapterSummaryResBean extends BaseResBean{

    /**
     * fastjson also fills this field from a "body" key, so both response shapes parse into the
     * same list.
     */
    @JSONField(name = "data",alternateNames = {"body"})
    public ArrayList<ChapterSummaryBean> data;



    public  static class  ChapterSummaryBean{
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "book_id")
        public String bookId;
        @JSONField(name = "book_ext_id")
        public String bookExtId;
        @JSONField(name = "chapter_seq")
        public int chapterSeq;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "duration")
        public int duration;
        @JSONField(name = "free_chapter")
        public int freeChapter;
        @JSONField(name = "chapter_summary")
        public String chapterSummary;

        @JSONField(name = "created_at")
        public String createdAt;
        @JSONField(name = "updated_at")
        public String updatedAt;


        public ChapterSummaryBean data;

        /**
         * Returns an empty string when bookId is missing. Otherwise it sends book_id, the account
         * user name and chapter_seq, plus whatever AccountHelper appends, encodes them after the
         * summary path and passes the result through URL.appendURLParam.
         */
        public String getUrl(){
            if (TextUtils.isEmpty(bookId)) {
                return "";
            }
            HashMap<String,String> params = new HashMap<>();
            params.put("book_id", bookId);
            params.put("usr", Account.getInstance().getUserName());
            params.put("chapter_seq", String.valueOf(chapterSeq));
            AccountHelper.appendAccountParams(params);
            String url = URL.URL_PATH_GET_BOOK_CHAPTER_SUMMARY_CHAPTER + Util.getUrledParamStr(params);
            return URL.appendURLParam(url);
        }
    }

    /**
     * Shape for responses that carry a single summary under body instead of a list.
     */
    public static class  ChapterSummaryBeanBody{
        @JSONField(name = "body")
        public ChapterSummaryBean body;
    }


}
