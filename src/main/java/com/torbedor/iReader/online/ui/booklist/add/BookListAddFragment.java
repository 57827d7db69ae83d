/*
 * Book-picker screen whose state and loading live in BookListAddPresenter; the presenter calls
 * back into the show*, setBookList and updateFinishButton methods here, and this class forwards
 * taps, typing and scrolling to it. In add mode the title bar shows a fixed title; otherwise it
 * shows a search box, with typing debounced through searchRunnable and the shared keyword field.
 * Paging runs through the scroll listener and the footer view, whose flags the presenter toggles.
 * When the edit screen opened from here returns, onFragmentResult merges its selection back.
 */
package com.torbedor.iReader.online.ui.booklist.add;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.vellelor.xingmei.R;
import com.torbedor.iReader.message.PreLoadRecyclerViewScrollListener;
import com.torbedor.iReader.message.adapter.HeaderAndFooterAdapter;
import com.torbedor.iReader.online.ui.booklist.edit.BookListEditAdapter;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.view.EmptyView;
import com.torbedor.iReader.ui.view.message.LoadMoreFooterView;
import com.torbedor.iReader.ui.view.widget.titlebar.TitleBar;

import java.util.List;

import bookmodel.BookItem;

public class BookListAddFragment extends BaseFragment<BookListAddPresenter> {

	private EmptyView emptyView;
	private BookListEditAdapter bookAdapter;
	private HeaderAndFooterAdapter headerAdapter;
	public LinearLayoutManager layoutManager;
	private TextView finishButton;
	private LoadMoreFooterView loadMoreView;

	/**
	 * Fires loadNextPage from scrolling; the presenter blocks repeat firing through
	 * setLoadingMore, and showNoMore and showContent set or clear this listener's no-more flag.
	 */
	private final PreLoadRecyclerViewScrollListener scrollListener = new PreLoadRecyclerViewScrollListener(new PreLoadRecyclerViewScrollListener.OnLoadMoreListener() {
		@Override
		public void onLoadMore() {
			loadNextPage();
		}
	});

	private EditText searchInput;
	private ImageView clearButton;

	public BookListAddFragment() {
		// The presenter exists from construction, so every later lifecycle method here can call
		// mPresenter.
		setPresenter(new BookListAddPresenter(this));
	}

	/**
	 * Last typed text; searchRunnable reads it when it fires, so a delayed search always uses the
	 * newest text.
	 */
	private String keyword = "";

