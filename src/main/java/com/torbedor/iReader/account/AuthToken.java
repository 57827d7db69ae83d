/*
 * Parcelable holder for the uid, token, expiry and error number that AccountService hands back to
 * binder callers. writeToParcel, readFromParcel and the Parcel constructor all handle the same
 * four fields in one fixed order. A field added to one of them must be added to all three at the
 * same position.
 */
package com.torbedor.iReader.account;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class AuthToken implements Parcelable {

    /**
     * Error codes kept in errorno; all are negative, while a new token starts with errorno 0.
     */
    public static final int ERR_CODE_UNKNOW = -500;
    // 授权失败，AIDL安全性限制
    public static final int ERR_CODE_AIDL_SECURITY = -102;
    public static final int ERR_CODE_AIDL_FAIL = -103;
    public static final int ERR_CODE_APP_INVAILD = -104;

    public static final int ERR_CODE_LOGIN_FAIL = -12;
    public static final int ERR_CODE_NO_ACCOUNT = -11;
    public static final int ERR_CODE_USER_CANCEL = -10;
    public static final int ERR_CODE_PACKAGE_OLD = -101;
    public static final int ERR_CODE_NO_PACKAGE = -100;
    public static final int ERR_CODE_NET_IO = -1;

    public static final Parcelable.Creator<AuthToken> CREATOR = new Parcelable.Creator<AuthToken>() {
        @Override
        public AuthToken createFromParcel(Parcel in) {
            return new AuthToken(in);
        }

        @Override
        public AuthToken[] newArray(int size) {
            return new AuthToken[size];
        }
    };

    private String uid;
    private String token;
    /**
     * AccountService treats this as seconds: cacheToken multiplies it by 1000, and
     * restoreCachedToken divides the remaining ms by 1000.
     */
    private long expire;
    private int errorno;

    public AuthToken() {

    }

    public int getErrorno() {
        return errorno;
    }

    public long getExpire() {
        return expire;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    /**
     * Only uid and token count here; a past expire or a non-zero errorno does not make a token
     * invalid.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token);
    }

    /**
     * Refills an existing instance, which AIDL needs for out and inout parameters.
     */
    public void readFromParcel(Parcel in) {
        uid = in.readString();
        token = in.readString();
        expire = in.readLong();
        errorno = in.readInt();
    }

    public void setErrorno(int errorno) {
        this.errorno = errorno;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(uid);
        out.writeString(token);
        out.writeLong(expire);
        out.writeInt(errorno);
    }

    public AuthToken(Parcel in) {
        uid = in.readString();
        token = in.readString();
        expire = in.readLong();
        errorno = in.readInt();
    }

}
