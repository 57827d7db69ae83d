/*
 * Holds the picker's state: the mode from the arguments picks the data source, add mode the cloud
 * shelf source and edit mode the remote search source. Loads run through that source; each
 * callback moves to the main thread, stops if the view is gone, then updates page and displayBooks
 * and drives the fragment's show methods. Selected books persist across searches and pages, capped
 * at 100, and go back to the caller as JSON under "editBookList".
 */
package com.torbedor.iReader.online.ui.booklist.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.torbedor.iReader.online.ui.booklist.detail.BookListDetailLoader;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.net.CallCanceler;
import com.torbedor.net.HttpCallback;
import com.torbedor.net.HttpResult;

import java.util.ArrayList;
import java.util.List;

import bookmodel.AddEntry;
import bookmodel.BookItem;

public class BookListAddPresenter extends FragmentPresenter<BookListAddFragment> {

	/**
	 * Used as the request code for openEditor and as the result code in submitSelection.
	 */
	public static final int REQUEST_CODE_EDIT = 1000;
	public static final int DEFAULT_MODE = 1;
	public static final int MODE_ADD = 1;
	public static final int MODE_EDIT = 2;

	private int mode;
	@NonNull
	private String bookListId = "";
	@Nullable
	public String keyword;
	/**
	 * Last page loaded; loadFirstPage resets it to 1 and only a successful next page increments
	 * it.
	 */
	private int page = 1;
	@NonNull
	private final List<Object> displayBooks = new ArrayList<>();
	@NonNull
	private final List<BookItem> selectedBooks = new ArrayList<>();
	@Nullable
	private BookListDataSource dataSource;
	private final BookListDetailLoader detailCache = new BookListDetailLoader();
	private final AddEntry addEntry = new AddEntry();
	private final CallCanceler request = new CallCanceler();

	public BookListAddPresenter(BookListAddFragment view) {
		super(view);
	}

	/**
	 * A book counts as selected if any selected entry has the same bookId or its own selected flag
	 * is set; for example, a fresh search row whose bookId is already selected shows as selected.
	 */
	public boolean isSelected(@NonNull BookItem item) {
		boolean selected = false;
		for (BookItem bookItem : selectedBooks) {
			if (bookItem.bookId.equals(item.bookId)) {
				selected = true;
				break;
			}
		}
		if (selected || item.selected) {
			return true;
		} else {
			return false;
		}
	}

	public void clearList() {
		displayBooks.clear();
		getView().setBookList(null);
		getView().showContent();
	}

	/**
	 * Serializes the whole selection; "finish" is added only in edit mode with autoFinish.
	 */
	public void submitSelection(boolean autoFinish) {
		Intent intent = new Intent();
		intent.putExtra("editBookList", JSON.toJSONString(selectedBooks));
		if (isEditMode() && autoFinish) {
			intent.putExtra("finish", true);
		}
		getView().setResult(BookListAddPresenter.REQUEST_CODE_EDIT, intent);
		getView().finish();
	}

	public int getSelectedCount() {
		return selectedBooks.size();
	}

	public boolean isAddMode() {
		return mode == MODE_ADD;
	}

	public boolean isEditMode() {
		return mode == MODE_EDIT;
	}

	public void search(String keyword) {
		this.keyword = keyword;
		loadFirstPage();
	}

	@NonNull
	private List<Object> buildDisplayList(@Nullable List<?> items) {
		// In add mode, the entry row goes first once for each cleared list; for example, a first
		// page of 10 books gives 11 rows, and a second page of 10 gives 21.
		if (isAddMode() && !displayBooks.contains(addEntry)) {
			displayBooks.add(addEntry);
		}
		if (items != null) {
			if (!items.isEmpty()) {
				displayBooks.addAll(items);
			}
		}
		return new ArrayList<>(displayBooks);
	}

	private void applyList(@Nullable List<?> items) {
		displayBooks.clear();
		List<Object> finalList = buildDisplayList(items);
		if (!finalList.isEmpty()) {
			getView().setBookList(finalList);
			// In add mode, a single row is just the entry row, so the empty state shows with that
			// row still set.
			if (isAddMode() && finalList.size() == 1) {
				getView().showEmpty();
			} else {
				getView().showContent();
			}
		} else {
			getView().showEmpty();
		}
	}

