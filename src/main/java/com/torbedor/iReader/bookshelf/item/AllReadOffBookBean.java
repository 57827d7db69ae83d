/*
 * Holds one page of book read-state results as a Serializable bean: a query time, a list of book
 * id and status pairs, and paging counters. The toString methods print snake-case labels, and the
 * outer one prints the list through each StateData's own toString.
 */
package com.torbedor.iReader.bookshelf.item;

import java.io.Serializable;
import java.util.List;

public class AllReadOffBookBean implements Serializable {

    public int queryTime;

    /**
     * Each entry pairs a book id with its read status; the list can be null if it was never set.
     */
    public List<StateData> data;

    public PageInfo pageInfo;


    public static class StateData implements Serializable {
        //书籍id
        public int bookId;
        //书籍阅读状态 0-未读，1-已读
        public int status;

        @Override
        public String toString() {
            return "stateData{" +
                    "book_id=" + bookId +
                    ", status=" + status +
                    '}';
        }
    }

    /**
     * Paging counters for the result page; the class itself does no checks on their ranges.
     */
    public static class PageInfo implements Serializable {
        public int totalPage;
        public int currentPage;
        public int pageSize;

        @Override
        public String toString() {
            return "PageInfo{" +
                    "current_page=" + currentPage +
                    ", page_size=" + pageSize +
                    ", total_page=" + totalPage +
                    '}';
        }
    }

    /**
     * Prints data and pageInfo through their own toString methods, so a null list or page shows as
     * "null".
     */
    @Override
    public String toString() {
        return "AllReadOffBookBean{" +
                "query_time=" + queryTime +
                ", data=" + data +
                ", page_info=" + pageInfo +
                '}';
    }
}
