/*
 * Moves every book in the current selection either back to the main shelf, when category equals
 * the localized without-category string, or into the folder named by category. Each branch walks
 * the selection map and rewrites each item's class and order in the database. It then dismisses
 * the progress dialog, passes the collected source classes to clearInvalidClass and posts a done
 * runnable carrying the moved count to the fragment's handler.
 */
package com.torbedor.iReader.bookshelf.ui;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.bookshelf.item.BookHolder;

import java.util.Map;

import pf.BookOperationStats;

class BookMoveRunnable implements Runnable {

    final BookShelfFragment fragment;
	final String category;
	final Runnable callback;
	final BookImageView view;

	BookMoveRunnable(BookShelfFragment fragment, String category, BookImageView view, Runnable callback) {
		this.fragment = fragment;
		this.category = category;
		this.view = view;
		this.callback = callback;
	}

	@Override
	public void run() {
		int counter;
		if (APP.getString(R.string.bookshelf__general__without_category).equals(category)) {
			java.util.concurrent.ConcurrentHashMap map = ShelfSelectionManager.getInstance().getSelectedBooks();
			java.util.Iterator iterator = map.entrySet().iterator();
			// Orders count down from one below the current first shelf order, so moved items sort
			// ahead of the rest: with a first order of 10, three items get 9, 8 and 7 in iteration
			// order.
			counter = DBAdapter.getInstance().queryFirstOrder() - 1;
			java.util.LinkedList classes = new java.util.LinkedList();
			fragment.dragArmed = true;
			int count = 0;
			// 循环中可通过 dragArmed 置为 false 中断
			while (iterator.hasNext() && fragment.dragArmed) {
				Long key = (Long) ((Map.Entry) iterator.next()).getKey();
				BookHolder holder = (BookHolder) map.get(key);
				String itemClass = DBAdapter.getInstance().queryShelfItemClassById(key);
				// Only distinct non-folder classes are kept, so each source class is handed to
				// clearInvalidClass once, after all moves are written.
				if (!DBAdapter.isFolderTypeBookShelf(itemClass) && !classes.contains(itemClass)) {
					classes.add(itemClass);
				}
				holder.mBookClass = "书架";
				ShelfSelectionManager.getInstance().onBookMovedToShelf(holder);
				DBAdapter.getInstance().updateBookClass(key.longValue(), "书架");
				// The running order goes into the fourth argument with -1 in the third, and the
				// type code 1 matches type_book in BookSHUtil.
				DBAdapter.getInstance().updateShelfItemAll(key.longValue(), "书架", -1, counter--, 1);
				count++;
				BookOperationStats.onBookOperation(holder, 1);
			}
			fragment.dismissProgressDialog();
			DBAdapter.getInstance().clearInvalidClass(classes);
			// count covers only the items handled before the loop ended, so it is below the
			// selection size if dragArmed was cleared.
			fragment.getHandler().post(new BookMoveDoneNoCategory(this, count));
			return;
		}
		java.util.concurrent.ConcurrentHashMap map = ShelfSelectionManager.getInstance().getSelectedBooks();
		java.util.Iterator iterator = map.entrySet().iterator();
		counter = DBAdapter.getInstance().queryFirstInFolderOrder(category) - 1;
		java.util.LinkedList classes = new java.util.LinkedList();
		fragment.dragArmed = true;
		int count = 0;
		while (iterator.hasNext() && fragment.dragArmed) {
			Long key = (Long) ((Map.Entry) iterator.next()).getKey();
			BookHolder holder = (BookHolder) map.get(key);
			String itemClass = DBAdapter.getInstance().queryShelfItemClassById(key);
			if (!DBAdapter.isFolderTypeBookShelf(itemClass) && !classes.contains(itemClass)) {
				classes.add(itemClass);
			}
			ShelfSelectionManager.getInstance().onBookMovedToFolder(key);
			DBAdapter.getInstance().updateBookClass(key.longValue(), category);
			// Here the order goes into the third argument and the type code is 3, the value that
			// BookSHUtil's folder content queries select on.
			DBAdapter.getInstance().updateShelfItemAll(key.longValue(), category, counter--, -1, 3);
			count++;
			BookOperationStats.onBookOperation(holder, 1);
		}
		fragment.dismissProgressDialog();
		DBAdapter.getInstance().clearInvalidClass(classes);
		// Runs once, after every book written into the folder.
		DBAdapter.getInstance().pushFolderToFirstOrder(category);
		fragment.getHandler().post(new BookMoveDoneInFolder(this, count));
	}
}
