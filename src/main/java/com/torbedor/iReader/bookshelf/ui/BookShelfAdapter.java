/*
 * Adapts a shared list of book holders into folder-style grid cells, one book per cell. getView
 * rebuilds each recycled cell from its holder: subtitle and progress, a display mode from the
 * ShelfManager edit state, and a cover chosen by name, then id, then path. Selection lives in the
 * ShelfManager singleton and is keyed by holder ID. setSelected updates it and, only on a real
 * change, redraws and notifies the listener. refreshAdapter reloads the list by the first holder's
 * shelf class from ShelfDataManager, and hiddenIndex keeps one cell invisible.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.tools.BitmapUtil;
import com.torbedor.iReader.tools.BlurUtil;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;

import java.util.concurrent.CopyOnWriteArrayList;

import app.main.ShelfDataManager;

import tf.BookSelectionCallback;

// ========== 单本书书架的子设配器 ========//
public class BookShelfAdapter extends BookshelfBaseAdapter implements BookSelectionCallback, ShelfSelectable {

    private Context context;
    /**
     * Index of the cell drawn invisible; -100 matches no real position, so by default every cell
     * is visible.
     */
    private int hiddenIndex = -100;
    public OnSelectListener selectListener;
    /**
     * May be null, in which case the count is zero and per-index lookups yield no holder;
     * setBookHolders and refreshAdapter replace it.
     */
    private CopyOnWriteArrayList<BookHolder> holders;
    private int pendingIndex = -1;

    public BookShelfAdapter(Context context, CopyOnWriteArrayList<BookHolder> holders) {
        this.context = context;
        this.holders = holders;
    }

    @Override
    public int getHiddenIndex() {
        return hiddenIndex;
    }

    @Override
    public void setHiddenIndex(int hiddenIndex) {
        this.hiddenIndex = hiddenIndex;
    }

    @Override
    public boolean isSelected(int index) {
        return true;
    }
    
    @Override
    public boolean canSelect(int index) {
        // Selection state is read from ShelfManager by holder ID, not kept in this adapter; a null
        // list gives false.
        BookHolder holder = holders == null ? null : holders.get(index);
        if (holder != null) {
            return ShelfManager.getInstance().isSelected(holder.mID);
        }
        return false;
    }

    public int getCount() {
        if (holders == null) {
            return 0;
        }
        return holders.size();
    }

    public Object getItem(int id) {
        return null;
    }

    public long getItemId(int id) {
        return id;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int index, View convertView, ViewGroup parent) {

        // The cast assumes any recycled view was inflated from this adapter's folder-item layout.
        BookImageFolderView view = (BookImageFolderView) convertView;

        if (view == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = (BookImageFolderView) li.inflate(R.layout.bookshelf_grid_folder_item, null);
        } else {
            convertView = (BookImageFolderView) convertView;
        }
        // A recycled view may still show another position's book, so covers and books are cleared
        // before rebinding.
        view.resetCovers();
        // Holds the book id the view showed last, or -1 if none. For example, a previous id of 7
        // and a new id of 9 resets the animation offsets, while 7 and 7 keeps them.
        int previousbookid = -1;
        if (view.getBook(0) != null) {
            previousbookid = view.getBook(0).mBookId;
        }
        view.clearBooks();
        BookHolder mHolder = (holders == null ? null : holders.get(index));
        if (mHolder != null) {
            if (mHolder.mBookId != previousbookid) {
                view.resetAnimOffsets();
            }
            if (ShelfDataManager.getInstance().isShowReadInfo()) {// 文件夹显示进度
                view.setShelfKey(mHolder.mBookClass);
                if (!mHolder.isMelneLia()) {// 短故事不显示进度
                    view.setSubtitle(mHolder.mReadPositionStr);
                }
                // A story collection shows its read chapter position instead; a position of 0 or
                // less leaves the subtitle unset.
                if (mHolder.isMelneLia() && mHolder.isStoryCollection()) {// 短故事解锁进度
                    int position = mHolder.mCollectionReadPosition;
                    if (position > 0) {
                        view.setSubtitle("已读到第" + position + "章");
                    }
                }

            }

            view.setBookName(mHolder, mHolder.mBookName);

            // Both edit modes show a selection state; any other mode draws the normal cover.
            if (ShelfManager.getInstance().getEditMode() == BookShelfFragment.ShelfMode.Edit_Normal || ShelfManager.getInstance().getEditMode() == BookShelfFragment.ShelfMode.Eidt_Drag) {
                if (ShelfManager.getInstance().isSelected(mHolder.mID)) {
                    view.setDisplayMode(BookImageView.DisplayMode.Selected);
                    // Rebinding a selected cell registers its holder with ShelfManager again,
                    // keeping the held objects in step with the selected IDs.
                    ShelfManager.getInstance().markSelected(mHolder);
                } else {
                    view.setDisplayMode(BookImageView.DisplayMode.Edit);
                }
            } else {
                view.setDisplayMode(BookImageView.DisplayMode.Normal);
            }

            BookSHUtil.updateShelfRecommend(mHolder);
            view.addBook(mHolder);
            String defaultPath = PATH.getBookCoverPath(mHolder.mBookPath);
            // For book type 12, a cover path equal to the default path derived from the book path
            // is cleared, so a path-based load below gets an empty path.
            if (mHolder.mBookType == 12 && defaultPath.equals(mHolder.mCoverPath)) {
                mHolder.mCoverPath = "";
            }
            String defaultCoverPath = mHolder.mCoverPath;
            String coverPathName = mHolder.mCoverName;
            String coverPathID = mHolder.mCoverId;

            String melneLiaCoverPath = "";
            if (mHolder.isMelneLia()) {
                // 根据拼音取对应封面
                melneLiaCoverPath = BlurUtil.getPinyinCoverPath(mHolder.mPinYin);
            }

            // A non-empty cover name wins, then a cover id, then a file path. MelneLia books use
            // the pinyin-derived path instead of their own cover path.
            if (!StringUtil.isEmpty(coverPathName)) {
                view.setCoverByName(context, 10, BitmapUtil.getCoverType(mHolder.mBookType), coverPathName, mHolder.mIsUpdateCover, false, mHolder.mNewChapter, mHolder.mIsPlayingVoice);
            } else if (!StringUtil.isEmpty(coverPathID)) {
                view.setCoverById(context, 10, BitmapUtil.getCoverType(mHolder.mBookType), coverPathID, mHolder.mIsUpdateCover, false, mHolder.mNewChapter, mHolder.mIsPlayingVoice);
            } else {
                view.setCoverByPath(context, 10, BitmapUtil.getCoverType(mHolder.mBookType),
                        mHolder.isMelneLia() ? melneLiaCoverPath : defaultCoverPath, mHolder.mIsUpdateCover, false, mHolder.mNewChapter, mHolder.mIsPlayingVoice);
            }

            Util.setContentDesc(view, "bookself_folder_ebook_cover");

            reportBookExpose(mHolder, index);

            view.setCurrentBook(mHolder);
            if (mHolder.item != null) {
                view.setBookInfo(mHolder.item.info);
            }
        }
        // This is applied after binding, so hiding also works for positions whose holder is null.
        if (index == hiddenIndex) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // Only the first cell, and only on API level 15, is forced to redraw.
        if (index == 0 && 15 == Build.VERSION.SDK_INT) {
            view.invalidate();
        }

        return view;
    }

    @Override
    public int getSelectedCount() {
        return getCount();
    }

    @Override
    public void setSelected(int position, boolean selected) {
        BookHolder holder = holders == null ? null : holders.get(position);

        LOG.I("AbsViewGridBookShelf", "AbsViewGridBookShelf setSelected index:" + position + " selected:" + selected + " holder:" + holder);

        if (holder != null) {
            // addSelected and removeSelected report whether the state changed. The holder lists
            // are updated either way, but redraw and listener fire only on a change, so repeating
            // a selection does nothing visible.
            boolean change = selected ? ShelfManager.getInstance().addSelected(holder) : ShelfManager.getInstance().removeSelected(holder);
            if (selected) {
                ShelfManager.getInstance().addSelectedHolder(holder);
            } else {
                ShelfManager.getInstance().removeSelectedHolder(holder);
            }
            if (change) {
                notifyDataSetChanged();
                if (selectListener != null) {
                    selectListener.onSelectChanged(position, selected);
                }
            }
        }
    }

    /**
     * Called from setSelected only when the selection actually changed.
     */
    interface OnSelectListener {
        void onSelectChanged(int index, boolean selected);
    }

    @Override
    protected void refreshAdapter() {
        // Returns without notifying, because there is no first holder to read a shelf class from.
        if (holders == null || holders.size() <= 0) {
            return;
        }
        String shelfkey = holders.get(0).mBookClass;
        if (!TextUtils.isEmpty(shelfkey)) {
            // The first holder's class picks the shelf to reload; an empty class keeps the current
            // list but still redraws.
            holders = ShelfDataManager.getInstance().getBooksByClass(shelfkey);
        }
        notifyDataSetChanged();
    }

    public void setBookHolders(CopyOnWriteArrayList<BookHolder> holder) {
        this.holders = holder;
        notifyDataSetChanged();
    }

    public CopyOnWriteArrayList<BookHolder> getBookHolders() {
        return holders;
    }

    public boolean isAllSelected() {
        // A null or empty list yields true because the loop never runs, and any exception during
        // the scan yields false.
        try {
            for (int i = 0; i < getCount(); i++) {
                BookHolder holder = holders.get(i);
                if (!ShelfManager.getInstance().isSelected(holder.mID)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void unregisterDataSetObserver(final DataSetObserver observer) {
        // Null observers are ignored instead of being passed to the base adapter.
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
