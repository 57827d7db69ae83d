/*
 * Plain data holder for one bookmark: the file identity, the page index and the time it was added,
 * which PdfBookmarkDbHelper writes to and reads from its table columns.
 */
package com.torbedor.iReader.PDF.ui;

public class PdfBookmark {

	private String fileIdentity;
	private int pageIndex;
	private long addedTime;          
	
	public long getAddedTime() {
		return addedTime;
	}


	public String getFileIdentity() {
		return fileIdentity;
	}

	public int getPageIndex() {
		return pageIndex;
	}
	
	public void setAddedTime(long addedTime) {
		this.addedTime = addedTime;
	}

	public void setFileIdentity(String fileIdentity) {
		this.fileIdentity = fileIdentity;
	}


	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	
}
