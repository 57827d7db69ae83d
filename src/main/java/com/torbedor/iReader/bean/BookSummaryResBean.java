/*
 * Response bean carrying a whole-book summary under data: the book's external id, the full summary
 * text and its created and updated timestamps as strings.
 */
package com.torbedor.iReader.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BookSummaryResBean  extends BaseResBean {

    @JSONField(name = "data")
    public BookSummaryBean data;

    public  static class  BookSummaryBean{
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "book_ext_id")
        public String bookExtId;
        @JSONField(name = "full_summary")
        public String fullSummary;
        @JSONField(name = "created_at")
        public String createdAt;
        @JSONField(name = "updated_at")
        public String updatedAt;
    }

}
