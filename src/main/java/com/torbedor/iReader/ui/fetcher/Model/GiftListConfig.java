/*
 * Task-list model that fastjson fills from JSON: the "list" array becomes GiftItem entries, each
 * with progress counters, a status code matching the STATUS constants, and a nested GiftDetail
 * reward.
 */
package com.torbedor.iReader.ui.fetcher.Model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 任务单
 * { "list":[]// 任务单列表，详见下面item
 *
 * }
 */
public class GiftListConfig {


    /**
     * 任务完成状态：0未完成，1已完成待领取奖励，2已领取奖励
     */
      public static final int STATUS_0 = 0;
      public static final int STATUS_1 = 1;
      public static final int STATUS_2 = 2;

    /**
     * Stays null when the JSON has no "list" key.
     */
    @JSONField(name = "list")
    public List<GiftItem> gifts;

    /**
     * 任务单条目：id 任务ID，id_sign 卡片actionUrl上的sign参数，name 任务名称，quota 完成任务所需次数，
     * current 当前进度，gift 奖励信息，status 任务完成状态
     */
    public static class GiftItem {
        @JSONField(name = "id")
        public int id;
        @JSONField(name = "id_sign")
        public String idSign;
        @JSONField(name = "name")
        public String name;
        @JSONField(name = "quota")
        public int quota;
        /**
         * Progress toward quota, so current 3 with quota 5 leaves two completions to go.
         */
        @JSONField(name = "current")
        public int current;
        @JSONField(name = "gift")
        public GiftDetail gift;
        /**
         * Stays 0, the same as STATUS_0, when the key is absent.
         */
        @JSONField(name = "status")
        public int status;

        public static class GiftDetail {
            @JSONField(name = "type_id")
            public int typeId;
            @JSONField(name = "amount")
            public String amount;
            /**
             * An int while amount is a string, so a missing vip_day reads as 0.
             */
            @JSONField(name = "vip_day")
            public int vipDay;
            @JSONField(name = "name")
            public String name;
        }
    }
}
