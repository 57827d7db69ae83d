/*
 * Supplies the bookshelf grid's cells from the ShelfDataManager singleton, where each position
 * maps to a BookShelfEntry. For a type-6 or type-7 item at position 0, getView returns a cached
 * recommendation view or AI view. Every other position gets a fresh BookImageView2 per call,
 * filled either as a single book or as a folder showing up to four covers. Selection state is kept
 * in the BookSelectionManager singleton. setSelected and toggleFolderSelection change it and call
 * notifyDataSetChanged only when a mark actually changed, which redraws every cell. Each rendered
 * book is also recorded into selectedBooks as an exposure event keyed by name and id.
 */
package com.torbedor.iReader.bookshelf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionRepair;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.bookshelf.item.BookExposeEvent;
import com.torbedor.iReader.bookshelf.item.BookHolder;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.tools.BitmapUtil;
import com.torbedor.iReader.tools.BlurUtil;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.tools.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.main.ShelfDataManager;
import app.main.ShelfRecommendUtil;

import shelflistener.BookClickListener;
import shelflistener.BookSelectionCallback;

public class RecommendGridAdapter extends BookshelfBaseAdapter
        implements BookSelectionCallback, ShelfSelectable, BookClickListener {

    private Context context;
    /**
     * Position that getView renders invisible; -100 matches no adapter position, so nothing is
     * hidden until setHiddenPosition is called.
     */
    private int hiddenPosition = -100;
    private BookShelfFragment shelfFragment;
    private int lastClickedPosition = -1;
    private int pendingIndex;
    public RecommendGridAdapter(Context context) {
        this.context = context;
    }

    // 推荐书籍视图
    RecommendBookView recommendView;
    // AI书籍视图
    AIBookView aiBookView;
    /**
     * Exposure events filled by recordBookPosition during getView, keyed "name#id". A redraw
     * overwrites the entry for the same key, and nothing in this adapter removes entries, so the
     * map holds every book rendered so far.
     */
    public Map<String, BookExposeEvent> selectedBooks = new HashMap<>();

    /**
     * Resizes the cached recommendation view only when the theme flag has changed since it was
     * last sized. The flag stored under the id_recommend_view tag is compared with the current
     * default-theme state, and an equal value returns at once.
     */
    private void refreshRecommendLayout() {
        if (recommendView != null) {
            // Relies on createRecommendView having set this tag; the cast unboxes a Boolean, so a
            // missing tag would throw.
            boolean isTagTheme = (boolean) recommendView.getTag(R.id.id_recommend_view);
            if (isTagTheme == ThemeManager.getInstance().isDefaultTheme()) {
                return;
            }
            // Posting runs the resize on the view's message queue after the current pass, when the
            // view carries the grid's AbsListView.LayoutParams that are cast below.
            recommendView.post(new Runnable() {
                @Override
                public void run() {
                    // The flag is recorded before the size check, so a later call with the same
                    // theme state returns early even if sizing was skipped here.
                    recommendView.setTag(R.id.id_recommend_view, ThemeManager.getInstance().isDefaultTheme());
                    if (recommendView != null) {
                        AbsListView.LayoutParams param = (AbsListView.LayoutParams) recommendView.getLayoutParams();
                        // A saved height of -1 skips all sizing. Otherwise the cell takes the
                        // saved item height and the image width, and both cover containers take
                        // the image width and height.
                        if (BookImageView.savedItemHeight != -1) {
                            param.height = BookImageView.savedItemHeight;
                            param.width = BookImageView.imageWidth;
                            recommendView.setLayoutParams(param);

                            RelativeLayout iv_book_cover_root = recommendView.findViewById(R.id.iv_book_cover_root);
                            if (iv_book_cover_root != null) {
                                RelativeLayout.LayoutParams relativeLayoutParam = (RelativeLayout.LayoutParams) iv_book_cover_root.getLayoutParams();
                                relativeLayoutParam.height = BookImageView.imageHeight;
                                relativeLayoutParam.width = BookImageView.imageWidth;
                                iv_book_cover_root.setLayoutParams(relativeLayoutParam);
                            }
                            ImageView iv_book_cover = recommendView.findViewById(R.id.iv_book_cover);
                            if (iv_book_cover != null) {
                                RelativeLayout.LayoutParams iv_book_cover_param = (RelativeLayout.LayoutParams) iv_book_cover.getLayoutParams();
                                iv_book_cover_param.height = BookImageView.imageHeight;
                                iv_book_cover_param.width = BookImageView.imageWidth;
                                iv_book_cover.setLayoutParams(iv_book_cover_param);
                            }
                            recommendView.requestLayout();
                            recommendView.adjustDismissBookSize();
                        }
                    }
                }
            });
        }
    }

    @NonNull
    private RecommendBookView createRecommendView(ViewGroup parent, ShelfDataManager.BookShelfEntry entry) {
        if (recommendView == null || entry.needRefresh) {
            recommendView = new RecommendBookView(context, this);
        }
        recommendView.setBookData(entry.bookData);
        recommendView.setShelfFragment(shelfFragment);
        // Stores the current default-theme flag, which refreshRecommendLayout compares against to
        // decide whether a resize is needed.
        recommendView.setTag(R.id.id_recommend_view, ThemeManager.getInstance().isDefaultTheme());
        recommendView.post(new Runnable() {
            @Override
            public void run() {
                if (recommendView != null) {
                    AbsListView.LayoutParams param = (AbsListView.LayoutParams) recommendView.getLayoutParams();
                    if (BookImageView.savedItemHeight != -1) {
                        param.height = BookImageView.savedItemHeight;
                        param.width = BookImageView.imageWidth;
                        recommendView.setLayoutParams(param);

                        RelativeLayout iv_book_cover_root = recommendView.findViewById(R.id.iv_book_cover_root);
                        if (iv_book_cover_root != null) {
                            RelativeLayout.LayoutParams relativeLayoutParam = (RelativeLayout.LayoutParams) iv_book_cover_root.getLayoutParams();
                            relativeLayoutParam.height = BookImageView.imageHeight;
                            relativeLayoutParam.width = BookImageView.imageWidth;
                            iv_book_cover_root.setLayoutParams(relativeLayoutParam);
                        }
                        ImageView iv_book_cover = recommendView.findViewById(R.id.iv_book_cover);
                        if (iv_book_cover != null) {
                            RelativeLayout.LayoutParams iv_book_cover_param = (RelativeLayout.LayoutParams) iv_book_cover.getLayoutParams();
                            iv_book_cover_param.height = BookImageView.imageHeight;
                            iv_book_cover_param.width = BookImageView.imageWidth;
                            iv_book_cover.setLayoutParams(iv_book_cover_param);
                        }
                        recommendView.requestLayout();
                        recommendView.adjustDismissBookSize();
                    }
                }
            }
        });
        return recommendView;
    }

    boolean recommendInitialized = false;

    /**
     * Records an exposure event for a rendered book with its adapter position; a null holder is
     * ignored. Books inside a folder are all recorded with the folder's position.
     */
    private void recordBookPosition(BookHolder bookItem, int position) {
        if (bookItem != null) {
            BookExposeEvent event = new BookExposeEvent();
            event.bookId = bookItem.mBookId;
            event.bookName = bookItem.mBookName;
            event.bookSrc = bookItem.mBookSrc;
            event.position = position;

            // Example: name "A" and id 42 give the key "A#42". Two holders with the same name and
            // id share one entry, and the later position wins.
            String bookKey = bookItem.mBookName + "#" + bookItem.mBookId;
            selectedBooks.put(bookKey, event);
        }
    }

    /**
     * Defers refreshContent to the AI view's message queue so it runs after the view is returned;
     * does nothing while no AI view exists.
     */
    private void refreshAiBookView() {
        if (aiBookView != null) {
            aiBookView.post(new Runnable() {
                @Override
                public void run() {
                    aiBookView.refreshContent();
                }
            });
        }
    }

    /**
     * Chooses one cover source in priority order: a non-empty cover name, else a non-empty cover
     * id, else the file path, which may be empty. iconPathRes is passed through unchanged;
     * single-book cells pass 10 and folder cells pass the slot index 0 to 3. The cover type comes
     * from the book type, and the update flag, new-chapter value and voice-playing flag come from
     * the holder.
     */
    private void loadCover(BookImageView bookImageView, BookHolder bookItem, String coverName, String coverId, String coverPath, int iconPathRes) {
        if (!StringUtil.isEmpty(coverName)) {
            bookImageView.setCoverByName(context, iconPathRes, BitmapUtil.getCoverType(bookItem.mBookType), coverName, bookItem.mIsUpdateCover, false, bookItem.mNewChapter, bookItem.mIsPlayingVoice);
        } else if (!StringUtil.isEmpty(coverId)) {
            bookImageView.setCoverById(context, iconPathRes, BitmapUtil.getCoverType(bookItem.mBookType), coverId, bookItem.mIsUpdateCover, false, bookItem.mNewChapter, bookItem.mIsPlayingVoice);
        } else {
            bookImageView.setCoverByPath(context, iconPathRes, BitmapUtil.getCoverType(bookItem.mBookType), coverPath, bookItem.mIsUpdateCover, false, bookItem.mNewChapter, bookItem.mIsPlayingVoice);
        }
    }

    @Override
    public int getHiddenPosition() {
        return hiddenPosition;
    }

    @Override
    public boolean isSelected(int position) {
        ShelfDataManager.BookShelfEntry entry =
                ShelfDataManager.getInstance().getEntry(position);
        BookShelfItem item = entry == null ? null : entry.item;
        if (item != null) {
            switch (item.type) {
                case 1:
                case 3:
                case 2:
                    return true;
            }
        }
        return false;
    }

    @Override
    public void toggleFolderSelection(String folderName) {
        if (TextUtils.isEmpty(folderName)) {
            return;
        }

        CopyOnWriteArrayList<BookHolder> list =
                ShelfDataManager.getInstance().getFolderBooks(folderName);
        // A missing folder list is treated as empty, which leaves shouldSelect false and changes
        // nothing.
        int size = list == null ? 0 : list.size();

        // Example: three books with two selected finds the unselected one, so all three become
        // selected. With all three already selected, every book is deselected.
        boolean shouldSelect = false;

        // 如果有任何一本书没被选中 → 本次点击表示“全选”
        // 如果全都选中了 → 本次点击表示“取消全选”
        for (int i = 0; i < size; i++) {
            BookHolder holder = list.get(i);
            if (holder != null && !BookSelectionManager.getInstance().isSelected(holder.mID)) {
                shouldSelect = true;
                break;
            }
        }

        boolean needRefresh = false;

        for (int i = 0; i < size; i++) {
            BookHolder holder = list.get(i);
            if (holder == null) {
                continue;
            }

            boolean changed;
            if (shouldSelect) {
                // The list entry and the mark are updated together; only the mark's return value
                // counts as a change.
                BookSelectionManager.getInstance().addSelected(holder);
                changed = BookSelectionManager.getInstance().markSelected(holder);
            } else {
                BookSelectionManager.getInstance().removeSelected(holder);
                changed = BookSelectionManager.getInstance().unmarkSelected(holder);
            }

            if (changed) {
                needRefresh = true;
            }
        }

        // No change means no redraw and no report; the "choose_file" event is reported only when
        // selecting.
        if (needRefresh) {
            if (shouldSelect) {
                CollectionRepair.report("choose_file", "", "", "", "", "edit");
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getSelectedCount() {
        return getCount();
    }

    @Override
    public void setHiddenPosition(int position) {
        hiddenPosition = position;
    }

    @Override
    public boolean canSelect(int position) {
        ShelfDataManager.BookShelfEntry entry = ShelfDataManager
                .getInstance().getEntry(position);
        if (entry != null) {
            if (ShelfDataManager.isFolder(entry)) {
                CopyOnWriteArrayList<BookHolder> list = ShelfDataManager
                        .getInstance().getFolderBooks(entry.item.folderName);
                int size = list == null ? 0 : list.size();
                for (int i = 0; i < size; i++) {
                    BookHolder holder = list.get(i);
                    if (holder != null) {
                        if (!BookSelectionManager.getInstance().isSelected(holder.mID)) {
                            return false;
                        }
                    }
                }
                return true;
            } else {
                if (entry.book != null) {
                    return BookSelectionManager.getInstance()
                            .isSelected(entry.book.mID);
                }
            }
        }
        return false;
    }

    @Override
    public int getCount() {
        int count = ShelfDataManager.getInstance().getEntryCount();
        // 只有一个推荐项时不展示
        if (count == 1) {
            ShelfDataManager.BookShelfEntry entry = ShelfDataManager.getInstance().getEntry(0);
            if (entry != null) {
                BookShelfItem item = entry.item;
                if (item != null && item.type == 6) {
                    return 0;
                }
            }
        }
        // Example: 0 entries give 1, and 5 entries give 5.
        return count == 0 ? 1 : count;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Builds a cell for one position. Position 0 may return a cached special view. Every other
        // path returns a new BookImageView2 set up for a book, a folder or an empty slot, with
        // hidden state and last-row padding applied at the end.
        ShelfDataManager.BookShelfEntry entry = ShelfDataManager.getInstance().getEntry(position);
        BookShelfItem item = entry == null ? null : entry.item;

        // 优先处理推荐和AI视图
        if (position == 0 && item != null) {
            // Type 6 at position 0 keeps one shared recommendation view. It is created on first
            // use, or rebound when the entry asks for a refresh (the flag is then cleared so later
            // calls skip it), or taken from the grid's recycled view otherwise.
            if (item.type == 6) {
                if (recommendView == null) {
                    recommendView = createRecommendView(parent, entry);
                } else if (entry.needRefresh) {
                    refreshRecommendLayout();
                    recommendView.setBookData(entry.bookData);
                    entry.needRefresh = false;
                } else if (convertView instanceof RecommendBookView) {
                    // The field is replaced by the recycled view, which is then checked for a
                    // theme change.
                    recommendView = (RecommendBookView) convertView;
                    refreshRecommendLayout();
                }
                return recommendView;
            } else if (item.type == 7) {
                // Type 7 at position 0 keeps one shared AI view, adopting a recycled AIBookView
                // when given, and queues a content refresh on each call.
                if (aiBookView == null) {
                    aiBookView = new AIBookView(context);
                } else if (convertView instanceof AIBookView) {
                    aiBookView = (AIBookView) convertView;
                }
                refreshAiBookView();
                return aiBookView;
            }
        }

        // 获取或创建BookImageView
        BookImageView2 bookImageView;
        // Both branches build a new BookImageView2 with the same id and match-parent width, so
        // convertView is not reused for regular cells.
        if (convertView == null) {
            bookImageView = new BookImageView2(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            bookImageView.setId(R.id.iv_item_view);
            bookImageView.setLayoutParams(params);
        } else {
            bookImageView = new BookImageView2(context);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            bookImageView.setId(R.id.iv_item_view);
            bookImageView.setLayoutParams(params);
        }

        // setCurrentBook receives the entry's book before the item check, so an empty slot still
        // carries it.
        if (entry != null) {
            // 书籍处理
            bookImageView.setCurrentBook(entry.book);
        }

        // 项目基本设置
        if (item == null) {
            // An entry without an item, including the empty-shelf position, yields an invisible
            // cell that keeps its slot in the grid.
            bookImageView.setVisibility(View.INVISIBLE);
            return bookImageView;
        }
        if (bookImageView.getVisibility() == View.INVISIBLE) {
            bookImageView.setVisibility(View.VISIBLE);
        }

        bookImageView.setPlaceholder(R.drawable.bookshelf__folder_item_view__background);

        // 处理不同类型项目
        String desc = "";
        BookHolder book = null;

        // Only types 1, 5, 2 and 6 are handled; any other type leaves desc empty and adds no book.
        switch (item.type) {
            case 1:
            case 5:
                // 书籍类型处理
                if (item.type == 5) {
                    bookImageView.resetAnimOffsets();
                }
                desc = item.type == 5 ? "bookshelf_plus_cover" : "bookshelf_ebook_cover";

                // Type 5 always resets animation offsets. For type 1, they reset only when the
                // shown book's id differs from the first book the view held before clearBooks,
                // with -1 standing for none.
                int lastBookID = bookImageView.getBook(0) != null ? bookImageView.getBook(0).mBookId : -1;
                bookImageView.clearBooks();
                bookImageView.setFolderMode(false);

                book = entry.book;
                if (book != null) {
                    desc += "/" + book.mBookName;
                    if (book.mBookId != lastBookID) {
                        bookImageView.resetAnimOffsets();
                    }
                    BookSHUtil.updateShelfRecommend(book);
                    bookImageView.addBook(book);
                    // Records the exposure with this cell's position.
                    recordBookPosition(book, position);
                    bookImageView.setBookName(book, book.mBookName);

                    // 阅读状态
                    if (ShelfDataManager.getInstance().isShowReadProgress()) {
                        // Read-progress subtitles: an ordinary book shows its stored position
                        // string. A MelneLia story collection with a positive chapter position
                        // shows the chapter text instead, e.g. position 12 gives "已读到第12章".
                        if (!book.isMelneLia()) {
                            bookImageView.setSubtitle(book.mReadPositionStr);
                        }
                        if (book.isMelneLia() && book.isStoryCollection() && book.mCollectionReadPosition > 0) {
                            bookImageView.setSubtitle("已读到第" + book.mCollectionReadPosition + "章");
                        }
                    }

                    // 编辑模式
                    if (BookSelectionManager.getInstance().getShelfMode() == BookShelfFragment.ShelfMode.Edit_Normal ||
                            BookSelectionManager.getInstance().getShelfMode() == BookShelfFragment.ShelfMode.Eidt_Drag) {
                        // In either edit mode, a book of type 13 is hidden, a selected book is
                        // refreshed in the manager and drawn as Selected, and any other book is
                        // drawn in Edit mode. Outside edit modes, books are drawn Normal and type
                        // 13 is shown again.
                        if (book.mBookType == 13) {
                            bookImageView.setVisibility(View.INVISIBLE);
                        } else if (BookSelectionManager.getInstance().isSelected(book.mID)) {
                            BookSelectionManager.getInstance().refreshSelected(book);
                            bookImageView.setDisplayMode(BookImageView.DisplayMode.Selected);
                        } else {
                            bookImageView.setDisplayMode(BookImageView.DisplayMode.Edit);
                        }
                    } else {
                        bookImageView.setDisplayMode(BookImageView.DisplayMode.Normal);
                        if (book.mBookType == 13) {
                            bookImageView.setVisibility(View.VISIBLE);
                        }
                    }

                    // 封面处理
                    String defaultCoverPath = PATH.getBookCoverPath(book.mBookPath);
                    // A type-12 book whose cover path equals the default path for its book file
                    // gets an empty path, so the path fallback in loadCover receives "". MelneLia
                    // books always use the blur cover path derived from their pinyin.
                    String path = (book.mBookType != 12 || !defaultCoverPath.equals(book.mCoverPath)) ? book.mCoverPath : "";
                    path = book.isMelneLia() ? BlurUtil.getMelneLiaCoverPath(book.mPinYin) : path;
                    String name = book.mCoverName;
                    String id = book.mCoverId;

                    bookImageView.setAiTag(Boolean.parseBoolean(book.mIsAIBook));
                    // markLoaded is called only for books that ShelfRecommendUtil reports as
                    // recommended.
                    if (ShelfRecommendUtil.INSTANCE.isBookRecommended(book.mBookId)) {
                        bookImageView.markLoaded();
                    }
                    bookImageView.setSelectionAllowed(item.selectionAllowed);

                    loadCover(bookImageView, book, name, id, path, 10);
                }
                break;

            case 2:
                // 文件夹类型处理
                final int coverID = bookImageView.getBook(0) != null ? bookImageView.getBook(0).mBookId : -1;
                // The id of the first book held before clearing is kept in coverID to detect
                // whether the folder's front covers changed.
                bookImageView.clearBooks();
                bookImageView.setFolderMode(true);
                bookImageView.setShelfKey(item.folderName);
                bookImageView.setClickListener(this);

                // 设置文件夹图标
                FolderIconDrawable iconDrawable = new FolderIconDrawable();
                iconDrawable.setTitle(item.folderName);
                bookImageView.setFolderDrawable(iconDrawable);
                bookImageView.setSelectionAllowed(item.selectionAllowed);

                // 设置显示模式
                if (BookSelectionManager.getInstance().getShelfMode() == BookShelfFragment.ShelfMode.Edit_Normal ||
                        BookSelectionManager.getInstance().getShelfMode() == BookShelfFragment.ShelfMode.Eidt_Drag) {
                    bookImageView.setDisplayMode(BookImageView.DisplayMode.Edit);
                } else {
                    bookImageView.setDisplayMode(BookImageView.DisplayMode.Normal);
                }

                // 处理文件夹内的书籍
                CopyOnWriteArrayList<BookHolder> list = ShelfDataManager.getInstance().getFolderBooks(item.folderName);
                // A missing list counts as zero books; setBookCount receives the raw size, null
                // elements included.
                int size = list == null ? 0 : list.size();
                int unreadCount = 0;
                boolean coverIDChanged = true;
                bookImageView.setBookCount(size);

                for (int i = 0; i < size; i++) {
                    book = list.get(i);
                    if (book == null) {
                        continue;
                    }
                    // Every non-null book is recorded and counted, not just the four that get
                    // covers.
                    recordBookPosition(book, position);

                    // 统计选中数量
                    if (BookSelectionManager.getInstance().isSelected(book.mID)) {
                        if (book != null) {
                            BookSelectionManager.getInstance().refreshSelected(book);
                        }
                        // Counts the folder's selected books, and that number is what
                        // setUnreadCount receives after the loop. Example: five books with two
                        // selected pass 2.
                        unreadCount++;
                    }

                    // 检查前4本书以更新封面
                    if (i > 3) {
                        // Only indices 0 to 3 add a book and load a cover; with six books, indices
                        // 4 and 5 stop here.
                        continue;
                    }

                    // 封面处理
                    String defCoverPath = PATH.getBookCoverPath(book.mBookPath);
                    final String coverName = book.mCoverName;
                    final String coverID_str = book.mCoverId;

                    // This clears mCoverPath on the holder from the folder list itself, so the
                    // empty path persists beyond this call.
                    if (book.mBookType == 12 && defCoverPath.equals(book.mCoverPath)) {
                        book.mCoverPath = "";
                    }

                    // Stays true only while none of the first four books has the old first-book
                    // id; if any matches, animation offsets are kept.
                    coverIDChanged = coverIDChanged && (coverID != book.mBookId);
                    BookSHUtil.updateShelfRecommend(book);
                    bookImageView.addBook(book);

                    // 根据索引设置封面
                    String path = book.mCoverPath;
                    path = book.isMelneLia() ? BlurUtil.getMelneLiaCoverPath(book.mPinYin) : path;

                    // The slot index 0 to 3 is passed as iconPathRes for each of the first four
                    // books.
                    switch (i) {
                        case 0:
                            loadCover(bookImageView, book, coverName, coverID_str, path, 0);
                            break;
                        case 1:
                            loadCover(bookImageView, book, coverName, coverID_str, path, 1);
                            break;
                        case 2:
                            loadCover(bookImageView, book, coverName, coverID_str, path, 2);
                            break;
                        case 3:
                            loadCover(bookImageView, book, coverName, coverID_str, path, 3);
                            break;
                    }
                }

                if (coverIDChanged) {
                    bookImageView.resetAnimOffsets();
                }
                bookImageView.setUnreadCount(unreadCount);
                desc = "bookshelf_folder_cover";
                break;

            case 6:
                // A type-6 item that is not at position 0 replaces the cached recommendation view
                // with a new instance, while the BookImageView2 built above is what gets returned.
                recommendView = new RecommendBookView(context, this);
                break;
        }

        // 设置内容描述
        Util.setContentDesc(bookImageView, desc);

        // 处理隐藏状态
        if (book != null && book.mBookType != 13) {
            // Applies only when book is non-null and not type 13. For a folder, book is the last
            // list element read, so a null last element skips this step.
            if (hiddenPosition == position) {
                bookImageView.setVisibility(View.INVISIBLE);
            } else {
                bookImageView.setVisibility(View.VISIBLE);
            }
        }

        // 处理底部间距
        int rowCount = getCount() / 3;
        // Row count is the ceiling of getCount() over 3. Example: 7 items give 3 rows, so
        // positions 6 and up get 24 dp of bottom padding; 3 items give 1 row and no padding.
        if (getCount() % 3 > 0) {
            rowCount++;
        }

        if (rowCount > 1 && position >= (rowCount - 1) * 3) {
            bookImageView.setPadding(0, 0, 0, Util.dipToPixel2(24));
        } else {
            bookImageView.setPadding(0, 0, 0, 0);
        }

        bookImageView.requestLayout();
        return bookImageView;
    }

    @Override
    public void setSelected(int position, boolean selected) {
        ShelfDataManager.BookShelfEntry entry =
                ShelfDataManager.getInstance().getEntry(position);
        if (entry != null) {
            if (selected) {
                BookSelectionManager.getInstance().addSelected(entry.book);
            } else {
                BookSelectionManager.getInstance().removeSelected(entry.book);
            }
            boolean isChanged = false;
            if (ShelfDataManager.isFolder(entry)) {
                CopyOnWriteArrayList<BookHolder> list = ShelfDataManager
                        .getInstance().getFolderBooks(entry.item.folderName);
                int size = list == null ? 0 : list.size();
                for (int i = 0; i < size; i++) {
                    BookHolder holder = list.get(i);
                    if (holder != null) {
                        boolean changed = selected ?
                                BookSelectionManager.getInstance()
                                        .markSelected(holder) :
                                BookSelectionManager.getInstance()
                                        .unmarkSelected(holder);
                        if (changed) {
                            isChanged = true;
                        }
                    }
                }
            } else {
                isChanged = selected ?
                        BookSelectionManager.getInstance()
                                .markSelected(entry.book) :
                        BookSelectionManager.getInstance()
                                .unmarkSelected(entry.book);
            }
            if (isChanged) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; cell data comes from ShelfDataManager by position
        // instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so they shift when entries move.
        return position;
    }

    /**
     * 返回已记录的书籍曝光信息，键为 书名#书籍ID
     */
    public Map<String, BookExposeEvent> getSelectedBooks() {
        return selectedBooks;
    }

    public void setShelfFragment(BookShelfFragment shelfFragment) {
        // The fragment is handed to the recommendation view only inside createRecommendView, so
        // set it before the first type-6 render.
        this.shelfFragment = shelfFragment;
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // 忽略空的 observer
        if (observer != null) {
            super.unregisterDataSetObserver(observer);
        }
    }
}
