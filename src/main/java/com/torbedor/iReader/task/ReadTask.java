/*
 * Holds one reading record: account, book id, format, resource type and read seconds, plus the
 * duration as text encoded by TaskHelper.encodeNumber, which getDuration and toString decode. The
 * constructors that take account fields go through init; the six-argument one encodes readTime
 * itself, while the seven-argument one stores the text it is given. The date comes from DatedTask
 * and is also the default label.
 */
package com.torbedor.iReader.task;

import android.text.TextUtils;

import java.util.Date;

import launcher.WebLauncher;

public class ReadTask extends DatedTask {
    /**
     * These fields are public and TaskHelper reads them directly when it builds the upload body.
     */
    public String account;
    public String bookId;
    //阅读时长均为秒
    public int readTime;
    public String format;
    public String bookName;
    public String bookPath;
    public String label;
    /**
     * Encoded form of the duration; it can differ from readTime when set separately through the
     * seven-argument constructor or setEncryptedDuration.
     */
    public String encryptedDuration;

    public String resType;

    public ReadTask() {
    }

    public String getBookId() {
        return bookId;
    }

    public String getBookName() {
        return bookName;
    }

    public String getBookPath() {
        return bookPath;
    }

    public String getLabel() {
        // An unset or empty label falls back to the date string, which is itself empty when no
        // date was given.
        if (TextUtils.isEmpty(label)) {
            return getDateString();
        }
        return label;
    }

    /**
     * Decodes the stored text and parses it; a null field, non-numeric text or any other failure
     * yields 0. For example, encodeNumber(90) decodes back to "90" and returns 90.
     */
    public int getDuration() {
        try {
            return Integer.parseInt(TaskHelper.decodeText(encryptedDuration));
        } catch (Throwable e) {
        }
        return 0;
    }

    public String getEncryptedDuration() {
        // With no encoded value stored, one is built from readTime on demand, and a readTime of 0
        // gives "".
        if (TextUtils.isEmpty(encryptedDuration)) {
            return readTime == 0 ? "" : TaskHelper.encodeNumber(readTime);
        }
        return encryptedDuration;
    }

    public String getFormat() {
        return format;
    }

    public int getReadTime() {
        return readTime;
    }

    public String getResType() {
        return resType;
    }

    public String getAccount() {
        return account;
    }

    public void init(String account, String bookId, String resType, String format, int readTime, String encryptedDuration) {
        this.account = account;
        this.bookId = bookId;
        this.resType = resType;
        this.readTime = readTime;
        // Book ids that WebLauncher reports as special are stored with an empty format.
        if (WebLauncher.isSpecialBookId(bookId)) {
            this.format = "";
        } else {
            this.format = format;
        }
        // init resets name and path to "", so calling it on a task built with the three-argument
        // constructor clears them.
        this.bookName = "";
        this.bookPath = "";
        this.encryptedDuration = encryptedDuration;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEncryptedDuration(String encryptedDuration) {
        this.encryptedDuration = encryptedDuration;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setReadTime(int readTime) {
        this.readTime = readTime;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public String toString() {
        String plainTime = "null";
        try {
            // decodeText throws on a null field; the catch leaves the text "null" in that case.
            plainTime = TaskHelper.decodeText(encryptedDuration);
        } catch (Throwable e) {
        }
        return "ReadTask{" +
                "mAccount='" + account + '\'' +
                ", mBookId='" + bookId + '\'' +
                ", mReadTime=" + readTime +
                ", mFormat='" + format + '\'' +
                ", mEncryDuration='" + encryptedDuration + '\'' +
                ", Duration='" + plainTime + '\'' +
                ", mBookName='" + bookName + '\'' +
                ", mBookPath='" + bookPath + '\'' +
                ", mResType='" + resType + '\'' +
                '}';
    }


    public ReadTask(Date date) {
        super(date);
    }

    public ReadTask(Date date, String bookName, String bookPath) {
        this(date);
        this.bookName = bookName;
        this.bookPath = bookPath;
    }

    public ReadTask(Date date, String account, String bookId, String resType, String format, int readTime) {
        this(date);
        // Encodes readTime here, so the plain and encoded durations start out equal.
        init(account, bookId, resType, format, readTime, TaskHelper.encodeNumber(readTime));
    }

    public ReadTask(Date date, String account, String bookId, String resType, String format, int readTime, String encryptedDuration) {
        this(date);
        init(account, bookId, resType, format, readTime, encryptedDuration);
    }
}
