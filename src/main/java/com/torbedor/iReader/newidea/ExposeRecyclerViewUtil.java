/*
 * Finds list or scroll-view items that are on screen by more than a set fraction of their size and
 * reports them through callbacks. bindRecyclerView and bindScrollView store the view and an
 * ExposeCallback, then hook scroll listeners that rerun checkRecyclerViewExpose or
 * checkScrollViewExpose. Those two methods find the candidate items and compare each item's global
 * visible rectangle with its measured size times visibleRatio. When recursion is on,
 * checkChildViews also reports nested views tagged with an ExposeItem. Nothing records what was
 * already reported, so the same item is reported again on every check that finds it visible.
 */
package com.torbedor.iReader.newidea;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.ListenerScrollView;

public class ExposeRecyclerViewUtil {

    /**
     * Scratch rectangle shared by every check and overwritten for each item, so checks must not
     * run at the same time.
     */
    private final Rect visibleRect = new Rect();
    /**
     * Zero means unset, and checkChildViews does nothing while this or itemTagId is zero.
     */
    @IdRes
    private int listenerTagId;
    @IdRes
    private int itemTagId; //条目标记
    private ItemExposeListener itemExposeListener;
    private ExposeCallback exposeCallback;
    private boolean exposeEnabled = true;
    private boolean recursiveEnabled = false;
    private RecyclerView recyclerView;
    private ListenerScrollView scrollView;
    /**
     * Fraction of the item that must be on screen, compared with a strict greater-than: at 0.5 a
     * 200px-tall item needs more than 100px visible. List items must pass on both height and
     * width, scroll-view items on width only.
     */
    private float visibleRatio = 0.5f; //item可曝光的值
    /**
     * Same test as visibleRatio, applied to the nested tagged views that checkChildViews examines.
     */
    private float childVisibleRatio = 0.5f;

