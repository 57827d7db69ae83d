package com.torbedor.iReader.bookshelf.ui;

/**
 * Runs on the fragment's handler and shows the moved count with the callback.
 */
class BookMoveDoneNoCategory implements Runnable {

    final BookMoveRunnable moveRunnable;
	final int count;

	BookMoveDoneNoCategory(BookMoveRunnable moveRunnable, int count) {
		this.moveRunnable = moveRunnable;
		this.count = count;
	}

	@Override
	public void run() {
		BookMoveRunnable r = moveRunnable;
		// the moved books leave the selection, and the grid shows them where they went
		ShelfManager.getInstance().clearSelection();
		r.fragment.reloadBookShelf(true);
		r.view.showPushNotice(count, r.callback);
	}
}
