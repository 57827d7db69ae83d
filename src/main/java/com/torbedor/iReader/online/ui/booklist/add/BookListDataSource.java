/*
 * The contract the presenter pages through: load fetches one page for a keyword and reports
 * through the callback, and parseResult turns a successful result into rows, or null.
 */
package com.torbedor.iReader.online.ui.booklist.add;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torbedor.net.CallCanceler;
import com.torbedor.net.HttpCallback;
import com.torbedor.net.HttpResult;

import java.util.List;

interface BookListDataSource {

	@Nullable
	List<?> parseResult(@NonNull HttpResult res);

	void load(@NonNull CallCanceler request, @Nullable String keyword, int page, @NonNull HttpCallback callback);

}
