/*
 * Holds one bookmark and turns it into a JSON object for sync. The uniquecheck key is derived from
 * the book's unique value and the mark position through UniqueCheckUtil. The book id, mark id and
 * header flag stay out of the JSON. The setters only assign fields.
 */
package com.torbedor.ReadComponent.CommonLayer.JniEngine.Book;

import cloudsync.UniqueCheckUtil;

import com.torbedor.iReader.idea.bean.JSONConvertible;
import com.torbedor.iReader.tools.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BookMark implements JSONConvertible {
    public long mBookID;
    public long mID;
    public String mPositon;
    public float mPercent;
    public String mSummary;
    public long mDate;
    public int mStyle;

    public String mBookUnique;
    public boolean mShowHeader;

    @Override
    public JSONObject getJSONObject() {
        // Set mBookUnique and mPositon before calling, since both feed the check value.
        String uniquecheck = UniqueCheckUtil.getUniqueCheck(mBookUnique, mPositon);

        JSONObject jo = new JSONObject();
        // A null or empty summary is sent as an empty string. If put throws, the exception is
        // swallowed and the object is returned holding only the keys added before the failure.
        try {
            jo.put("uniquecheck", uniquecheck);
            jo.put("marksummary", StringUtil.isEmpty(mSummary) ? "" : mSummary);
            jo.put("markpostion", mPositon);
            jo.put("markpercent", mPercent);
            jo.put("markstyle", mStyle);
            jo.put("marktime", mDate);
        } catch (JSONException e) {

        }

        return jo;
    }

    public void setBookID(long bookid) {
        mBookID = bookid;
    }

    public void setID(long id) {
        mID = id;
    }

    public void setPositon(String g) {
        mPositon = g;
    }

    public void setPercent(float f) {
        mPercent = f;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }

    public void setDate(long date) {
        mDate = date;
    }

    public void setStyle(int style) {
        mStyle = style;
    }

}
