/*
 * Describes the pop-up config that fastjson parses into PopConfig. It holds one optional object
 * each for the pay-close, leave-confirm and single pendant blocks, plus lists of pop ads and
 * pendants. Each nested bean is a plain holder whose public fields are bound by the name in their
 * JSONField annotation, so JSON keys and Java names can differ, as end_time does with endTime.
 * Keys missing from the JSON leave objects null and numbers 0. Three beans override toString to
 * print their fields, and FloatMessageBean's output nests FloatMessageExt's.
 */
package com.torbedor.iReader.ui.fetcher.Model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Pop 弹窗配置
 * <p>
 * {
 * "payClose":{},
 * "leave":{},
 * "pop":[{}],
 * "pendant":{}
 * "pendantList":[{}]
 * }
 */
public class PopConfig {
  @JSONField(name = "payClose")
  public PayCloseBean payClose;

  /**
   * 退出确认弹窗
   */
  @JSONField(name = "leave")
  public LeaveConfirmBean leave;

  /**
   * Null when "pop" is absent and empty for an empty array.
   */
  @JSONField(name = "pop")
  public List<PopAdBean> popAds;

  /**
   * The single pendant uses the richer FloatMessageBean, while pendantList entries use the flatter
   * PendantBean.
   */
  @JSONField(name = "pendant")
  public FloatMessageBean pendant;

  @JSONField(name = "pendantList")
  public List<PendantBean> pendantList;

  public static class PayCloseBean {
    @JSONField(name = "action")
    public String action;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "pic")
    public String pic;
    @JSONField(name = "url")
    public String url;
    /**
     * pid is an int here, unlike the string pid in AdConfig.AdInfo.
     */
    @JSONField(name = "pid")
    public int pid;
  }

  public static class PendantBean {
    @JSONField(name = "action")
    public String action;
    @JSONField(name = "pid")
    public int pid;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "pic")
    public String pic;
    @JSONField(name = "url")
    public String url;
  }

  public static class LeaveConfirmBean {
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "pic")
    public String pic;
    @JSONField(name = "url")
    public String url;
    /**
     * A long, unlike the int fields, and 0 when end_time is missing.
     */
    @JSONField(name = "end_time")
    public long endTime;
    @JSONField(name = "pid")
    public int pid;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "frequency_exit")
    public int frequencyExit;

    @Override
    public String toString() {
      // Labels itself BackConfirm and prints the JSON keys end_time and frequency_exit instead of
      // the field names.
      return "BackConfirm{"
              + "text='" + text + '\''
              + ", pic='" + pic + '\''
              + ", url='" + url + '\''
              + ", end_time=" + endTime
              + ", pid=" + pid
              + ", name='" + name + '\''
              + ", frequency_exit=" + frequencyExit
              + '}';
    }
  }

  public static class PopAdBean {
    @JSONField(name = "adType")
    public String adType;
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "image")
    public String image;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "style")
    public String style;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "btnText")
    public String btnText;
    @JSONField(name = "btnUrl")
    public String btnUrl;
    @JSONField(name = "vipType")
    public String vipType;
    /**
     * Has no JSONField annotation, so fastjson binds it by its own field name, extra.
     */
    public String extra;
  }

  /**
   * {"isShow":1,"text":"测试","type":"WindowWithURL/add","style":"read/bookshelf/"ai_read"","action":"DoCommand",
   * "url":"URL","ext":{"adpId":123,"adpName":"广告位名称","adId":123,"adName":"广告名称","bookName":"书籍名称","bookId":"123"}}
   */
  public static class FloatMessageBean {
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "action")
    public String action;
    @JSONField(name = "url")
    public String url;
    /**
     * An int flag, so an absent isShow reads as 0.
     */
    @JSONField(name = "isShow")
    public int isShow;
    @JSONField(name = "type")
    public String type;
    @JSONField(name = "style")
    public String style;
    @JSONField(name = "ext")
    public FloatMessageExt ext;

    @Override
    public String toString() {
      // Adds ext through its own toString, which gives nested output, or the text null when ext is
      // absent.
      return "FloatMessageBean{"
              + "isShow=" + isShow
              + ", text='" + text + '\''
              + ", type='" + type + '\''
              + ", style='" + style + '\''
              + ", action='" + action + '\''
              + ", url='" + url + '\''
              + ", ext=" + ext
              + '}';
    }
  }

  public static class FloatMessageExt {
    @JSONField(name = "adpId")
    public int adpId;
    @JSONField(name = "adpName")
    public String adpName;
    @JSONField(name = "adId")
    public int adId;
    @JSONField(name = "adName")
    public String adName;
    @JSONField(name = "bookName")
    public String bookName;
    /**
     * A string, while adpId and adId are ints.
     */
    @JSONField(name = "bookId")
    public String bookId;

    @Override
    public String toString() {
      return "FloatMessageBeanExt{"
              + "adpId=" + adpId
              + ", adpName='" + adpName + '\''
              + ", adId=" + adId
              + ", adName='" + adName + '\''
              + ", bookName='" + bookName + '\''
              + ", bookId='" + bookId + '\''
              + '}';
    }
  }

}
