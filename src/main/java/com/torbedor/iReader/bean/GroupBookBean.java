/*
 * Holds a book group's id, name, cover and total from JSON, plus its ordered list of related book
 * ids. A cursor, curIndex, marks the current book in that list. The navigation helpers read the
 * cursor and its neighbours and return -1 when the list is missing or the index is out of range.
 * The counts are derived from the list size.
 */
package com.torbedor.iReader.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;

public class GroupBookBean {

    @JSONField(name = "id")
    private long  groupId;
    @JSONField(name = "name")
    private String groupName;
    @JSONField(name = "cover")
    private String cover;
    /**
     * Total as reported in JSON, separate from getTotalCanReadCount, which counts the ids actually
     * present.
     */
    @JSONField(name = "total")
    private int total;
    /**
     * Not filled from JSON; starts at 0 and can only be set to non-negative values through
     * setCurIndex.
     */
    private int curIndex;
    @JSONField(name = "relation_book_ids")
    private ArrayList<Integer> bookIds;


    public ArrayList<Integer> getBookIds() {
        return bookIds;
    }

    public String getCover() {
        return cover;
    }

    public int getCurBookId() {
        // Returns -1 when the list is missing or the cursor is past its end.
        if (bookIds == null || curIndex >= bookIds.size()) {
            return -1;
        }
        return bookIds.get(curIndex);
    }

    public int getCurIndex() {
        return curIndex;
    }

    /**
     * Returns 0 when the list is missing, but -1 (from indexOf) when the id is not in the list.
     */
    public int getCurIndexByBookId(int bookId) {
        if (bookIds == null) {
            return 0;
        }
        return bookIds.indexOf(bookId);
    }

    public long getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getNextBookId() {
        int index = curIndex + 1;
        if (bookIds == null || index >= bookIds.size()) {
            return -1;
        }
        return bookIds.get(index);
    }

    public int getPrevBookId() {
        int index = curIndex - 1;
        // Both ends are checked; for example, cursor 0 gives -1.
        if (bookIds == null || index < 0 || index >= bookIds.size()) {
            return -1;
        }
        return bookIds.get(index);
    }

    public int getTotal() {
        return total;
    }

    public int getTotalCanReadCount() {
        if (bookIds == null) {
            return 0;
        }
        return bookIds.size();
    }

    /**
     * Counts the books after bookId, falling back to the cursor when the id is unknown. With ids
     * [10, 20, 30, 40], id 20 gives 4 - 1 - 1 = 2; an unknown id with cursor 3 gives 0. The result
     * is clamped at 0.
     */
    public int getUnReadCount(int bookId) {
        if (bookIds == null) {
            return 0;
        }
        int index = bookIds.indexOf(bookId);
        if (index < 0) {
            index = bookIds.size() - curIndex - 1;
        } else {
            index = bookIds.size() - index - 1;
        }
        index = Math.max(index, 0);
        return index;
    }

    public boolean isFirstBook() {
        if (bookIds == null) {
            return false;
        }
        // A cursor of 0 counts as first even when the list is empty.
        if (curIndex == 0) {
            return true;
        }
        return false;
    }

    public boolean isLastBook() {
        if (bookIds == null) {
            return false;
        }
        // With an empty list, size - 1 is -1, which the cursor never equals.
        if (curIndex == bookIds.size() - 1) {
            return true;
        }
        return false;
    }

    public void setBookIds(ArrayList<Integer> bookIdList) {
        bookIds = bookIdList;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    /**
     * Negative indexes are ignored, but there is no upper bound check.
     */
    public void setCurIndex(int index) {
        if (index < 0) {
            return;
        }
        curIndex = index;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
