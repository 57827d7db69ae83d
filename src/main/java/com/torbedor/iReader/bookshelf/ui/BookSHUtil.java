/*
 * Static helpers for the bookshelf screen: the header height for the current mode and sign flags,
 * touch slop and distance tests for gestures, a command request whose JSON reply becomes a toast
 * or a script command, and the SQL text used to load books, folders and folder contents. The SQL
 * builders share the shelfItemType codes 1 for shelf books, 2 for folder rows and 3 for books
 * inside a folder.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.bookshelf.rec.helper.BookShelfRecHelper;
import com.torbedor.iReader.fileDownload.FileDownloadManager;
import com.torbedor.iReader.free.FreeControl;
import com.torbedor.iReader.module.proxy.NetProxy;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.tools.Util;

import org.json.JSONException;
import org.json.JSONObject;

public class BookSHUtil {

	public static final int REQUEST_FOLDER_MOVE = 0x10;
	public static final int REQUEST_BOOK_MOVE = 0x11;

	/**
	 * getSignLayoutHeight reads these flags: in lite mode any one of them being true selects base
	 * plus 30dp instead of base minus 55dp.
	 */
	public static boolean isSignLayoutVisible = false;
	public static boolean isSignFirstShown = false;
	public static boolean isSignBannerShown = false;

	/**
	 * Checks run in order and the first match wins: a shown recommendation header returns its own
	 * height, lite mode with any sign flag adds 30dp to sign_layout_height, free mode adds 26dp,
	 * lite mode with no flag subtracts 55dp, and every other mode adds 30dp.
	 */
	public static int getSignLayoutHeight() {

		if (BookShelfRecHelper.isRecHeaderShown()) {
			return BookShelfRecHelper.getRecHeaderHeight();
		}

		if (FreeControl.getInstance().isCurrentLiteMode() && (isSignLayoutVisible || isSignFirstShown || isSignBannerShown)) {
			return APP.getResources().getDimensionPixelSize(R.dimen.sign_layout_height) + Util.dipToPixel2(30);
		} else if (FreeControl.getInstance().isCurrentFreeMode()) {
			return APP.getResources().getDimensionPixelSize(R.dimen.sign_layout_height) + Util.dipToPixel2(26);
		} else if (FreeControl.getInstance().isCurrentLiteMode()) {
			return APP.getResources().getDimensionPixelSize(R.dimen.sign_layout_height) - Util.dipToPixel2(55);
		}
		return APP.getResources().getDimensionPixelSize(R.dimen.sign_layout_height) + Util.dipToPixel2(30);

	}

	public static final int type_book = 1;
	public static final String SORT_KEY_CURRENT = "currentSort";
	/**
	 * Built once when the class loads; leaves out types 3 and 4 and rows whose order is 100000000,
	 * and sorts the rest by ascending shelfItemOrder.
	 */
	public static final String SQL_QUERY_SHELF_BOOKS = "select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType <> " + 3
			+ " and shelfItemType <> " + 4 + " "
			+ "and shelfItemOrder <> "
			+ 100000000 +

			" order by shelfItemOrder";

	/**
	 * Has no ORDER BY, so books and folder rows come back in whatever order the database returns.
	 */
	public static final String SQL_QUERY_SHELF_BOOKS_AND_FOLDERS = "select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType == " + type_book + " OR "
			+ "shelfItemType == " + 2;
	/**
	 * This key and touchSlop are computed at class load from the application context, so that
	 * context must exist before BookSHUtil is first used.
	 */
	public static final String updateResultKey = "update_result" + Device.APP_UPDATE_VERSION + APP.getAppContext().getPackageName();
	public static final int touchSlop = ViewConfiguration.get(APP.getAppContext()).getScaledTouchSlop();

	/**
	 * Each axis is compared separately and the slop itself still counts as inside: with a slop of
	 * 8, a move of (8, 8) is within though its straight distance is about 11.3, while (9, 0) is
	 * not.
	 */
	public static boolean isWithinTouchSlop(float startX, float startY, float endX, float endY) {
		return !(Math.abs(startX - endX) > touchSlop || Math.abs(startY - endY) > touchSlop);
	}

	/**
	 * dk is appended to the command URL as given and the request goes to the network only. Event 0
	 * hides the progress dialog and shows the network error toast, event 5 hides it and parses the
	 * reply, and other codes leave the dialog alone.
	 */
	public static void sendUrlCommand(final String dk) {
		PluginRely.IPluginHttpListener commandListener = new PluginRely.IPluginHttpListener() {
			@Override
			public <T> void onHttpEvent(int what, Object obj, Object... tag) {
				switch (what) {
					case 0:
						PluginRely.hideProgressDialog();
						PluginRely.showToast("网络异常，稍后重试");
						break;
					case 5:
						PluginRely.hideProgressDialog();
						JSONObject json = null;
						int code = 0;
						String msg = null;
						try {
							json = new JSONObject(String.valueOf(obj));
							// getInt throws when "code" is missing or not numeric. That ends in
							// the catch, which shows the network error toast.
							code = json.getInt("code");
							msg = json.optString("msg");
							// A code of 0 hands the body object, turned back into a string, to the
							// JavaScript command handler, and does nothing more when there is no
							// body object; any other code shows the server's msg as a toast.
							if (code == 0) {
								JSONObject bodyObj = json.optJSONObject("body");
								if (bodyObj != null) {
									String body = bodyObj.toString();
									PluginRely.invokeJavascriptActionDoCommend(body);
								}
							} else {
								PluginRely.showToast(msg);
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							PluginRely.showToast("网络异常，稍后重试");
						}
						break;
				}
			}
		};
		String url = PluginRely.URL_BASE_PHP + "/webintf/api/cmd?dk=" + dk;
		PluginRely.getUrlString(NetProxy.CacheMode.NET_ONLY.getRequstType(), PluginRely.appendURLParam(url), commandListener, null);
	}

	/**
	 * Does nothing for a null or detached view; otherwise the parent is cast to ViewGroup before
	 * removal.
	 */
	public static void removeViewFromParent(View view) {
		if (view == null) {
			return;
		}
		ViewParent viewParent = view.getParent();
		if (viewParent != null) {
			((ViewGroup) viewParent).removeView(view);
		}
	}

	/**
	 * 更新书籍 是否是书城推荐书籍
	 */
	public static void updateShelfRecommend(BookHolder bookHolder) {
		if (bookHolder == null) {
			return;
		}
		bookHolder.mIsShelfRecommend = FileDownloadManager.getInstance().isContainBook(bookHolder.mBookPath);
	}

	/**
	 * Euclidean distance in float; for (0, 0) and (3, 4) it returns 5.
	 */
	public static float getDistance(float x1, float y1, float x2, float y2) {
		float dx = x1 - x2;
		float dy = y1 - y2;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}

	public static final String getFolderItemsSql() {

		return "select  * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType == " + 2;
	}

	/**
	 * Left-joins shelf books and folder rows to booklist on shelfItemId == id and exposes one
	 * sortpinyin column, taken from ext_txt3 for books and from the shelf row's item_ext_txt1 for
	 * folders. The mixed sort builders only append an ORDER BY to it.
	 */
	private static final String getShelfItemBaseSql() {
		return " select shelfItemId , shelfItemType , shelfItemClass , id , name , shelfItemIsTop,shelfItemOrderInTop ,  case when shelfItemType = " + type_book
				+ " then  b.ext_txt3 else a.item_ext_txt1 end as sortpinyin  " +
				"from  (select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType == " + type_book
				+ " or shelfItemType == "
				+ 2
				+ " )  a "
				+

				" left join " + DBAdapter.tablenameBooklist() + " b  on shelfItemId == id";
	}

	//get all book
	public static final String getBookShelfSortedSql() {

		// Pinned rows and the rest are read as two halves joined with UNION ALL, and both halves
		// drop type 3 and order 100000000. The outer sort puts shelfItemIsTop 1 first, ordered by
		// shelfItemOrderInTop, and orders the others by shelfItemOrder, so pinned rows at
		// order-in-top 2 and 1 plus one unpinned row come back as 1, 2, then the unpinned one. The
		// ten format arguments fill the placeholders in order.
		return """
				SELECT * FROM (
				    SELECT x.*, y.*, z.*
				    FROM %s x
				    LEFT JOIN %s y ON x.shelfItemId = y.id    LEFT JOIN %s z ON y.id = z.book_list_id    WHERE x.shelfItemType <> %s      AND x.shelfItemOrder <> %s      AND x.shelfItemIsTop = 1

				    UNION ALL

				    SELECT x.*, y.*, z.*
				    FROM %s x
				    LEFT JOIN %s y ON x.shelfItemId = y.id    LEFT JOIN %s z ON y.id = z.book_list_id    WHERE x.shelfItemType <> %s      AND x.shelfItemOrder <> %s      AND ( x.shelfItemIsTop <> 1 OR x.shelfItemIsTop IS NULL)
				)
				ORDER BY\s
				    shelfItemIsTop DESC,\s
				    CASE\s
				        WHEN shelfItemIsTop = 1 THEN shelfItemOrderInTop        ELSE shelfItemOrder    END;
				"""
				.formatted(DBAdapter.tablenameShelfitem(),
						DBAdapter.tablenameBooklist(), DBAdapter.tablenameBookExt(),
						3,
						100000000,
						DBAdapter.tablenameShelfitem(),
						DBAdapter.tablenameBooklist(), DBAdapter.tablenameBookExt(),
						3,
						100000000);
	}

	public static boolean isTimeSort() {
		return ConfigMgr.getInstance().getReadConfig().mBookShelfSortMode == 3;
	}


	public static final String getBookItemsSql() {
		return "select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType == " + type_book + " order by shelfItemOrder";
	}

	/**
	 * 获取所有文件夹下的书籍
	 */
	public static final String getFolderBooksSql() {

		// Same two-half layout as getBookShelfSortedSql, but it keeps only type 3 rows across all
		// folders and orders unpinned rows by shelfItemOrderInFolder.
		return """
				SELECT * FROM (
				    SELECT x.*, y.*, z.*
				    FROM %s x
				    LEFT JOIN %s y ON x.shelfItemId = y.id    LEFT JOIN %s z ON y.id = z.book_list_id    WHERE x.shelfItemType = %s      AND x.shelfItemIsTop = 1

				    UNION ALL

				    SELECT x.*, y.*, z.*
				    FROM %s x
				    LEFT JOIN %s y ON x.shelfItemId = y.id    LEFT JOIN %s z ON y.id = z.book_list_id    WHERE x.shelfItemType = %s      AND ( x.shelfItemIsTop <> 1 OR x.shelfItemIsTop IS NULL)
				)
				ORDER BY\s
				    shelfItemIsTop DESC,\s
				    CASE\s
				        WHEN shelfItemIsTop = 1 THEN shelfItemOrderInTop        ELSE shelfItemOrderInFolder    END;
				"""
				.formatted(DBAdapter.tablenameShelfitem(),
						DBAdapter.tablenameBooklist(), DBAdapter.tablenameBookExt(), 3,
						DBAdapter.tablenameShelfitem(),
						DBAdapter.tablenameBooklist(), DBAdapter.tablenameBookExt(), 3);
	}


	/**
	 * 获取指定文件夹下的书籍
	 */
	public static final String getFolderBooksByClassSql() {

		// Both halves filter on shelfItemClass = ?, so the caller must bind the folder's class
		// twice, once for each half.
		return """
				SELECT * FROM (
				    SELECT x.*, y.*, z.*
				    FROM %s x
				    LEFT JOIN %s y ON x.shelfItemId = y.id    LEFT JOIN %s z ON y.id = z.book_list_id    WHERE x.shelfItemType = %s      AND x.shelfItemClass =?       AND x.shelfItemIsTop = 1

				    UNION ALL

				    SELECT x.*, y.*, z.*
				    FROM %s x
				    LEFT JOIN %s y ON x.shelfItemId = y.id    LEFT JOIN %s z ON y.id = z.book_list_id    WHERE x.shelfItemType = %s      AND x.shelfItemClass =?       AND ( x.shelfItemIsTop <> 1 OR x.shelfItemIsTop IS NULL)
				)
				ORDER BY\s
				    shelfItemIsTop DESC,\s
				    CASE\s
				        WHEN shelfItemIsTop = 1 THEN shelfItemOrderInTop        ELSE shelfItemOrderInFolder    END;
				"""
				.formatted(DBAdapter.tablenameShelfitem(),
						DBAdapter.tablenameBooklist(), DBAdapter.tablenameBookExt(), 3,
						DBAdapter.tablenameShelfitem(),
						DBAdapter.tablenameBooklist(), DBAdapter.tablenameBookExt(), 3);
	}

	/**
	 * Both parameters take the folder class: the first picks the folder's type 3 shelf rows and
	 * the second picks booklist rows of that class. Results sort by ext_txt3, then by newest
	 * readlasttime.
	 */
	public static final String getFolderOrderByNameSql() {

		return "select DISTINCT id , name , ext_txt3 , shelfItemIsTop,shelfItemOrderInTop from " +
				"( select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType = 3 AND "
				+ "shelfItemClass = ?) x left join " +

				DBAdapter.tablenameBooklist() + " y" +
				" on y.class == ?  order by ext_txt3 , readlasttime desc ";

	}


	/**
	 * Same query as getFolderOrderByNameSql with the sort keys swapped: newest readlasttime first,
	 * then ext_txt3.
	 */
	public static final String getFolderOrderByReadTimeSql() {

		return "select DISTINCT id , name , readlasttime , shelfItemIsTop,shelfItemOrderInTop from " +
				"( select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType = 3 AND "
				+ "shelfItemClass = ?) x left join " +

				DBAdapter.tablenameBooklist() + " y" +
				" on y.class == ?  order by readlasttime desc  , ext_txt3";

	}


	/**
	 * Binds the folder class twice like the other folder queries; the join keeps only booklist
	 * rows with bookid 0 and a type other than 13.
	 */
	public static final String getFolderNoBookIdSql() {

		return "select DISTINCT id , name , bookid , shelfItemIsTop,shelfItemOrderInTop from " +
				"( select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType = 3 AND "
				+ "shelfItemClass = ?) x left join " +

				DBAdapter.tablenameBooklist() + " y" +
				" on y.class == ? " + " and y.bookid == 0 " +
				" and y.type != 13"
				+ " order by ext_txt3";
	}

	/**
	 * Counterpart of getFolderNoBookIdSql for rows with a nonzero bookid, without the type filter.
	 */
	public static final String getFolderWithBookIdSql() {

		return "select DISTINCT id , name , bookid , shelfItemIsTop,shelfItemOrderInTop from " +
				"( select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType = 3 AND "
				+ "shelfItemClass = ?) x left join " +

				DBAdapter.tablenameBooklist() + " y" +
				" on y.class == ? " + " and y.bookid != 0 " +
				" order by ext_txt3";
	}


	public static final String getMixedSortByTypeSql() {
		//按类型降序（文件夹在前），再按拼音排序
		return getShelfItemBaseSql() + " order by shelfItemType desc  ,  sortpinyin ";
	}

	public static final String getMixedSortByPinyinSql() {
		//按拼音排序
		return getShelfItemBaseSql() + " order by  sortpinyin ";
	}

	/**
	 * Ties on time fall back to sortpinyin. A folder with no books of its class gets a null time,
	 * which SQLite places after every non-null time in a descending sort.
	 */
	public static final String getMixedSortByTimeSql() {
		//按时间排序，文件夹取其中书籍的最近阅读时间
		return " select shelfItemId , shelfItemType , shelfItemClass , shelfItemIsTop,shelfItemOrderInTop , id ,  case when shelfItemType = " + type_book
				+ " then  b.ext_txt3 else a.item_ext_txt1 end as sortpinyin" +

				" , case when shelfItemType = " + type_book + " then  b.readlasttime " +
				"else ( select readlasttime from " + DBAdapter.tablenameBooklist() + " where class = shelfItemClass order by readlasttime desc  " +
				"limit 1 offset 0 ) end as time " +
				" from  (select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType == " + type_book
				+ " or shelfItemType == "
				+ 2
				+ " )  a "
				+

				" left join " + DBAdapter.tablenameBooklist() + " b  on shelfItemId == id order by  time desc , sortpinyin";
	}

	/**
	 * Only shelf books are read. A book with no matching booklist row has a null bookid, which
	 * fails bookid == 0, so it is left out.
	 */
	public static final String getBooksWithoutBookIdSql() {
		//bookid 为 0 的书籍
		return " select shelfItemId , shelfItemType , shelfItemClass , id , shelfItemIsTop,shelfItemOrderInTop , name , ext_txt3" +

				" from  (select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType == " + type_book
				+ " )  a "
				+

				" left join " + DBAdapter.tablenameBooklist() + " b  on shelfItemId == id" +
				" where bookid == 0 order by ext_txt3";
	}

	/**
	 * The CASE in WHERE applies the bookid test to books only. Folder rows pass because the else
	 * branch tests shelfItemType == 2, which holds for every non-book row the subquery returns.
	 */
	public static final String getBooksWithBookIdSql() {
		//bookid 不为 0 的书籍 + 文件夹
		return " select shelfItemId , shelfItemType , shelfItemClass , id , shelfItemIsTop,shelfItemOrderInTop , name ,  case when shelfItemType = " + type_book
				+ " then  b.ext_txt3 else a.item_ext_txt1 end as sortpinyin " +

				" from  (select * from " + DBAdapter.tablenameShelfitem() + " where shelfItemType == " + type_book
				+ " or shelfItemType == "
				+ 2
				+ " )  a "
				+

				" left join " + DBAdapter.tablenameBooklist() + " b  on shelfItemId == id" +
				" where  case when shelfItemType = " + type_book + " then bookid != 0 else shelfItemType == " + 2 + " end " +
				" order by  sortpinyin ";
	}
}
