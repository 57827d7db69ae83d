/*
 * Holds a book's highlights, notes and bookmarks in one copy-on-write list and shows each one
 * through a holder picked by the item's own UI type. The list can be ordered two ways: by catalog
 * entry, with a header on the first item of each group, or by style. sortAndNotify does the
 * ordering on a background thread and then posts a refresh of the recycler view's adapter to the
 * main thread. Checkbox mode, group checks and item checks are flags written onto the items
 * themselves. The check handlers match items to a group by the catalog index that layoutCore
 * returns for each item's position string.
 */
package com.torbedor.ReadComponent.ReadModule.Catalog;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torbedor.ReadComponent.ReadModule.Catalog.holder.BaseHolder;
import com.torbedor.ReadComponent.ReadModule.Catalog.holder.LocalNoteHolder;
import com.torbedor.ReadComponent.ReadModule.Catalog.holder.WonderfulNoteHolder;
import com.torbedor.ReadComponent.ReadModule.Catalog.holder.WonderfulNoteSwitchHolder;
import com.torbedor.iReader.JNI.runtime.BookHighLight;
import com.torbedor.iReader.JNI.runtime.LayoutCore;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.idea.bean.BookmarkItem;
import com.torbedor.iReader.idea.bean.HighlightItem;
import com.torbedor.iReader.idea.bean.IdeaItem;
import com.torbedor.iReader.idea.bean.Note;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.ui.view.widget.SuperRecyclerView;

