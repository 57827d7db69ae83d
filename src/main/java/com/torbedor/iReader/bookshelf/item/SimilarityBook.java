/*
 * Carries a shelf book's id, name, author, cover, shelf position and type between Android
 * components as a Parcelable. It also defines two string keys and two int type values as public
 * constants. The Parcel constructor reads back the six fields in the same order writeToParcel
 * writes them.
 */
package com.torbedor.iReader.bookshelf.item;

import android.os.Parcel;
import android.os.Parcelable;

public class SimilarityBook implements Parcelable {
    /**
     * Public string keys shared by callers; this class never reads them itself.
     */
    public static final String KEY_SIMILARITY_BOOK = "key_similarity_book";
    public static final String KEY_SIMILARITY_BOOK_SELECT_ID = "key_similarity_book_select_id";

    public static final int VALUE_TYPE_TOTAL = 1;
    public static final int VALUE_TYPE_SELECT = 2;

    public int bookId;
    public String bookName;
    public String bookAuthor;
    public String bookCoverPath;

    public int position;//书籍在书架上的位置
    public int bookType;//0:本地 1：网络书籍

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six fields in declaration order; strings may be null, since Parcel.writeString
     * accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.bookId);
        dest.writeString(this.bookName);
        dest.writeString(this.bookAuthor);
        dest.writeString(this.bookCoverPath);
        dest.writeInt(this.position);
        dest.writeInt(this.bookType);
    }

    public SimilarityBook() {
    }

    /**
     * Must read the same six fields in the same order as writeToParcel; swapping two int reads,
     * such as position and bookType, would silently swap their values.
     */
    protected SimilarityBook(Parcel in) {
        this.bookId = in.readInt();
        this.bookName = in.readString();
        this.bookAuthor = in.readString();
        this.bookCoverPath = in.readString();
        this.position = in.readInt();
        this.bookType = in.readInt();
    }

    /**
     * Factory the Android Parcelable mechanism uses to rebuild instances and typed arrays from a
     * Parcel.
     */
    public static final Creator<SimilarityBook> CREATOR = new Creator<SimilarityBook>() {
        @Override
        public SimilarityBook createFromParcel(Parcel source) {
            return new SimilarityBook(source);
        }

        @Override
        public SimilarityBook[] newArray(int size) {
            return new SimilarityBook[size];
        }
    };
}
