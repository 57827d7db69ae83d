package com.torbedor.iReader.sign;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONObject;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Holds the new-user sign-in data and tells the pages that show it when it changes. Each change
 * goes out as a Bundle: "dataType", "sourceType" (the page that was the data source when it
 * happened) and "isInitialSticky" (true for the copy a page gets when it registers).
 */
public class NewUserManager extends Observable {
    private static final String TAG = "NewUserManager";
    /** the user's new-user task schedule (SignInfo in the body) */
    private static final String PATH_SIGN_INFO = "/zyuc/api/newuser/sign/info";
    /** "taskType": a task the user did (login, editUserInfo...) */
    private static final String PATH_TASK_FINISH = "/zyuc/api/newuser/task/finish";
    /** claims a task gift: "id" the gift, "taskId", "day" the schedule day */
    private static final String PATH_GIFT_DRAW = "/zyuc/api/newuser/gift/draw";
    private static final NewUserManager INSTANCE = new NewUserManager();

    private SignInfo signInfo;
    private int dataType;
    private String dataSource;

    private NewUserManager() {
    }

    public static NewUserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Today's entry of the schedule: the first day marked to show, or null.
     */
    public static SignInfo.SignDay getCurrentDay(SignInfo info) {
        List<SignInfo.SignDay> days = info != null ? info.taskInfo : null;
        if (days == null) {
            return null;
        }
        for (SignInfo.SignDay day : days) {
            if (day != null && day.isShow) {
                return day;
            }
        }
        return null;
    }

    public SignInfo getSignInfo() {
        return signInfo;
    }

    /**
     * Stores new data and tells every registered page.
     */
    public void update(SignInfo info, int type) {
        signInfo = info;
        dataType = type;
        setChanged();
        notifyObservers(buildArgs(false));
    }

    /**
     * A page that registers after data arrived gets it at once, marked as the sticky copy.
     */
    public void registerObserver(Observer observer) {
        addObserver(observer);
        if (signInfo != null) {
            observer.update(this, buildArgs(true));
        }
    }

    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }

    /**
     * Fetches the task schedule; the answer is stored and told to the pages with the given type.
     */
    public void requestSignInfo(final int type) {
        String url = URL.appendURLParam(URL.URL_BASE_PHP + PATH_SIGN_INFO);
        PluginRely.getUrlString(false, url, new PluginRely.IPluginHttpListener() {
            @Override
            public <T> void onHttpEvent(int event, Object data, Object... extras) {
                String text = text(event, data);
                if (text == null) {
                    return;
                }
                final SignInfo info = parse(text);
                if (info == null) {
                    return;
                }
                IreaderApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        update(info, type);
                    }
                });
            }
        }, null);
    }

    /**
     * The answer's text: a GET delivers it as bytes (event 6), a form POST as text (event 5).
     */
    private static String text(int event, Object data) {
        if (event == 5 && data instanceof String) {
            return (String) data;
        }
        if (event == 6 && data instanceof byte[]) {
            return new String((byte[]) data, java.nio.charset.StandardCharsets.UTF_8);
        }
        return null;
    }

    private static SignInfo parse(String data) {
        try {
            JSONObject json = new JSONObject(data);
            JSONObject body = json.optJSONObject("body");
            if (json.optInt("code", -1) != 0 || body == null) {
                return null;
            }
            return JSON.parseObject(body.toString(), SignInfo.class);
        } catch (Exception e) {
            LOG.E(TAG, "sign info parse failed: " + e.getMessage());
            return null;
        }
    }

    /**
     * Tells the server the user did a task of taskType, then fetches the schedule again.
     */
    public void finishTask(String taskType) {
        post(URL.URL_BASE_PHP + PATH_TASK_FINISH, "taskType=" + android.net.Uri.encode(taskType), null);
    }

    /**
     * Claims the gift of a task (at the gift's own fetch address when the server gave one); on
     * success the gift's name is shown and the schedule fetched again.
     */
    public void receiveGift(SignInfo.SignDay day, SignInfo.SignDay.SignTask.TaskDetail detail,
                            SignInfo.SignDay.SignTask.TaskGift gift) {
        String url = gift.fetchUrl == null || gift.fetchUrl.isEmpty() ? URL.URL_BASE_PHP + PATH_GIFT_DRAW : gift.fetchUrl;
        String body = "id=" + gift.id + "&taskId=" + android.net.Uri.encode(detail.id == null ? "" : detail.id)
                + "&day=" + day.configDay;
        post(url, body, gift.name);
    }

    /**
     * The welfare gift is claimed like a task gift.
     */
    public void receiveWelfare(SignInfo.SignDay day, SignInfo.SignDay.SignTask.TaskDetail detail,
                               SignInfo.SignDay.SignTask.TaskGift gift) {
        receiveGift(day, detail, gift);
    }

    private void post(String url, String body, final String giftName) {
        try {
            PluginRely.postUrlString(false, URL.appendURLParam(url), new PluginRely.IPluginHttpListener() {
                @Override
                public <T> void onHttpEvent(int event, Object data, Object... extras) {
                    String text = text(event, data);
                    if (text == null) {
                        return;
                    }
                    try {
                        if (new JSONObject(text).optInt("code", -1) != 0) {
                            return;
                        }
                    } catch (Exception e) {
                        return;
                    }
                    if (giftName != null) {
                        APP.showToast(giftName + " 领取成功");
                    }
                    requestSignInfo(2);
                }
            }, null, body);
        } catch (Exception e) {
            LOG.E(TAG, "post failed: " + e.getMessage());
        }
    }

    /**
     * The page the user is sent to from the card (e.g. "vip") becomes the data source.
     */
    public void markSource(String source) {
        setDataSource(source);
    }

    public void setDataSource(String source) {
        dataSource = source;
    }

    public void clearSource(String source) {
        if (source != null && source.equals(dataSource)) {
            dataSource = null;
        }
    }

    /**
     * Drops the data and all observers.
     */
    public void release() {
        deleteObservers();
        signInfo = null;
        dataSource = null;
    }

    private Bundle buildArgs(boolean sticky) {
        Bundle bundle = new Bundle();
        bundle.putInt("dataType", dataType);
        bundle.putString("sourceType", dataSource);
        bundle.putBoolean("isInitialSticky", sticky);
        return bundle;
    }
}
