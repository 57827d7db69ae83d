/*
 * Holds the base data of a share request: text, page type, position, channel enum and an extra
 * JSON string. getAttractMap flattens these with a user name and open id into the key/value map
 * sent along with a share.
 */
package com.torbedor.iReader.Platform.Share;

import com.torbedor.iReader.tools.StringUtil;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

public class MessageReq {

    public String mContent;
    public String mSummary; // 摘要
    public String mMsgType; // 页面类型
    public String mPos; // 具体的点位
    public String mAttract;  // 后期可以用作扩展 json
    public String mSpeaker;// 当前听读的人物
    public String mTitle;
    public ShareEnum mEnum;

    public boolean isShareImage; // 分享是否是图片
    public boolean isHideEdit;

    public ShareCardDialog.ShareMode mShareType; // 分享的类型

    /**
     * Replaces mAttract rather than adding to it.
     */
    public void add(String scale) {
        mAttract = scale;
    }

    /**
     * TreeMap keeps the keys sorted. Empty type and pos become "", and an empty mAttract becomes
     * "{}". A null mEnum gives "null" for way. Any exception is swallowed and returns the map as
     * filled so far.
     */
    public Map<String, String> getAttractMap(String name, String openUid) {
        Map<String, String> datas = new TreeMap<String, String>();
        try {
            datas.put("user_name", name);
            datas.put("open_uid", openUid);
            String msgType = (mMsgType);
            String pos = (mPos);
            datas.put("type", StringUtil.isEmpty(msgType) ? "" : msgType);
            datas.put("pos", StringUtil.isEmpty(pos) ? "" : pos);

            String nativeshare = String.valueOf(mEnum);
            datas.put("way", nativeshare.toLowerCase());

            datas.put("attr", StringUtil.isEmpty(mAttract) ? new JSONObject().toString() : mAttract);
        } catch (Exception e) {
        }
        return datas;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public MessageReq() {
    }

    public MessageReq(String title, String content, String summary, String pos, String msgType) {
        mPos = pos;
        mMsgType = msgType;
        mContent = content;
        mSummary = summary;
        // Only this constructor hides the edit option. The no-argument constructor leaves
        // isHideEdit false.
        isHideEdit = true; // 默认隐藏编辑
        mTitle = title;
    }


}
