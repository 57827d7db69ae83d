/*
 * Models a response with a body, a status code and a message, where the body carries book name,
 * completion state, chapter name, author and chapter URL as plain strings. Both classes are
 * Parcelable, and each write method and parcel constructor handle the same fields in the same
 * order.
 */
package com.torbedor.iReader.ui.fetcher.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class TouFangDetailBean implements Parcelable {

    public BodyBean body;
    public int code;
    public String msg;

    @Override
    public String toString() {
        return "TouFangDetailBean{" +
                "body=" + body +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    public TouFangDetailBean() {

    }

    /**
     * Body comes first here, then code and msg, matching writeToParcel below;
     * TouFangBackConfirmBean puts body last, so a parcel from one cannot be read as the other.
     */
    protected TouFangDetailBean(Parcel in) {
        body = in.readParcelable(BodyBean.class.getClassLoader());
        code = in.readInt();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null body is written as a null marker and read back as null.
        dest.writeParcelable(body, flags);
        dest.writeInt(code);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TouFangDetailBean> CREATOR = new Creator<TouFangDetailBean>() {
        @Override
        public TouFangDetailBean createFromParcel(Parcel in) {
            return new TouFangDetailBean(in);
        }

        @Override
        public TouFangDetailBean[] newArray(int size) {
            return new TouFangDetailBean[size];
        }
    };

    /**
     * Nested class, static, so instances can be created without an enclosing TouFangDetailBean.
     */
    public static class BodyBean implements Parcelable {

        public String book_name;
        public String complete_state;
        public String chapter_name;
        public String author;
        public String chapter_url;

        @Override
        public String toString() {
            return "BodyBean{" +
                    "book_name='" + book_name + '\'' +
                    ", complete_state='" + complete_state + '\'' +
                    ", chapter_name='" + chapter_name + '\'' +
                    ", author='" + author + '\'' +
                    ", chapter_url='" + chapter_url + '\'' +
                    ", CREATOR=" + CREATOR +
                    '}';
        }

        /**
         * Leaves every string null until set.
         */
        public BodyBean() {

        }

        protected BodyBean(Parcel in) {
            this.book_name = in.readString();
            this.complete_state = in.readString();
            this.chapter_name = in.readString();
            this.author = in.readString();
            this.chapter_url = in.readString();
        }

        public static final Creator<BodyBean> CREATOR = new Creator<BodyBean>() {
            @Override
            public BodyBean createFromParcel(Parcel in) {
                return new BodyBean(in);
            }

            @Override
            public BodyBean[] newArray(int size) {
                return new BodyBean[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Five strings in the order the constructor above reads them; a null string is written
            // with length -1 and read back as null.
            dest.writeString(this.book_name);
            dest.writeString(this.complete_state);
            dest.writeString(this.chapter_name);
            dest.writeString(this.author);
            dest.writeString(this.chapter_url);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
