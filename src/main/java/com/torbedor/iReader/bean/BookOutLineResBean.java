/*
 * Parses a book outline response and flattens it for display. build() walks data in order and
 * appends each chapter entry to outLineBeans. When a chapter is permitted and has sub-outlines,
 * they follow it in the list. Each sub-outline inherits the chapter's book id, sequence, enc
 * string and permission, and is tagged with its position in the group. The same sub-outlines are
 * also stored per chapterSeq for lookup. build must run after parsing before outLineBeans or
 * getChapterOutLineList hold anything.
 */
package com.torbedor.iReader.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.JNI.runtime.LayoutCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookOutLineResBean extends BaseResBean{
    @JSONField(name = "data")
    public List<BookOutLineBean> data;

    /**
     * Derived flat list mixing chapter entries and their sub-outlines, refilled by build.
     */
    public List<BaseOutLineBean> outLineBeans = new ArrayList<>();


    /**
     * Values for ChapterOutlineBean.outPosition, marking a sub-outline's place within its
     * chapter's group.
     */
    public static final int OUTLINE_TOP=0;
    public static final int OUTLINE_MIDDLE=1;
    public static final int OUTLINE_BOTTOM=2;



    public static class BookOutLineBean extends BaseOutLineBean{
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "outlines")
        public ChapterOutlinesBean outlines;

       public static class ChapterOutlinesBean{
            @JSONField(name = "outline")
            public List<ChapterOutlineBean> outlineList;
        }

        @JSONField(name = "created_at")
        public String createdAt;
        @JSONField(name = "updated_at")
        public String updatedAt;

    }

    /**
     * build clears outLineBeans but not this map; each permitted chapter's list replaces the one
     * stored under its chapterSeq.
     */
    public HashMap<Integer,List<ChapterOutlineBean>> chapterOutLineMap = new HashMap<>();

    public static class BaseOutLineBean{
        @JSONField(name = "book_ext_id")
        public String bookExtId;
        @JSONField(name = "title")
        public String title;
        @JSONField(name = "is_permission")
        public  boolean isPermission;
        @JSONField(name = "chapter_seq")
        public int  chapterSeq;
        @JSONField(name = "enc_str")
        public String encStr;
        public String position;

    }

    public static class ChapterOutlineBean extends BaseOutLineBean{
        @JSONField(name = "summary")
        public String summary;
        @JSONField(name = "begin_content")
        public String beginContent;

        /**
         * One of the OUTLINE_ constants, assigned by build.
         */
        public int  outPosition;

    }



    /**
     * Returns null when no list was stored for the chapter, for example when it lacked permission.
     */
    public List<ChapterOutlineBean> getChapterOutLineList(int chapterSeq){
        return chapterOutLineMap.get(chapterSeq);
    }

    public void build(){
        // Same as build(LayoutCore) called with no layout core.
        build(null);
    }


    public void build(LayoutCore mLayoutCore) {
        //清空列表
        outLineBeans.clear();

        if(data!=null && data.size()>0){
            //遍历几个大纲列表
            for (int i = 0; i < data.size(); i++) {
                BookOutLineBean bookOutLineBean = data.get(i);
                if(bookOutLineBean!=null){
                    outLineBeans.add(bookOutLineBean);

                    // Chapters without permission are still listed, but without their
                    // sub-outlines.
                    if(bookOutLineBean.outlines!=null && bookOutLineBean.outlines.outlineList!=null && bookOutLineBean.isPermission){
                        List<ChapterOutlineBean> tempList = new ArrayList<>();
                        for (int j = 0; j < bookOutLineBean.outlines.outlineList.size(); j++) {
                            ChapterOutlineBean chapterOutlineBean = bookOutLineBean.outlines.outlineList.get(j);
                            //将BookOutLineBean 某些属性赋值给各自的子大纲
                            chapterOutlineBean.bookExtId = bookOutLineBean.bookExtId;
                            chapterOutlineBean.chapterSeq = bookOutLineBean.chapterSeq;
                            chapterOutlineBean.encStr = bookOutLineBean.encStr;
                            chapterOutlineBean.isPermission = bookOutLineBean.isPermission;
                            // The last index is checked first, so a single sub-outline is tagged
                            // BOTTOM, not TOP; with 3 items the tags are TOP, MIDDLE, BOTTOM.
                            if (j == bookOutLineBean.outlines.outlineList.size() - 1) {
                                chapterOutlineBean.outPosition = OUTLINE_BOTTOM;
                            } else if (j == 0) {
                                chapterOutlineBean.outPosition = OUTLINE_TOP;
                            } else {
                                chapterOutlineBean.outPosition = OUTLINE_MIDDLE;
                            }
                            tempList.add(chapterOutlineBean);
                            outLineBeans.add(chapterOutlineBean);
                        }

                        // A later chapter with the same chapterSeq overwrites this entry.
                        chapterOutLineMap.put(bookOutLineBean.chapterSeq,tempList);


                    }

                }


            }



        }
    }




}
