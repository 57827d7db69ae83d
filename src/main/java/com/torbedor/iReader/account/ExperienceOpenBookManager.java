/*
 * Process-wide singleton, created on the first getInstance call; the class lock makes concurrent
 * first calls share one instance.
 */
package com.torbedor.iReader.account;

import com.torbedor.iReader.read.Book.BookItem;

public final class ExperienceOpenBookManager {

	private static ExperienceOpenBookManager instance;

	private ExperienceOpenBookManager() {

	}

	public static ExperienceOpenBookManager getInstance() {
		synchronized (ExperienceOpenBookManager.class) {
			if (instance == null) {
				instance = new ExperienceOpenBookManager();
			}
			return instance;
		}
	}

	public synchronized void openBook(BookItem bookItem) {

	}

	public synchronized void closeBook(String bookName, BookItem bookItem, boolean isOnline) {

	}

}