	private final TextWatcher searchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Clearing the box cancels any pending search and empties the list instead of
			// searching for an empty keyword.
			if (editable.length() == 0) {
				cancelSearch();
				clearButton.setVisibility(View.GONE);
				mPresenter.clearList();
			} else {
				clearButton.setVisibility(View.VISIBLE);
				// Only changed text restarts the 800 ms delay; a callback with the same content
				// leaves the pending search alone.
				if (!keyword.equals(editable.toString())) {
					keyword = editable.toString();
					scheduleSearch();
				}
			}
		}
	};

	private final Runnable searchRunnable = new Runnable() {
		public void run() {
			search(keyword);
		}
	};

	private void initTitleBar(View view) {
		TitleBar titleBar = view.findViewById(R.id.title_bar);
		titleBar.setImmersive(getIsImmersive());
		titleBar.setNavigationIcon(R.drawable.titlebar_back_white);
		titleBar.setNavigationOnClickListener(v -> {
			// In edit mode, back returns the selection without the finish flag; the keyboard hide
			// runs first and submitSelection, which finishes, runs 100 ms later.
			if (mPresenter.isEditMode()) {
				hideKeyboardAndClearFocus();
				v.postDelayed(new Runnable() {
					@Override
					public void run() {
						mPresenter.submitSelection(false);
					}
				}, 100);
			} else {
				finish();
			}
		});
		Util.setActionBarBackground(titleBar.getNavigationView(), getActivity());
		titleBar.setColorFilter(getResources().getColor(com.torbedor.ui.R.color.item_h1_text_color));
		titleBar.setContentInsetRight(0);
		View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.book_list_search_title_bar, titleBar, false);
		searchInput = view1.findViewById(R.id.edit_text_view);
		clearButton = view1.findViewById(R.id.function_icon);
		// Add mode only sets a title; in any other mode the search box is shown and wired.
		if (mPresenter.isAddMode()) {
			titleBar.setTitle("添加书籍");
		} else {
			searchInput.setVisibility(View.VISIBLE);
			searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// IME_NULL is the action id for an Enter key press, so both the search key and
					// Enter search at once with trimmed text, skipping the debounce.
					if (actionId == EditorInfo.IME_ACTION_SEARCH || (actionId == EditorInfo.IME_NULL)) {
						String searchKeyword = searchInput.getText().toString().trim();
						search(searchKeyword);
						hideKeyboardAndClearFocus();
						return true;
					}
					return false;
				}
			});
			searchInput.addTextChangedListener(searchWatcher);
			clearButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Setting empty text triggers the watcher's empty branch, which cancels the
					// pending search and clears the list.
					searchInput.setText("");
					Util.showVirtualKeyboard(getActivity(), searchInput);
				}
			});
		}
		finishButton = view1.findViewById(R.id.search_tv);
		finishButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (PluginRely.inQuickClick()) return;
				// autoFinish true, but the presenter only adds the finish flag in edit mode.
				mPresenter.submitSelection(true);
			}
		});
		// Sets the label from the presenter's count as soon as the button exists.
		updateFinishButton();
		titleBar.addView(view1);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Edit mode opens the keyboard on the search box 600 ms after the activity is created.
		if (mPresenter.isEditMode()) {
			searchInput.postDelayed(new Runnable() {
				@Override
				public void run() {
					Util.showVirtualKeyboard(getActivity(), searchInput);
				}
			}, 600);
		}
	}

	@Override
	public void finish() {
		hideKeyboardAndClearFocus();
		super.finish();
	}

	private void hideKeyboardAndClearFocus() {
		// The keyboard is hidden in every case; focus is only cleared when the box is visible and
		// focused.
		Util.hideKeyBoard(searchInput, getActivity());
		if (searchInput.getVisibility() != View.VISIBLE || !searchInput.isFocused()) {
			return;
		}
		View focusableParent = (View) searchInput.getParent();
		// Making the parent focusable gives clearFocus somewhere to move focus other than back
		// onto the input.
		focusableParent.setFocusable(true);
		focusableParent.setFocusableInTouchMode(true);
		searchInput.clearFocus();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		super.onCreateView(inflater, parent, savedInstanceState);
		View view = inflater.inflate(R.layout.booklist_edit, parent, false);
		emptyView = view.findViewById(R.id.emptyView);
		emptyView.setOnActionClickListener(new EmptyView.OnActionClickListener() {
			@Override
			public void onClick(View v) {
				mPresenter.retryLoad();
			}
		});
		emptyView.titleView.setTextColor(getResources().getColor(com.torbedor.ui.R.color.item_h3_text_color));
		// Each mode gets its own empty-state icon and message; add mode also drops the container
		// background.
		if (mPresenter.isAddMode()) {
			emptyView.container.setBackground(null);
			emptyView.iconResId = R.drawable.book_list_none_book;
			emptyView.emptyMessage = "暂无书籍，去搜搜吧~";
		} else {
			emptyView.iconResId = R.drawable.search_no_result;
			emptyView.emptyMessage = "没有找到您搜的内容~";
		}
		initTitleBar(view);
		RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(null);
		recyclerView.setClipToPadding(false);
		layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		bookAdapter = new BookListEditAdapter(mPresenter);
		// The header adapter wraps the book adapter so the load-more footer sits after the books;
		// positions given to notifyItemChanged are this adapter's positions.
		headerAdapter = new HeaderAndFooterAdapter(bookAdapter);
		loadMoreView = new LoadMoreFooterView(getContext());
		loadMoreView.messageText.setTextSize(13);
		// Footer states used here: 0 idle or hidden, 1 loading in loadNextPage, 2 no-more in
		// showNoMore, 3 failed in showLoadMoreError.
		loadMoreView.setState(0);
		loadMoreView.enabled = false;
		loadMoreView.setOnStateChangeListener(new LoadMoreFooterView.OnStateChangeListener() {
			@Override
			public void onStateChange(int state) {
				// State 3 is the failed state; tapping the footer retries.
				if (state == 3) {
					loadNextPage();
				}
			}
		});
		loadMoreView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		headerAdapter.addFooter(loadMoreView);
		recyclerView.setAdapter(headerAdapter);
		recyclerView.addOnScrollListener(scrollListener);
		// Any change of scroll state hides the keyboard.
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				hideKeyboardAndClearFocus();
			}
		});
		if (mPresenter.isEditMode()) {
			// Edit mode adds 6 dp of top padding; with clipToPadding off, rows scroll through it.
			recyclerView.setPadding(0, Util.dipToPixel2(6), 0, 0);
		}
		return view;
	}

	@Override
	protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
		super.onFragmentResult(requestCode, resultCode, data);
		// Handles the edit screen that openEditor starts: its selection replaces the local one,
		// and if it set "finish" this screen submits too. Since submitSelection only adds "finish"
		// in edit mode, this result passes to this screen's caller without it.
		if (mPresenter.isAddMode() && requestCode == BookListAddPresenter.REQUEST_CODE_EDIT && data != null) {
			String jsonResult = data.getStringExtra("editBookList");
			boolean finish = data.getBooleanExtra("finish", false);
			if (StringUtil.isNotEmpty(jsonResult)) {
				mPresenter.restoreSelection(JSON.parseArray(jsonResult, BookItem.class));
				refreshList();
			}
			if (finish) {
				mPresenter.submitSelection(true);
			}
		}
	}

	private void refreshList() {
		headerAdapter.notifyDataSetChanged();
		updateFinishButton();
	}

	public void showContent() {
		// A fresh list resets the footer and clears the no-more flag, so paging can start again
		// after a new first page.
		emptyView.showContent();
		loadMoreView.setState(0);
		scrollListener.setNoMore(false);
	}

	public void showLoading() {
		emptyView.showLoading();
	}

	public void showLoadError() {
		emptyView.showError();
	}

	public void showLoadMoreError() {
		loadMoreView.setState(3);
	}

	public void showNoMore() {
		scrollListener.setNoMore(true);
		loadMoreView.showState(2, "没有更多了~");
	}

	public void hideLoadMore() {
		loadMoreView.setState(0);
	}

	public void setLoadingMore(boolean isLoading) {
		scrollListener.setLoading(isLoading);
	}

	public void showEmpty() {
		emptyView.showEmpty();
	}

	public void updateFinishButton() {
		int count = mPresenter.getSelectedCount();
		// For example, 3 selected books give "完成(3)" and none gives "完成".
		String text = count > 0 ? "完成(" + count + ")" : "完成";
		finishButton.setText(text);
	}

	private void cancelSearch() {
		searchInput.removeCallbacks(searchRunnable);
	}

	private void loadNextPage() {
		// The footer shows loading before the request starts; both the scroll listener and the
		// failed-footer tap come through here.
		loadMoreView.setState(1);
		mPresenter.loadNextPage();
	}

	private void search(String keyword) {
		// An empty keyword gets a toast and no request; the debounced path never gets here with
		// empty text because clearing cancels it.
		if (TextUtils.isEmpty(keyword)) {
			PluginRely.showToast(getString(R.string.book_list_general__input_null));
			return;
		}
		mPresenter.search(keyword);
	}

	// Debounces typing: the search runs 800 ms after the last change.
	private void scheduleSearch() {
		// Removing first keeps at most one pending search on the input's queue.
		searchInput.removeCallbacks(searchRunnable);
		searchInput.postDelayed(searchRunnable, 800);
	}

	public void notifyItemChanged(int position) {
		headerAdapter.notifyItemChanged(position);
	}

	public void openUrl(@Nullable String url) {
		if (StringUtil.isEmpty(url)) {
			return;
		}
		// Spaces are removed before URL parameters are appended; nothing opens while the fragment
		// is detached.
		url = url.replace(" ", "");
		if (getActivity() != null) {
			PluginRely.startActivityOrFragment(getActivity(), PluginRely.appendURLParam(url), null);
		}
	}

	/**
	 * Opens this screen for a result with REQUEST_CODE_EDIT; the presenter's onCreate reads the
	 * three arguments back.
	 */
	public static void startActivity(@Nullable Activity activity, int mode, @Nullable String bookListId, @Nullable String editBookList) {
		if (activity == null) {
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putInt("mode", mode);
		bundle.putString("bookListId", bookListId);
		bundle.putString("editBookList", editBookList);
		PluginRely.startActivityOrFragmentForResult(activity, DynPluginLauncher.resolveFragment("BookListAddFragment"), bundle, BookListAddPresenter.REQUEST_CODE_EDIT, false);
	}

	public void setBookList(List<Object> items) {
		// clearList passes null here to empty the list.
		bookAdapter.setItems(items);
		refreshList();
	}

}
