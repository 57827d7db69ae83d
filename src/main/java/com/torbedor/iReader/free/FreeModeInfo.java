/*
 * Holds free-mode data parsed from a server JSON body, plus a few status checks on it.
 * parseFreeInfo reads the top-level fields and the "configure", "vipInfo" and "bigVipInfo"
 * sections, while parseFreeAdInfo reads only "freeAdInfo". Both return a new object, left at Java
 * defaults when the JSON is null, and missing keys become 0 or the empty string through optInt and
 * optString. Parsing a full body also reports the autoSign flag to AutoSignManager.
 */
package com.torbedor.iReader.free;

import org.json.JSONObject;

import com.torbedor.iReader.sign.AutoSignManager;

/**
 *
 * 免流模式保存信息
 *
 */
public class FreeModeInfo {

    /**
     * These private codes have the same values as FreeConstants STATUS_CLOSED, STATUS_PENDING and
     * STATUS_FREE_AD.
     */
    private static final int STATUS_NONE = 0;
    private static final int STATUS_PARTIAL = 2;
    private static final int STATUS_FULL = 5;

    /**
     * 大会员类型
     */
    private int bigVipType ;
    /**
     *位置，可能为空.
     */
    public String location;
    /**
     * 免流状态.
     */
    public int freeStatus;
    /**
     * 是否显示弹窗
     */
    public boolean showDialog;
    /**
     * 剩余时间.
     */
    public int remainingTime;
    /**
     * configInterval stays 0 when the body has no "configure" object, which makes isExpired true
     * for any data time already in the past.
     */
    public String expireDate;
    public int vipExpire;
    public int vipType;
    public int configInterval;
    /**
     * 开启免流半屏界面url.
     */
    public String halfScreenUrl;
    /**
     * 开启免流全屏界面url.
     */
    public String url;
    /**
     * 发现免流更多.
     */
    public String moreUrl;
    /**
     * 我的免流.
     */
    public String mineUrl;
    /**
     * 开启免流问卷.
     */
    public String questionnaireUrl;
    /**
     * 进入弹窗背景图.
     */
    public String popBackground;
    /**
     * 弹窗渠道标识.
     */
    public String popChannel;
    /**
     * 保留间隔.
     */
    public int retainInterval;
    /**
     * 免流信息下发时间间隔.
     */
    public int interval;

    /**
     * A missing section is skipped. "bigVipInfo" fills only bigVipType; any other section name
     * fills vipType, vipExpire, expireDate, url and halfScreenUrl, so vipInfo and freeAdInfo share
     * those fields.
     */
    private static void parseSection(FreeModeInfo newFreeModeInfo, JSONObject jsonObject, String type) {
        JSONObject jsonVipInfo = jsonObject.optJSONObject(type);
        if (jsonVipInfo != null) {
            if (type.equals("bigVipInfo")) {
                newFreeModeInfo.setBigVipType(jsonVipInfo.optInt("vipType"));
            } else {
                newFreeModeInfo.setVipType(jsonVipInfo.optInt("vipType"));
                newFreeModeInfo.setVipExpire(jsonVipInfo.optInt("vipExpire"));
                newFreeModeInfo.setExpireDate(jsonVipInfo.optString("expireDate"));
                newFreeModeInfo.setUrl(jsonVipInfo.optString("url"));
                newFreeModeInfo.setHalfScreenUrl(jsonVipInfo.optString("halfScreenUrl"));
            }
        }
    }

    /**
     * Only the freeAdInfo section is read; status, intervals and the other top-level fields keep
     * their defaults.
     */
    public static FreeModeInfo parseFreeAdInfo(JSONObject jsonObject) {
        FreeModeInfo newFreeModeInfo = new FreeModeInfo();
        if (jsonObject != null) {
            parseSection(newFreeModeInfo, jsonObject, "freeAdInfo");
        }
        return newFreeModeInfo;
    }