    /**
     * 递归Viewgroup的ItemView
     */
    private void checkChildViews(View parentView, Rect rect) {
        // Leaf views have no children to scan, so recursion stops here.
        if (!(parentView instanceof ViewGroup)) {
            return;
        }
        if (itemTagId == 0) {
            return;
        }
        // A per-view listener is only looked up under listenerTagId, so reporting needs that id
        // and the shared listener even when every view carries its own listener.
        if (listenerTagId == 0 || itemExposeListener == null) {
            return;
        }
        if (rect == null) {
            return;
        }
        ViewGroup parentViewGroup = (ViewGroup) parentView;
        int childCount = parentViewGroup.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            View childView = parentViewGroup.getChildAt(i);
            Object itemTag = childView.getTag(itemTagId);
            if (itemTag instanceof ExposeItem) {
                rect.set(0, 0, 0, 0);
                if (childView.isShown() && childView.getGlobalVisibleRect(rect)
                        && rect.height() > childView.getMeasuredHeight() * childVisibleRatio
                        && rect.width() > childView.getMeasuredWidth() * childVisibleRatio) {

                    // get local listener first. if do not get, then get global
                    Object tag = childView.getTag(listenerTagId);
                    // A listener stored on the view itself takes precedence, and the shared
                    // listener is used only when none is stored.
                    if (tag instanceof ItemExposeListener) {
                        ((ItemExposeListener) tag).onItemExpose(childView, (ExposeItem) itemTag);
                    } else {
                        if (itemExposeListener != null) {
                            itemExposeListener.onItemExpose(childView, (ExposeItem) itemTag);
                        }
                    }
                }
            }
            // Recursion goes into every child, tagged or not, so tagged views at any depth are
            // found. A tagged ViewGroup is reported and its children are still checked.
            checkChildViews(childView, rect);
        }
    }

    //汇总布局的曝光item范围
    private int[] mergeVisibleRange(int[] firstVisibleItemPositions, int[] lastVisibleItemPositions) {
        // Takes the smallest first position and the largest last position across spans. For
        // example, firsts {3, 5} and lasts {8, 6} merge to [3, 8]. Both arrays must have at least
        // one entry.
        int minVisibleItem = firstVisibleItemPositions[0];
        int maxVisibleItem = lastVisibleItemPositions[0];
        for (int i = 1; i < firstVisibleItemPositions.length; i++) {
            if (minVisibleItem > firstVisibleItemPositions[i]) {
                minVisibleItem = firstVisibleItemPositions[i];
            }
        }
        for (int i = 1; i < lastVisibleItemPositions.length; i++) {
            if (maxVisibleItem < lastVisibleItemPositions[i]) {
                maxVisibleItem = lastVisibleItemPositions[i];
            }
        }
        int[] result = new int[2];
        result[0] = minVisibleItem;
        result[1] = maxVisibleItem;
        return result;

    }

    //GridLayoutManager 的曝光范围
    private int[] getGridVisibleRange(GridLayoutManager gridLayoutManager) {
        // Returns RecyclerView.NO_POSITION (-1) for both ends when nothing is laid out.
        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        return new int[]{firstVisibleItem, lastVisibleItem};
    }

    //LinearLayoutManager 的曝光范围
    private int[] getLinearVisibleRange(LinearLayoutManager linearLayoutManager) {
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        return new int[]{firstVisibleItem, lastVisibleItem};
    }

    //StaggeredGridLayoutManager 的曝光范围
    private int[] getStaggeredVisibleRange(StaggeredGridLayoutManager staggeredGridLayoutManager) {
        // One slot per span, since the staggered finders fill one position per span.
        int[] firstVisibleItems = new int[staggeredGridLayoutManager.getSpanCount()];
        int[] lastVisibleItems = new int[staggeredGridLayoutManager.getSpanCount()];
        staggeredGridLayoutManager.findFirstVisibleItemPositions(firstVisibleItems);
        staggeredGridLayoutManager.findLastVisibleItemPositions(lastVisibleItems);
        return mergeVisibleRange(firstVisibleItems, lastVisibleItems);
    }

    /**
     * Uses recyclerView.getChildViewHolder, so it only works after bindRecyclerView has stored the
     * RecyclerView that owns itemView.
     */
    private void checkExposeItem(View itemView, int position) {
        visibleRect.set(0, 0, 0, 0);
        if (itemView == null || itemView.getVisibility() != View.VISIBLE || !itemView.isShown())
            return;
        // A false result means no part of the item is on screen, so neither the item nor its
        // children are checked.
        if (itemView.getGlobalVisibleRect(visibleRect)) {
            //查询位置是否超过item曝光宽高的一半
            boolean visible = visibleRect.height() > itemView.getMeasuredHeight() * visibleRatio && visibleRect.width() > itemView.getMeasuredWidth() * visibleRatio;
            //当上下左右可见时为true最外层可见
            if (exposeEnabled && visible) {
                // check if expose delegate
                if (recyclerView.getChildViewHolder(itemView) instanceof ExposeDelegate && ((ExposeDelegate) recyclerView.getChildViewHolder(itemView)).handlesExpose()) {
                    // if delegated, stop checking global expose
                    ((ExposeDelegate) recyclerView.getChildViewHolder(itemView)).exposeView(itemView);
                } else {
                    // expose item self
                    exposeCallback.onExpose(itemView, position);
                }
            }
            // Check children if recursive enabled.
            if (recursiveEnabled) {
                // Receives visibleRect itself, so recursion overwrites the item's rectangle. That
                // is why it runs after the item's own test.
                checkChildViews(itemView, visibleRect);
            }
        }
    }

    /**
     * Scroll-view variant: unlike checkExposeItem it tests only width, skips the isShown check and
     * has no ExposeDelegate handling.
     */
    private void checkExposeHorizontalItem(View itemView, int position) {
        visibleRect.set(0, 0, 0, 0);
        if (itemView == null || itemView.getVisibility() != View.VISIBLE)
            return;
        if (itemView.getGlobalVisibleRect(visibleRect)) {
            //查询位置是否超过item曝光宽度的一半
            boolean visible = visibleRect.width() > itemView.getMeasuredWidth() * visibleRatio;
            //当左右可见时为true
            if (exposeEnabled && visible) {
                exposeCallback.onExpose(itemView, position);
            }
            // Check children if recursive enabled.
            if (recursiveEnabled) {
                checkChildViews(itemView, visibleRect);
            }
        }
    }

    /**
     * Public so callers can run a check without a scroll, for example after new data is laid out.
     * Binding alone runs no initial check.
     */
    public void checkRecyclerViewExpose() {
        if (recyclerView == null || recyclerView.getVisibility() != View.VISIBLE || !recyclerView.isShown())
            return;
        if (recyclerView.getGlobalVisibleRect(visibleRect)) {
            try {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                int[] visibleRange = null;
                // GridLayoutManager extends LinearLayoutManager, so it must be tested first or the
                // linear branch would catch it.
                if (layoutManager instanceof GridLayoutManager) {
                    visibleRange = getGridVisibleRange((GridLayoutManager) layoutManager);
                } else if (layoutManager instanceof LinearLayoutManager) {
                    visibleRange = getLinearVisibleRange((LinearLayoutManager) layoutManager);
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    visibleRange = getStaggeredVisibleRange((StaggeredGridLayoutManager) layoutManager);
                }
                // Other layout managers leave the range null, and nothing is reported.
                if (visibleRange == null || visibleRange.length < 2) {
                    return;
                }
                // Both ends are inclusive. With an empty list the range is [-1, -1],
                // findViewByPosition(-1) yields null and checkExposeItem returns without
                // reporting.
                for (int i = visibleRange[0]; i <= visibleRange[1]; ++i) {
                    checkExposeItem(layoutManager.findViewByPosition(i), i);
                }
            } catch (Exception e) {
                // Any exception, including one thrown by a callback, stops the remaining positions
                // and is only logged.
                LOG.e("ExposeRecyclerViewUtil   " + e.getMessage());
            }
        }
    }

    /**
     * Expects the scroll view's first child to be a ViewGroup whose direct children are the items,
     * and passes each child's index as its position. Any other layout throws, and the exception is
     * caught and logged.
     */
    public void checkScrollViewExpose() {
        if (scrollView == null || scrollView.getVisibility() != View.VISIBLE || !scrollView.isShown())
            return;
        if (scrollView.getGlobalVisibleRect(visibleRect)) {
            try {
                ViewGroup viewGroup = (ViewGroup) scrollView.getChildAt(0);
                for (int i = 0; i < viewGroup.getChildCount(); ++i) {
                    checkExposeHorizontalItem(viewGroup.getChildAt(i), i);
                }
            } catch (Exception e) {
                LOG.e("ExposeRecyclerViewUtil   " + e.getMessage());
            }
        }
    }

    public void setItemExposeListener(ItemExposeListener itemExposeListener) {
        this.itemExposeListener = itemExposeListener;
    }

    public void setChildVisibleRatio(float childVisibleRatio) {
        this.childVisibleRatio = childVisibleRatio;
    }

    //设置触发条件
    public void setVisibleRatio(float visibleRatio) {
        this.visibleRatio = visibleRatio;
    }

    //触发生效
    public void setExposeEnabled(boolean exposeEnabled) {
        this.exposeEnabled = exposeEnabled;
    }

    public void setRecursiveEnabled(boolean recursiveEnabled) {
        this.recursiveEnabled = recursiveEnabled;
    }

    /**
     * The scroll listener is added only if the view is VISIBLE at bind time. Each call adds a new
     * listener without removing earlier ones.
     */
    public void bindRecyclerView(RecyclerView recyclerView, ExposeCallback expCallback) {
        this.exposeCallback = expCallback;
        this.recyclerView = recyclerView;
        if (this.recyclerView != null && recyclerView.getVisibility() == View.VISIBLE) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // These three constants are all of RecyclerView's scroll states, so every
                    // state change triggers a check.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE
                            || newState == RecyclerView.SCROLL_STATE_DRAGGING
                            || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                        checkRecyclerViewExpose();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // RecyclerView also calls onScrolled with dx and dy of 0 after a layout
                    // changes the visible range, so this covers data changes as well as scrolls.
                    checkRecyclerViewExpose();
                }
            });
        }
    }

    /**
     * Unlike bindRecyclerView, this runs one check immediately, so children already on screen are
     * reported before any scroll.
     */
    public void bindScrollView(ListenerScrollView scrollView, ExposeCallback expCallback) {
        this.exposeCallback = expCallback;
        this.scrollView = scrollView;
        if (this.scrollView != null && scrollView.getVisibility() == View.VISIBLE) {
            checkScrollViewExpose();
            scrollView.setScrollListener(new ListenerScrollView.ScrollListener() {
                @Override
                public void onScroll(View view, int x, int y, int oldX, int oldY) {
                    checkScrollViewExpose();
                }
            });
        }
    }

    public void setListenerTagId(int tagId) {
        listenerTagId = tagId;
    }

    public void setItemTagId(int itemTagId) {
        this.itemTagId = itemTagId;
    }

    /**
     * Marker type: only tags stored under itemTagId that implement it mark a nested view for
     * reporting.
     */
    public interface ExposeItem {
    }

    public interface ItemExposeListener {
        void onItemExpose(View itemView, ExposeItem item);
    }

    public interface ExposeCallback {
        void onExpose(View itemView, int position);
    }

    /**
     * Lets a ViewHolder take over reporting its own item: when handlesExpose returns true,
     * exposeView is called and ExposeCallback is skipped for that item.
     */
    public interface ExposeDelegate {
        boolean handlesExpose();

        void exposeView(View itemView);
    }
}