import executor.BackgroundExecutor;
import listener.ItemActionListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_UNKNOWN = -1;

    /**
     * These are view type codes. getItemViewType passes the item's getUIType() straight through,
     * so the values here must match what the items report. createHolder maps 2 and 3 to one holder
     * class, and 5 and 6 each to their own.
     */
    public static final int TYPE_LOCAL_NOTE = 2;
    public static final int TYPE_LOCAL_NOTE_GROUP = 3;
    public static final int TYPE_RESERVED = 4;
    public static final int TYPE_WONDERFUL_NOTE = 5;
    public static final int TYPE_WONDERFUL_SWITCH = 6;
    /**
     * 是否显示复选框
      */
    public boolean showCheckBox;
    /**
     * Used to refresh the list. The check and checkbox setters call notifyDataSetChanged on its
     * adapter with no null test, so it must be non-null for them.
     */
    private final SuperRecyclerView recyclerView;
    private final LayoutCore layoutCore;

    /**
     * Set by setAllGroupChecked, which also writes the value onto the group and item flags of
     * every HighlightItem.
     */
    public boolean allGroupChecked;
    /**
     * Recomputed by the two check handlers. It becomes false after any uncheck; after a check it
     * is true only if no BookHighLight or BookmarkItem is left unchecked.
     */
    public boolean allItemChecked;
    private ItemActionListener listener;
    private Context context;
    private AdListener callback;
    /**
     * A copy-on-write list, so the for-each loops in the check methods walk a snapshot while
     * sortAndNotify sorts the list on a background thread.
     */
    private CopyOnWriteArrayList<IdeaItem> items = new CopyOnWriteArrayList<>();
    /**
     * applySort uses it to choose sortByChapter (true) or sortByStyle (false); toggleSortMode
     * flips it.
     */
    public boolean sortByChapter = true;

    public static final String TAG = "NotesAdapter";

    public NotesAdapter(Context context, LayoutCore layoutCore, AdListener callback, SuperRecyclerView recyclerView) {
        this.context = context;
        this.callback = callback;
        this.layoutCore = layoutCore;
        this.recyclerView = recyclerView;
    }

    /**
     * Only a HighlightItem gets its showHeader flag set here; items of any other type are left
     * unchanged.
     */
    private void updateHeader(IdeaItem item, boolean showHeader) {
        if (item instanceof HighlightItem) {
            HighlightItem hi = (HighlightItem) item;
            hi.showHeader = showHeader;
        } else if (item instanceof Note) {
            Note note = (Note) item;
            if (note.getNoteInfo() != null && note.getNoteInfo().getHighlight() != null) {
                note.getNoteInfo().getHighlight();
            }
        }
    }

    /**
     * Returns null for any type other than 2, 3, 5 and 6. The listener is attached only here, when
     * a holder is created, so a later setListener call does not reach holders that already exist.
     */
    private RecyclerView.ViewHolder createHolder(int type) {
        BaseHolder<IdeaItem> holder = null;
        switch (type) {
            case TYPE_LOCAL_NOTE:
            case TYPE_LOCAL_NOTE_GROUP:
                holder = new LocalNoteHolder(context, callback);
                break;
            case TYPE_WONDERFUL_NOTE:
                holder = new WonderfulNoteHolder(context, callback);
                break;
            case TYPE_WONDERFUL_SWITCH:
                holder = new WonderfulNoteSwitchHolder(context, callback);
                break;
        }
        if (holder != null) {
            holder.setItemActionListener(listener);
        }
        return holder;
    }

    /**
     * Returns 0 when there is no layoutCore, which puts every item into the same group for the
     * check handlers.
     */
    private int getCatalogIndex(String positionS) {
        if (layoutCore != null) {
            return layoutCore.getPositionCatalogIndex(positionS);
        }
        return 0;
    }

    private int getChapterIndex(IdeaItem item) {
        int chapterIndex = 0;
        if (item instanceof BookHighLight) {
            BookHighLight hi = (BookHighLight) item;
            if (hi.mIdea != null) {
                chapterIndex = hi.mIdea.chapterIndex;
            }
        } else if (item instanceof Note) {
            Note note = (Note) item;
            if (note.getNoteInfo() != null && note.getNoteInfo().getHighlight() != null) {
                chapterIndex = note.getNoteInfo().getHighlight().getChapterIndex();
            }
        } else if (item instanceof BookmarkItem) {
            BookmarkItem bm = (BookmarkItem) item;
            chapterIndex = bm.chapterIndex;
        }
        return chapterIndex;
    }

    /**
     * Only HighlightItem positions are looked up. Every other item, and every item when layoutCore
     * is null, counts as catalog 0 when sorting.
     */
    private int getItemCatalogIndex(IdeaItem item) {
        if (item instanceof HighlightItem) {
            HighlightItem hi = (HighlightItem) item;
            if (layoutCore != null) {
                return layoutCore.getPositionCatalogIndex(hi.positionS);
            }
        }
        return 0;
    }

    // 辅助方法：提取style值
    private long getStyleValue(IdeaItem item) {
        // A HighlightItem gives its style field. A Note gives its highlight's style string parsed
        // as a long, e.g. "3" gives 3. An empty or missing string, an unparsable one (which is
        // logged) and any other item type all give 0.
        if (item instanceof HighlightItem) {
            return ((HighlightItem) item).style;
        } else if (item instanceof Note) {
            Note note = (Note) item;
            if (note.getNoteInfo() != null && note.getNoteInfo().getHighlight() != null) {
                String styleStr = note.getNoteInfo().getHighlight().getStyle();
                if (!TextUtils.isEmpty(styleStr)) {
                    try {
                        return Long.parseLong(styleStr);
                    } catch (Exception e) {
                        LOG.e(e);
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Turning checkbox mode on marks every HighlightItem as both group-checked and item-checked,
     * and turning it off clears both flags. Each entry into the mode therefore starts fully
     * selected.
     */
    private void applyShowCheckBox(boolean show) {
        if (items != null && !items.isEmpty()) {
            for (IdeaItem ideaItem : items) {
                if (ideaItem instanceof HighlightItem) {
                    HighlightItem item = (HighlightItem) ideaItem;
                    item.showCheckBox = show;
                    item.isGroupChecked = show;
                    item.isItemChecked = show;
                }
            }
        }
    }

    /**
     * Unlike applyShowCheckBox, this leaves showCheckBox as it is. No null test is needed because
     * items is set once at its declaration and never reassigned.
     */
    private void applyGroupChecked(boolean checked) {
        for (IdeaItem ideaItem : items) {
            if (ideaItem instanceof HighlightItem) {
                HighlightItem item = (HighlightItem) ideaItem;
                item.isGroupChecked = checked;
                item.isItemChecked = checked;
            }
        }
    }

    private void setSortByChap(IdeaItem item, boolean value) {
        if (item instanceof HighlightItem) {
            HighlightItem hi = (HighlightItem) item;
            hi.sortByChap = value;
        }
    }

    private void applySort() {
        if (sortByChapter) {
            sortByChapter();
        } else {
            sortByStyle();
        }
    }

    /**
     * Sorts off the main thread, then posts notifyDataSetChanged to the main thread, so the view
     * redraws only after the new order is in place. The adapter notified is whichever one the
     * recycler view currently holds.
     */
    public void sortAndNotify() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                applySort();
                APP.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerView != null && recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    public void removeItem(IdeaItem item) {
        if (items != null) {
            items.remove(item);
        }
    }

    public void removeItems(List<IdeaItem> items) {
        if (this.items != null) {
            this.items.removeAll(items);
        }
    }

    /**
     * Writes the flag to every HighlightItem and redraws at once; allItemChecked is not changed
     * here.
     */
    public void setAllGroupChecked(boolean allGroupChecked) {
        this.allGroupChecked = allGroupChecked;
        applyGroupChecked(allGroupChecked);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void replaceItems(List<IdeaItem> ideaItems) {
        if (items != null) {
            items.clear();
            items.addAll(ideaItems);
        }
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Appends the notes as given, without sorting or setting header flags; sortAndNotify is needed
     * to regroup them.
     */
    public void addItems(LinkedList<Note> notes) {
        if (items != null) {
            items.addAll(notes);
        }
    }

    /**<br/>
     * 子节点数量<br/>
     */
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**<br/>
     * 返回子节点view type<br/>
     * @param position 位置
     * @return int
     */
    @Override
    public int getItemViewType(int position) {
        // A position outside the list, or a getUIType call that throws, gives TYPE_UNKNOWN (-1), a
        // type createHolder has no holder for.
        try {
            if (items != null && position < items.size()) {
                return items.get(position).getUIType();
            }
        } catch (Throwable e) {
            LOG.E(TAG, e.getMessage());
        }

        return TYPE_UNKNOWN;
    }

    public void toggleSortMode() {
        sortByChapter = !sortByChapter;
        sortAndNotify();
    }


    /**
     * 清楚所有数据
     *
     */

    public void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    /**<br/>
     * 获取子栏目数据<br/>
     */
    public IdeaItem getItemAt(int pos) {
        // There is no bounds check, so a position outside the list makes get throw.
        return items == null ? null : items.get(pos);
    }

    public List<IdeaItem> getItems() {
        return items;
    }

    /**<br/>
     * 子类绑定数据源方法<br/>
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding errors are printed and swallowed, so a bad item leaves its row unbound instead
        // of stopping the whole list.
        try {
            if (holder != null && items != null && items.size() > 0 && position < items.size()) {
                ((BaseHolder) holder).bindData(items.get(position),position);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**<br/>
     *子栏目绑定view<br/>
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(viewType);
    }

    /**
     * Returns null when the list is empty, but an empty list when items exist and none is checked.
     * Only HighlightItems are ever included.
     */
    public List<IdeaItem> getCheckedItems() {
        if (items == null || items.isEmpty()) {
            return null;
        }
        List<IdeaItem> checkedItems = new ArrayList<>();
        for (IdeaItem item : items) {
            if (item instanceof HighlightItem && ((HighlightItem) item).isItemChecked) {
                checkedItems.add(item);
            }
        }
        return checkedItems;
    }

    /**
     * Applies the given item's group checkbox to every BookHighLight and BookmarkItem whose
     * position maps to the same catalog index, setting both their group and item flags.
     */
    public void onGroupCheckChanged(HighlightItem HighlightItem) {
        boolean isChecked = HighlightItem.isGroupChecked;
        int currentGroupIndex = getCatalogIndex(HighlightItem.positionS);

        if (!isChecked) { // 取消勾选分组

            // Unchecking a group can only break "all checked", so allItemChecked is cleared
            // without a scan.
            allItemChecked = false;
            for (IdeaItem item : items) {
                if (item instanceof BookHighLight) {
                    BookHighLight hi = (BookHighLight) item;
                    int groupIndex = getCatalogIndex(hi.positionS);
                    if (groupIndex == currentGroupIndex) {
                        hi.isGroupChecked = false;
                        hi.isItemChecked = false;
                    }
                } else if (item instanceof BookmarkItem) {
                    BookmarkItem bm = (BookmarkItem) item;
                    int groupIndex = getCatalogIndex(bm.positionS);
                    if (groupIndex == currentGroupIndex) {
                        bm.isGroupChecked = false;
                        bm.isItemChecked = false;
                    }
                }
            }
        } else { // 勾选分组
            // Starts true and is cleared by any BookHighLight or BookmarkItem, in any group, that
            // is still unchecked after this group is set. E.g. with groups A and B, checking A
            // while B is unchecked leaves it false.
            allItemChecked = true;
            for (IdeaItem item : items) {
                if (item instanceof BookHighLight) {
                    BookHighLight hi = (BookHighLight) item;
                    int groupIndex = getCatalogIndex(hi.positionS);
                    if (groupIndex == currentGroupIndex) {
                        hi.isGroupChecked = true;
                        hi.isItemChecked = true;
                    }
                    if (!hi.isItemChecked) {
                        allItemChecked = false;
                    }
                } else if (item instanceof BookmarkItem) {
                    BookmarkItem bm = (BookmarkItem) item;
                    int groupIndex = getCatalogIndex(bm.positionS);
                    if (groupIndex == currentGroupIndex) {
                        bm.isGroupChecked = true;
                        bm.isItemChecked = true;
                    }
                    if (!bm.isItemChecked) {
                        allItemChecked = false;
                    }
                }
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * Matches the changed item by id within its own catalog group. The siblings' group flags then
     * follow from whether every member of the group is now checked.
     */
    public void onItemCheckChanged(HighlightItem HighlightItem) {
        boolean isChecked = HighlightItem.isItemChecked;
        int currentGroupIndex = getCatalogIndex(HighlightItem.positionS);
        long id = HighlightItem.id;

        // Unchecking one item clears the group flag on every member of its group, but clears the
        // item flag only on the member with the same id.
        if (!isChecked) {

            allItemChecked = false;
            int groupFirstIndex = -1;
            for (int i = 0; i < items.size(); i++) {
                IdeaItem item = items.get(i);
                if (item instanceof BookHighLight) {
                    BookHighLight hi = (BookHighLight) item;
                    int groupIndex = getCatalogIndex(hi.positionS);
                    if (groupIndex == currentGroupIndex) {
                        if (groupFirstIndex == -1) {
                            groupFirstIndex = i;
                        }
                        hi.isGroupChecked = false;
                        if (hi.id == id) {
                            hi.isItemChecked = false;
                        }
                    }
                } else if (item instanceof BookmarkItem) {
                    BookmarkItem bm = (BookmarkItem) item;
                    int groupIndex = getCatalogIndex(bm.positionS);
                    if (groupIndex == currentGroupIndex) {
                        if (groupFirstIndex == -1) {
                            groupFirstIndex = i;
                        }
                        bm.isGroupChecked = false;
                        if (bm.id == id) {
                            bm.isItemChecked = false;
                        }
                    }
                }
            }
        } else {
            // Checking first marks the whole group as group-checked, and the pass below clears
            // that again if any member is still unchecked. E.g. in a group of three with two
            // already checked, checking the third leaves all three group-checked.
            allItemChecked = true;
            boolean everyItemChecked = true;
            int groupFirstIndex = -1;
            for (int i = 0; i < items.size(); i++) {
                IdeaItem item = items.get(i);
                if (item instanceof BookHighLight) {
                    BookHighLight hi = (BookHighLight) item;
                    int groupIndex = getCatalogIndex(hi.positionS);
                    if (groupIndex == currentGroupIndex) {
                        if (groupFirstIndex == -1) {
                            groupFirstIndex = i;
                        }
                        hi.isGroupChecked = true;
                        if (hi.id == id) {
                            hi.isItemChecked = true;
                        }
                        if (!hi.isItemChecked) {
                            everyItemChecked = false;
                        }
                    }
                    if (!hi.isItemChecked) {
                        allItemChecked = false;
                    }
                } else if (item instanceof BookmarkItem) {
                    BookmarkItem bm = (BookmarkItem) item;
                    int groupIndex = getCatalogIndex(bm.positionS);
                    if (groupIndex == currentGroupIndex) {
                        if (groupFirstIndex == -1) {
                            groupFirstIndex = i;
                        }
                        bm.isGroupChecked = true;
                        if (bm.id == id) {
                            bm.isItemChecked = true;
                        }
                        if (!bm.isItemChecked) {
                            everyItemChecked = false;
                        }
                    }
                    if (!bm.isItemChecked) {
                        allItemChecked = false;
                    }
                }
            }

            // This second pass undoes the group flag set above. E.g. if one of three members is
            // still unchecked, all three lose isGroupChecked.
            if (!everyItemChecked) {
                for (int i = 0; i < items.size(); i++) {
                    IdeaItem item = items.get(i);
                    if (item instanceof BookHighLight) {
                        BookHighLight hi = (BookHighLight) item;
                        int groupIndex = getCatalogIndex(hi.positionS);
                        if (groupIndex == currentGroupIndex) {
                            hi.isGroupChecked = false;
                        }
                    } else if (item instanceof BookmarkItem) {
                        BookmarkItem bm = (BookmarkItem) item;
                        int groupIndex = getCatalogIndex(bm.positionS);
                        if (groupIndex == currentGroupIndex) {
                            bm.isGroupChecked = false;
                        }
                    }
                }
            } else {
                // Both branches end with one redraw; this one returns so the notify below does not
                // run a second time.
                recyclerView.getAdapter().notifyDataSetChanged();
                return;
            }
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
        applyShowCheckBox(showCheckBox);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    public void sortByChapter() {
        if (items == null || items.isEmpty()) return;

        // Ascending catalog index, then descending style within one catalog entry.
        // Collections.sort is stable, so equal items keep their earlier relative order. The list
        // is sorted in place in one step (CopyOnWriteArrayList swaps in the sorted array at
        // once), so the main thread never sees it empty or half written, two sorts never add the
        // items twice, and holders of getItems() see the new order.
        Collections.sort(items, new Comparator<IdeaItem>() {
            @Override
            public int compare(IdeaItem o1, IdeaItem o2) {
                // Catalog indices are compared by subtraction, in ascending order. Within one
                // catalog the higher style comes first, e.g. styles 3 and 1 in catalog 2 sort as
                // 3, then 1.
                int chapter1 = getItemCatalogIndex(o1);
                int chapter2 = getItemCatalogIndex(o2);
                if (chapter1 != chapter2) {
                    return chapter1 - chapter2;
                }

                long style1 = getStyleValue(o1);
                long style2 = getStyleValue(o2);
                return Long.compare(style2, style1);
            }
        });

        // The value -2 means no group has been seen yet, so the first item always gets a header.
        // After that a header appears wherever the catalog index changes, e.g. indices 0, 0, 2
        // give headers on, off, on.
        int lastCatalogIndex = -2;

        for (int i = 0; i < items.size(); i++) {
            IdeaItem item = items.get(i);
            int currentGroup = getItemCatalogIndex(item);

            if (lastCatalogIndex == -2) {
                updateHeader(item, true);
                setSortByChap(item, true);

                lastCatalogIndex = currentGroup;
                continue;
            }

            if (lastCatalogIndex != currentGroup) {
                updateHeader(item, true);
                setSortByChap(item, true);
                lastCatalogIndex = currentGroup;
            }  else {
                updateHeader(item, false);
                setSortByChap(item, true);
            }
        }
    }

    /**
     * Orders by style, highest first, and within one style by ascending catalog index. E.g. (style
     * 3, catalog 5), (1, 0) and (3, 2) become (3, 2), (3, 5), (1, 0).
     */
    public void sortByStyle() {
        if (items == null || items.isEmpty()) return;

        // Sorted in place in one step, as in sortByChapter.
        Collections.sort(items, new Comparator<IdeaItem>() {
            @Override
            public int compare(IdeaItem o1, IdeaItem o2) {
                updateHeader(o1, false);
                updateHeader(o2, false);
                setSortByChap(o1, false);
                setSortByChap(o2, false);
                // 1. 先按照style降序
                long style1 = getStyleValue(o1);
                long style2 = getStyleValue(o2);

                if (style1 != style2) {
                    // style不同，按style降序排序
                    return Long.compare(style2, style1);
                }

                // 2. style相同，按照目录索引升序排序（目录小的在前）
                int catalog1 = getItemCatalogIndex(o1);
                int catalog2 = getItemCatalogIndex(o2);
                return Integer.compare(catalog1, catalog2);
            }
        });

        // Every item ends with its header off and sortByChap false. This includes a single-item
        // list, where the comparator is never called.
        for (IdeaItem item : items) {
            updateHeader(item, false);
            setSortByChap(item, false);
        }
    }
}
