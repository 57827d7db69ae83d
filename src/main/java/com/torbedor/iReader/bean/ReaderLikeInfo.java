/*
 * Holds a like count and whether the user has liked; the count reads as "0" when it is null or
 * empty.
 */
package com.torbedor.iReader.bean;

import android.text.TextUtils;

/**
 * 点赞信息bean
 */
public class ReaderLikeInfo {
    private String likeNum;
    private boolean isLike;

    public String getLikeNum() {
        return TextUtils.isEmpty(likeNum) ? "0" : likeNum;
    }

    public boolean isLike() {
        return isLike;
    }

    public void setLike(boolean like) {
        isLike = like;
    }

    public void setLikeNum(String likeNum) {
        this.likeNum = likeNum;
    }

}
