package com.torbedor.iReader.bookshelf.ui;

/**
 * Runs on the fragment's handler and shows the moved count with the callback.
 */
class BookMoveDoneInFolder implements Runnable {

    final BookMoveRunnable moveRunnable;
	final int count;

	BookMoveDoneInFolder(BookMoveRunnable moveRunnable, int count) {
		this.moveRunnable = moveRunnable;
		this.count = count;
	}

	@Override
	public void run() {
		BookMoveRunnable r = moveRunnable;
		r.view.showPushNotice(count, r.callback);
	}
}