	private void loadFirstPage() {
		if (dataSource == null) {
			return;
		}
		getView().showLoading();
		// In add mode keyword is never set, so it goes out as null.
		dataSource.load(request, keyword, 1, new HttpCallback() {
			@Override
			public void onSuccess(@NonNull HttpResult result) {
				// Parsing runs on the callback's thread; only the view updates are posted to the
				// main thread.
				final List<?> items = dataSource.parseResult(result);
				result.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (!isViewAttached()) {
							return;
						}
						page = 1;
						applyList(items);
					}
				});
			}

			@Override
			public void onFailure(@NonNull HttpResult result) {
				result.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (!isViewAttached()) {
							return;
						}
						getView().showLoadError();
					}
				});
			}
		});
	}

	public void retryLoad() {
		loadFirstPage();
	}

	public void loadNextPage() {
		if (dataSource == null) {
			return;
		}
		getView().setLoadingMore(true);
		// The page number advances only on success, so a retry after failure asks for the same
		// page again.
		dataSource.load(request, keyword, page + 1, new HttpCallback() {
			@Override
			public void onSuccess(@NonNull HttpResult result) {
				final List<?> items = dataSource.parseResult(result);
				result.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (!isViewAttached()) {
							return;
						}
						page++;
						getView().setLoadingMore(false);
						if (items == null || items.isEmpty()) {
							getView().showNoMore();
						} else {
							List<Object> finalList = buildDisplayList(items);
							if (finalList != null) {
								getView().setBookList(finalList);
								getView().hideLoadMore();
							}
						}
					}
				});
			}

			@Override
			public void onFailure(@NonNull HttpResult result) {
				result.runOnMainThread(new Runnable() {
					@Override
					public void run() {
						if (!isViewAttached()) {
							return;
						}
						getView().setLoadingMore(false);
						getView().showLoadMoreError();
					}
				});
			}
		});
	}

	public void openUrl(@Nullable String url) {
		getView().openUrl(url);
	}

	public void toggleBook(BookItem book, int position) {
		boolean selected = !isSelected(book);
		// The cap applies only to selecting: with 100 selected, one more gives a toast and nothing
		// changes, while deselecting is always allowed.
		if (selected && selectedBooks.size() + 1 > 100) {
			PluginRely.showToast("最多允许添加100本书");
			return;
		}
		book.selected = selected;
		if (selected) {
			// New selections go first; deselecting uses List.remove(Object) on the same book.
			selectedBooks.add(0, book);
		} else {
			selectedBooks.remove(book);
		}
		getView().notifyItemChanged(position);
		getView().updateFinishButton();
	}

	public void openEditor() {
		try {
			// Opens a second picker in edit mode carrying the current selection; its result comes
			// back through the fragment's onFragmentResult. Errors such as a failed cast are only
			// logged.
			BookListAddFragment.startActivity((Activity) getView().getContext(), BookListAddPresenter.MODE_EDIT, bookListId, JSON.toJSONString(selectedBooks));
		} catch (Exception ignore) {
			LOG.e(ignore);
		}
	}

	public void restoreSelection(@Nullable List<BookItem> items) {
		if (items != null) {
			// Removes entries equal to the returned ones, then appends all the returned ones, so
			// books in both lists end up once, at the end.
			selectedBooks.removeAll(items);
			selectedBooks.addAll(items);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			Bundle args = getView().getArguments();
			if (args != null) {
				// A missing id becomes "default" below, after the catch, so it is set even when
				// reading the arguments throws.
				bookListId = args.getString("bookListId");
				mode = args.getInt("mode");
				if (isAddMode()) {
					dataSource = new BookListBookSource();
				} else if (isEditMode()) {
					dataSource = new RemoteBookListDataSource(detailCache);
				}
				String jsonBooks = args.getString("editBookList");
				if (StringUtil.isNotEmpty(jsonBooks)) {
					selectedBooks.addAll(JSON.parseArray(jsonBooks, BookItem.class));
				}
			}
		} catch (Exception ignore) {
			LOG.e(ignore);
		}
		if (StringUtil.isNullOrEmpty(bookListId)) {
			bookListId = "default";
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels any request the remote source started through the shared loader.
		detailCache.cancel();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Add mode loads the shelf at once; edit mode waits for a search.
		if (isAddMode()) {
			loadFirstPage();
		}
	}

}
