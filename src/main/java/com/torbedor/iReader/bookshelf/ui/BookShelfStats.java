package com.torbedor.iReader.bookshelf.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.view.ViewGroup;

import com.torbedor.iReader.Platform.Collection.behavior.BEvent;
import com.torbedor.iReader.read.Book.BookItem;

import java.util.Map;

import app.main.ShelfRecommend;

/**
 * Analytics of the bookshelf page: clicks and exposures of the shelf, its edit bar, its tools and
 * the recommended books, sent as click and show events of page "书架".
 */
public class BookShelfStats {

    private static final String PAGE_TYPE = "main";
    private static final String PAGE_NAME = "书架";

    private static final String BLOCK_EDIT_BAR = "底部功能栏";
    private static final String BLOCK_TOOLS = "工具栏";
    private static final String BLOCK_RECOMMEND = "书架推书";
    private static final String BLOCK_EMPTY = "空书架";
    private static final String BLOCK_READ_TIME = "阅读时长";

    private static Map<String, String> event(String blockType, String blockName, String resType, String resName,
                                             String resId, Bundle arguments) {
        Map<String, String> map = new ArrayMap<>();
        map.put("page_type", PAGE_TYPE);
        map.put("page_name", PAGE_NAME);
        map.put("page_key", "");
        map.put("block_type", blockType == null ? "" : blockType);
        map.put("block_name", blockName == null ? "" : blockName);
        map.put("cli_res_type", resType == null ? "" : resType);
        map.put("cli_res_name", resName == null ? "" : resName);
        map.put("cli_res_id", resId == null ? "" : resId);
        if (arguments != null) {
            String from = arguments.getString("from");
            if (!TextUtils.isEmpty(from)) {
                map.put("from_page", from);
            }
        }
        return map;
    }

    private static void click(String blockType, String blockName, String resType, String resName, String resId,
                              Bundle arguments) {
        BEvent.clickEvent(event(blockType, blockName, resType, resName, resId, arguments), true, null);
    }

    private static void show(String blockType, String blockName, String resType, String resName, String resId,
                             Bundle arguments) {
        BEvent.showEvent(event(blockType, blockName, resType, resName, resId, arguments), true, null);
    }

    private static String bookId(BookItem book) {
        return book == null ? "" : String.valueOf(book.mBookID);
    }

    private static String bookName(BookItem book) {
        return book == null ? "" : book.mName;
    }

    // ------------------------------------------------------------------ shelf

    public static void reportPage(Bundle arguments) {
        show("page", PAGE_NAME, "page", PAGE_NAME, "", arguments);
    }

    public static void reportShow() {
        show("page", PAGE_NAME, "shelf", PAGE_NAME, "", null);
    }

    /**
     * Exposure of the welfare bubble with this id.
     */
    public static void reportShow(String welfareId) {
        show("bubble", "福利气泡", "welfare", "福利气泡", welfareId, null);
    }

    public static void reportBanner(Bundle arguments) {
        show("banner", BLOCK_EMPTY, "banner", BLOCK_EMPTY, "", arguments);
    }

    /**
     * A click on a shelf element (name) in block blockName, with the book it concerns, if any.
     */
    public static void reportClick(String name, BookItem book, String blockName, String blockType, Bundle arguments) {
        click(blockType, blockName, book == null ? "button" : "book", book == null ? name : bookName(book),
                bookId(book), arguments);
    }

    /**
     * A click on the book at position (of the given book type) in the shelf grid.
     */
    public static void reportClick(String name, BookItem book, String blockName, String blockType, Bundle arguments,
                                   int position, int bookType) {
        Map<String, String> map = event(blockType, blockName, "book", book == null ? name : bookName(book),
                bookId(book), arguments);
        map.put("position", String.valueOf(position));
        map.put("book_type", String.valueOf(bookType));
        BEvent.clickEvent(map, true, null);
    }

    public static void trackClick(String name, BookItem book, String blockName, String blockType, Bundle arguments) {
        reportClick(name, book, blockName, blockType, arguments);
    }

    public static void reportEmptyClick(String name) {
        click("button", BLOCK_EMPTY, "button", name, "", null);
    }

    public static void reportToolClick(String name) {
        click("button", BLOCK_TOOLS, "button", name, "", null);
    }

    public static void trackFilter(String name) {
        click("button", "筛选", "filter", name, "", null);
    }

    public static void reportReadTimeClick(String name) {
        click("button", BLOCK_READ_TIME, "button", name, "", null);
    }

    public static void reportEntryClick(String name) {
        click("entry", "功能盒子", "entry", name, "", null);
    }

    public static void reportEntryOpen(String name, BookItem book, String blockName, String blockType,
                                       Bundle arguments) {
        reportClick(name, book, blockName, blockType, arguments);
    }

    public static void onMoreClick() {
        click("button", "顶部", "button", "右上角更多", "", null);
    }

    /**
     * The shelf list scrolled: counts as an exposure of what is on screen.
     */
    public static void onShelfScroll(View view) {
        if (view != null && view.isShown()) {
            show("list", PAGE_NAME, "scroll", PAGE_NAME, "", null);
        }
    }

    // ------------------------------------------------------------------ edit bar

    public static void reportClick(String name) {
        click("button", BLOCK_EDIT_BAR, "button", name, "", null);
    }

    public static void reportButtonClick(String name, BookItem book, String blockName, String blockType,
                                         Bundle arguments) {
        reportClick(name, book, blockName, blockType, arguments);
    }

    public static void reportAction(String name) {
        click("action", BLOCK_EDIT_BAR, "action", name, "", null);
    }

    public static void reportItemClick(String name) {
        click("menu", "更多", "button", name, "", null);
    }

    public static void reportItemAction(String name) {
        click("menu", "更多", "action", name, "", null);
    }

    public static void reportEditBar(String name) {
        show("bar", BLOCK_EDIT_BAR, "button", name, "", null);
    }

    // ------------------------------------------------------------------ recommended books

    /**
     * True for a grid row whose child at index exists, the layout of a recommendation row.
     */
    public static boolean isRecommendRowView(View view, int index) {
        return view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > index;
    }

    public static void reportRecommendShow() {
        show("recommend", BLOCK_RECOMMEND, "book", BLOCK_RECOMMEND, "", null);
    }

    public static void reportRecommendClick(ShelfRecommend.ShelfRecommendBean bean) {
        click("recommend", BLOCK_RECOMMEND, "book", bean == null ? "" : bean.getBookName(),
                bean == null ? "" : bean.getBookId(), null);
    }

    public static void reportRecommendAction(String name) {
        click("recommend", BLOCK_RECOMMEND, "action", name, "", null);
    }

    public static void reportCloseClicked() {
        reportRecommendAction("关闭书架推书");
    }

    public static void reportDialogShown() {
        show("window", "关闭书架推书弹窗", "window", "关闭书架推书弹窗", "", null);
    }

    public static void onCloseClick() {
        reportCloseClicked();
    }

    public static void onCloseDialogShow() {
        reportDialogShown();
    }
}
