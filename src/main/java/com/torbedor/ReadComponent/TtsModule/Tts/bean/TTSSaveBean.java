/*
 * Serializable record of a book's listening state: book id, chapter index and name, position
 * string, file path, cover path and a forbid flag. Getters and setters pass values through
 * unchanged.
 */
package com.torbedor.ReadComponent.TtsModule.Tts.bean;

import java.io.Serializable;

public class TTSSaveBean implements Serializable {
	/**
	 * With the version id fixed, renaming a field makes older serialized copies load that field as
	 * its default value instead of failing.
	 */
	private static final long serialVersionUID = 1L;

	private boolean isForbid; // 是否禁止听书

	private String filePath;

	private int bookID;

	/**
	 * 当前播放章节序号
	 */
	private int curChapterIndex;

	/**
	 * 当前播放章节名称
	 */
	private String curChapterName;

	/**
	 * 当前播放章节位置
	 */
	private String curPositon;

	/**
	 * 书籍封面图片路径
	 */
	private String bookCoverPath;

	public String getBookCoverPath() {
		return bookCoverPath;
	}

	public int getBookID() {
		return bookID;
	}

	public int getCurChapterIndex() {
		return curChapterIndex;
	}

	public String getCurChapterName() {
		return curChapterName;
	}

	public String getCurPositon() {
		return curPositon;
	}

	public String getFilePath() {
		return filePath;
	}

	public boolean isForbid() {
		return isForbid;
	}

	public void setBookCoverPath(String bookCoverPath) {
		this.bookCoverPath = bookCoverPath;
	}

	public void setBookID(int bookID) {
		this.bookID = bookID;
	}

	public void setCurChapterIndex(int curChapterIndex) {
		this.curChapterIndex = curChapterIndex;
	}

	public void setCurChapterName(String curChapterName) {
		this.curChapterName = curChapterName;
	}

	public void setCurPositon(String curPositon) {
		this.curPositon = curPositon;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * Stores the flag that isForbid reads back.
	 */
	public void setForbid(boolean b) {
		this.isForbid = b;
	}

}
