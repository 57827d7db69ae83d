/*
 * Stand-in for the refresh layout interface of the maker's repackaged SmartRefreshLayout (package
 * api); only the members the book-boy chat calls. com.torbedor.ui.smartrefresh.SmartRefreshLayout
 * implements it.
 */
package api;

public interface RefreshLayout {

    /**
     * Ends the refresh; the header shows how it ended, then hides.
     */
    RefreshLayout finishRefresh(boolean success);

    /**
     * With no more data a pull shows the header but starts no refresh.
     */
    RefreshLayout setNoMoreData(boolean noMoreData);
}
