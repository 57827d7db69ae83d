/*
 * The edit-mode search source: load passes keyword and page to the shared BookListDetailLoader,
 * which the presenter cancels on destroy. parseResult reads the JSON body into BookItems.
 */
package com.torbedor.iReader.online.ui.booklist.add;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.iReader.online.ui.booklist.detail.BookListDetailLoader;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.net.CallCanceler;
import com.torbedor.net.HttpCallback;
import com.torbedor.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import bookmodel.BookItem;

class RemoteBookListDataSource implements BookListDataSource {

	private final BookListDetailLoader loader;

	RemoteBookListDataSource(BookListDetailLoader loader) {
		this.loader = loader;
	}

	@Nullable
	@Override
	public List<?> parseResult(@Nullable HttpResult result) {
		try {
			// Expects the body shape {"book":{"datas":[{"data_info":{...}}]}}; no "book", an empty
			// "datas" or any parse error gives null.
			JSONObject parent = new JSONObject(result.body);
			JSONObject book = parent.optJSONObject("book");
			if (book == null) {
				return null;
			}
			JSONArray jsonArray = book.optJSONArray("datas");
			if (jsonArray == null || jsonArray.length() <= 0) {
				return null;
			}
			List<BookItem> allBooks = new ArrayList<>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject pluginJson = jsonArray.getJSONObject(i);
				JSONObject dataInfo = pluginJson.optJSONObject("data_info");
				// Entries without data_info or with an empty bookId are skipped, so a non-null
				// result can still be an empty list.
				if (dataInfo == null) {
					continue;
				}
				String bookId = dataInfo.optString("bookId");
				String bookName = dataInfo.optString("bookName");
				String author = dataInfo.optString("bookAuthor");
				String coverUrl = dataInfo.optString("picUrl");
				if (StringUtil.isNotEmpty(bookId)) {
					BookItem item = new BookItem();
					item.bookId = bookId;
					// Names get the same 《》 stripping as the cloud shelf.
					item.bookName = BookListBookSource.stripBookNameMarks(bookName);
					item.author = author;
					item.coverUrl = coverUrl;
					allBooks.add(item);
				}
			}
			return allBooks;
		} catch (Exception ignore) {
		}
		return null;
	}

	@Override
	public void load(@NonNull CallCanceler request, @Nullable String keyword, int page, @NonNull HttpCallback callback) {
		loader.load(request, keyword, page, callback);
	}

}
