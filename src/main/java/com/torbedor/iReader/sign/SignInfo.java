/*
 * Holds a JSON response parsed by fastjson, each field bound to its key through @JSONField. The
 * top level carries display text, images, draw flags, a ComboInfo and taskInfo, a list of SignDay.
 * Each day lists SignTask entries, each pairing a TaskDetail with a TaskGift. All classes are
 * Serializable with fixed serialVersionUIDs, so a parsed object can go through Java serialization.
 * Primitive fields fall back to false or 0 when their key is absent, while the fields initialized
 * to -1 keep that value.
 */
package com.torbedor.iReader.sign;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class SignInfo implements Serializable {
    /**
     * Fixed so that serialized copies stay readable after compatible field changes; each nested
     * class fixes its own.
     */
    private static final long serialVersionUID = 1L;

    @JSONField(name = "name")
    @Nullable
    public String name;
    @JSONField(name = "subName")
    @Nullable
    public String subName;
    @JSONField(name = "backgroundImg")
    @Nullable
    public String backgroundImg;
    /**
     * actId is an int here, while TaskDetail.id is a String; a missing key leaves actId at 0.
     */
    @JSONField(name = "actId")
    public int actId;
    /**
     * 当天可领取
     */
    @JSONField(name = "todayCanDraw")
    public boolean todayCanDraw;
    @JSONField(name = "giftHasDrawn")
    public boolean giftHasDrawn;
    /**
     * Null when the response has no comboInfo object, so callers check it before reading valid or
     * timestamp.
     */
    @JSONField(name = "comboInfo")
    @Nullable
    public ComboInfo comboInfo;
    @JSONField(name = "isShowGraduationImg")
    public boolean isShowGraduationImg;
    /**
     * The graduation flag, day, image and text are separate fields; nothing here ties
     * isShowGraduationImg to graduationImg being present.
     */
    @JSONField(name = "graduationDay")
    public int graduationDay;
    @JSONField(name = "graduationImg")
    @Nullable
    public String graduationImg;
    @JSONField(name = "graduationText")
    @Nullable
    public String graduationText;
    /**
     * 签到任务内容
     */
    @JSONField(name = "taskInfo")
    @Nullable
    public List<SignDay> taskInfo;
    /**
     * Keeps -1 when the key is absent, so that case can be told apart from a real 0.
     */
    @JSONField(name = "subDay")
    public int subDay = -1;

    /**
     * One element of taskInfo. day is kept as a String while configDay is an int, each read
     * straight from its key.
     */
    public static class SignDay implements Serializable {
        private static final long serialVersionUID = 1L;
        @JSONField(name = "img")
        @Nullable
        public String img;
        @JSONField(name = "day")
        @Nullable
        public String day;
        @JSONField(name = "isShow")
        public boolean isShow;
        @JSONField(name = "configDay")
        public int configDay;
        @JSONField(name = "taskList")
        @Nullable
        public List<SignTask> taskList;

        /**
         * Pairs one task with its gift. Either side may be absent in the JSON and then stays null.
         */
        public static class SignTask implements Serializable {
            private static final long serialVersionUID = 1L;
            @JSONField(name = "task")
            @Nullable
            public TaskDetail task;
            @JSONField(name = "gift")
            @Nullable
            public TaskGift gift;

            /**
             * Progress arrives as the ints current and quota, while per, amount and isNewUc stay
             * Strings as sent. Nothing here checks current against quota.
             */
            public static class TaskDetail implements Serializable {
                private static final long serialVersionUID = 1L;
                @JSONField(name = "per")
                @Nullable
                public String per;
                @JSONField(name = "taskTypeStr")
                @Nullable
                public String taskTypeStr;
                @JSONField(name = "type")
                @Nullable
                public String type;
                @JSONField(name = "id")
                @Nullable
                public String id;
                @JSONField(name = "subTitle")
                @Nullable
                public String subTitle;
                @JSONField(name = "name")
                @Nullable
                public String name;
                @JSONField(name = "isFinished")
                public boolean isFinished;
                @JSONField(name = "current")
                public int current;
                @JSONField(name = "quota")
                public int quota;
                @JSONField(name = "vipStatus")
                public int vipStatus;
                @JSONField(name = "url")
                @Nullable
                public String url;
                @JSONField(name = "isNewUc")
                @Nullable
                public String isNewUc;
                /**
                 * Same key as SignInfo.todayCanDraw, read separately for each task.
                 */
                @JSONField(name = "todayCanDraw")
                public boolean todayCanDraw;
                /**
                 * 任务礼物领取后为true
                 */
                @JSONField(name = "giftHasDraw")
                public boolean giftHasDraw;
                @JSONField(name = "amount")
                @Nullable
                public String amount;
            }

            /**
             * The Java field buttonText is bound to the lowercase key buttontext. remainNum keeps
             * -1 when its key is missing, as subDay does.
             */
            public static class TaskGift implements Serializable {
                private static final long serialVersionUID = 1L;
                /**
                 * 任务礼物ID
                 */
                @JSONField(name = "id")
                public int id;
                /**
                 * 任务礼物名称
                 */
                @JSONField(name = "name")
                @Nullable
                public String name;
                /**
                 * 达成要求值 (周期限定)
                 */
                @JSONField(name = "periodCount")
                public int periodCount;
                /**
                 * 周期内任务是否完成
                 */
                @JSONField(name = "isFinished")
                public boolean isFinished;
                /**
                 * 是否奖励已领取
                 */
                @JSONField(name = "isRewarded")
                public boolean isRewarded;
                /**
                 * 是否当前可领取礼物
                 */
                @JSONField(name = "canDrawed")
                public boolean canDrawed;
                /**
                 * 任务按钮文本
                 */
                @JSONField(name = "buttontext")
                @Nullable
                public String buttonText;
                /**
                 * 领取请求地址
                 */
                @JSONField(name = "fetchUrl")
                @Nullable
                public String fetchUrl;
                @JSONField(name = "giftType")
                @Nullable
                public String giftType;
                /**
                 * 礼物剩余个数
                 */
                @JSONField(name = "remainNum")
                public int remainNum = -1;
            }
        }
    }

    /**
     * timestamp is a long, while nowTime keeps its value as text; valid falls back to false when
     * absent.
     */
    public static class ComboInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        @JSONField(name = "valid")
        public boolean valid;
        @JSONField(name = "timestamp")
        public long timestamp;
        @JSONField(name = "nowTime")
        @Nullable
        public String nowTime;
    }
}