    public static FreeModeInfo parseFreeInfo(JSONObject jsonObject) {
        FreeModeInfo newFreeModeInfo = new FreeModeInfo();
        if (jsonObject != null) {
            int status = jsonObject.optInt("status");
            int remainingTime = jsonObject.optInt("remainingTime");
            int isShowDialog = jsonObject.optInt("isShowDialog");
            int interval = jsonObject.optInt("interval");
            String location = jsonObject.optString("location");
            String moreUrl = jsonObject.optString("moreUrl");
            String mineUrl = jsonObject.optString("mineUrl");
            String questionnaireUrl = jsonObject.optString("questionnaireUrl");
            JSONObject jsonConfigInfo = jsonObject.optJSONObject("configure");
            if(jsonConfigInfo != null){
                int configInterval = jsonConfigInfo.optInt("interval");
                newFreeModeInfo.setConfigInterval(configInterval);
            }
            // vipInfo and bigVipInfo write disjoint fields, so their order does not matter.
            parseSection(newFreeModeInfo, jsonObject, "vipInfo");

            parseSection(newFreeModeInfo, jsonObject, "bigVipInfo");

            String popBackground = jsonObject.optString("popBackground");
            int retainInterval = jsonObject.optInt("retainInterval");
            String popChannel = jsonObject.optString("popChannel");
            int autoSign = jsonObject.optInt("autoSign");
            newFreeModeInfo.setPopBackground(popBackground);
            newFreeModeInfo.setRetainInterval(retainInterval);
            newFreeModeInfo.setInterval(interval);
            newFreeModeInfo.setFreeStatus(status);
            newFreeModeInfo.setRemainingTime(remainingTime);
            newFreeModeInfo.setShowDialog(isShowDialog);
            newFreeModeInfo.setMoreUrl(moreUrl);
            newFreeModeInfo.setMineUrl(mineUrl);
            newFreeModeInfo.setQuestionnaireUrl(questionnaireUrl);
            newFreeModeInfo.setLocation(location);
            newFreeModeInfo.setPopChannel(popChannel);
            //自动签到 flag=1 表示 开通签到 0：表示关闭
            AutoSignManager.getInstance().onPermissionResult(autoSign == 1);
        }
        // For a non-null body, AutoSignManager has already been told autoSign == 1 before this
        // returns, including for replies to set requests; any other value reports false.
        return newFreeModeInfo;
    }

    private void setHalfScreenUrl(String halfScreenUrl) {
        this.halfScreenUrl = halfScreenUrl;
    }

    private void setUrl(String url) {
        this.url = url;
    }

    public void setMoreUrl(String moreUrl) {
        this.moreUrl = moreUrl;
    }

    public void setPopBackground(String popBackground) {
        this.popBackground = popBackground;
    }

    public void setPopChannel(String popChannel) {
        this.popChannel = popChannel;
    }

    public void setQuestionnaireUrl(String questionnaireUrl) {
        this.questionnaireUrl = questionnaireUrl;
    }

    public void setRetainInterval(int retainInterval) {
        this.retainInterval = retainInterval;
    }

    public void setFreeStatus(int freeStatus) {
        this.freeStatus = freeStatus;
    }

    public void setLocation(String location) {
        // Null is stored as the empty string. getLocation repeats the check because the field is
        // public and can be assigned directly.
        this.location = location == null ? "" : location;
    }

    public void setBigVipType(int bigVipType) {
        this.bigVipType = bigVipType;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean canUseFree() {
        // True only for status 0 or 5 with no remaining time. For example, status 5 with
        // remainingTime 0 gives true, status 5 with 30 gives false, and status 2 is always false.
        return (freeStatus == STATUS_FULL || freeStatus == STATUS_NONE) && remainingTime <= 0;
    }

    public boolean isShowDialog() {
        return showDialog;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public String getMineUrl() {
        return mineUrl;
    }

    public String getMoreUrl() {
        return moreUrl;
    }

    public String getPopChannel() {
        return popChannel;
    }

    public String getQuestionnaireUrl() {
        return questionnaireUrl;
    }

    public int getFreeStatus() {
        return freeStatus;
    }

    public String getLocation() {
        return location == null ? "" : location;
    }

    public int getBigVipType() {
        return bigVipType;
    }

    public int getInterval() {
        return interval;
    }

    public boolean isExpired(int dataTime) {//数据是否过期
        // Compares in seconds: with dataTime 1000, current time 1700 s and configInterval 600, 700
        // > 600, so the data counts as expired; a gap of exactly 600 does not.
        return System.currentTimeMillis() / 1000 - dataTime > configInterval;
    }

    public boolean isFreeOff() {
        // Only status 0 counts as off and only 5 as on; status 2 is neither.
        return freeStatus == STATUS_NONE;
    }

    public boolean isFreeOn() {
        return freeStatus == STATUS_FULL;
    }

    public void setShowDialog(int isShowDialog) {
        // Only 1 means true; any other integer, including a missing key read as 0, gives false.
        this.showDialog = isShowDialog == 1;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setVipExpire(int vipExpire) {
        this.vipExpire = vipExpire;
    }

    public void setVipType(int vipType) {
        this.vipType = vipType;
    }

    public void setConfigInterval(int configInterval) {
        this.configInterval = configInterval;
    }

    public void setMineUrl(String mineUrl) {
        this.mineUrl = mineUrl;
    }
}
