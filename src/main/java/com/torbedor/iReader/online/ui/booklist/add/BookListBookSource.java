/*
 * Turns the user's cloud bookshelf into a book source: load ignores the keyword and canceler and
 * passes the page to CloudSyncManager. Each page's CloudBook entries become BookItems wrapped in
 * an HttpResult, so the presenter handles them like a network response.
 */
package com.torbedor.iReader.online.ui.booklist.add;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.URL;
import cloudsync.CloudSyncManager;
import com.torbedor.iReader.cloud3.vo.CloudBook;
import com.torbedor.iReader.cloud3.vo.CloudListCallback;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.net.CallCanceler;
import com.torbedor.net.HttpCallback;
import com.torbedor.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

import bookmodel.BookItem;

class BookListBookSource implements BookListDataSource {

	@Nullable
	public static String stripBookNameMarks(@Nullable String bookName) {
		if (StringUtil.isNotEmpty(bookName) && bookName.length() > 2 && bookName.startsWith("《") && bookName.endsWith("》")) {
			return bookName.substring(1, bookName.length() - 1);
		} else {
			return bookName;
		}
	}

	private void loadCloudBooks(int page, @NonNull HttpCallback callback) {
		CloudSyncManager.getInstance().loadBooks(new CloudListCallback<CloudBook>() {
			@Override
			public void onSuccess(int pageNo, List<CloudBook> list, int pageCount, int totalCount) {
				// Entries without an id are dropped; a null or empty page still succeeds with an
				// empty list, which the presenter shows as empty or no more.
				List<BookItem> books = new ArrayList<>();
				if (list != null && !list.isEmpty()) {
					for (CloudBook item : list) {
						if (StringUtil.isNotEmpty(item.id)) {
							BookItem book = new BookItem();
							book.bookId = item.id;
							book.bookName = BookListBookSource.stripBookNameMarks(item.name);
							book.author = item.author;
							// The cover URL is the download base plus the book id, with the common
							// parameters appended.
							book.coverUrl = URL.appendURLParam(URL.URL_COVER_DOWNLOAD + item.id);
							books.add(book);
						}
					}
				}
				HttpResult result = new HttpResult();
				result.data = books;
				callback.onSuccess(result);
			}

			@Override
			public void onError(String message) {
				// Failure carries only the message; the presenter's failure path does not read it.
				HttpResult result = new HttpResult();
				result.message = message;
				callback.onFailure(result);
			}
		}, page);
	}

	private void loadLocalBooks(int page, @NonNull HttpCallback callback) {
		if (1 != page) {
			HttpResult httpResult = new HttpResult();
			callback.onSuccess(httpResult);
			return;
		}
		try {
			ArrayList<BookItem> mVecBook = new ArrayList<>();
			Cursor c = DBAdapter.getInstance().queryBooks("type != 26 and bookid != 0", "readlasttime desc", null);
			while (c.moveToNext()) {
				String bookId = c.getString(c.getColumnIndex("bookid"));
				String bookName = c.getString(c.getColumnIndex("name"));
				String bookAuthor = c.getString(c.getColumnIndex("author"));
				String coverPath = c.getString(c.getColumnIndex("coverpath"));
				if (StringUtil.isNotEmpty(bookId)) {
					BookItem book = new BookItem();
					book.bookId = bookId;
					book.bookName = bookName;
					book.author = bookAuthor;
					book.coverUrl = coverPath;
					mVecBook.add(book);
				}
			}
			c.close();
			HttpResult result = new HttpResult();
			result.data = mVecBook;
			callback.onSuccess(result);
		} catch (Throwable e) {
			callback.onFailure(new HttpResult());
		}
	}

	@Nullable
	@Override
	public List<?> parseResult(@NonNull HttpResult result) {
		// Null data means no rows; anything else is treated as the list built above.
		if (result.data == null) {
			return null;
		}
		return (List<?>) result.data;
	}

	@Override
	public void load(@NonNull CallCanceler request, @Nullable String keyword, int page, @NonNull HttpCallback callback) {
		// Keyword and canceler are not used, so a cloud load cannot be cancelled.
		loadCloudBooks(page, callback);
	}

}
