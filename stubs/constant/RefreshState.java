/*
 * Stand-in for the refresh states of the maker's repackaged SmartRefreshLayout (package constant);
 * only the states that the book-boy header and SmartRefreshLayout use.
 */
package constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    Refreshing,
    PullUpToLoad
}
