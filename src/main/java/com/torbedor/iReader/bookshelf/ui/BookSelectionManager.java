package com.torbedor.iReader.bookshelf.ui;

import android.database.Cursor;

import com.torbedor.ReadComponent.TtsModule.Tts.utils.TtsPlayer;
import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.bookshelf.item.BookHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Selection state of the shelf in edit mode: the shelf mode, the books of the current edit session,
 * the selected books (by book list id), the selected grid cells (by book path) and the selected
 * count per folder. ShelfManager and ShelfSelectionManager are the same singleton.
 */
public class BookSelectionManager {

    /**
     * Told whenever the selection changes; the argument is the number of selected books.
     */
    public interface ShelfChangeListener {
        void onShelfChanged(int selectedCount);
    }

    private static final BookSelectionManager instance = new BookSelectionManager();

    private volatile BookShelfFragment.ShelfMode shelfMode = BookShelfFragment.ShelfMode.Normal;
    private final ConcurrentHashMap<Long, BookHolder> books = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, BookHolder> selectedBooks = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, BookHolder> selectedCells = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, Integer> folderSelection = new ConcurrentHashMap<>();
    private final CopyOnWriteArrayList<ShelfChangeListener> listeners = new CopyOnWriteArrayList<>();

    protected BookSelectionManager() {
    }

    public static BookSelectionManager getInstance() {
        return instance;
    }

    // ------------------------------------------------------------------ mode

    public BookShelfFragment.ShelfMode getShelfMode() {
        return shelfMode;
    }

    public BookShelfFragment.ShelfMode getEditMode() {
        return shelfMode;
    }

    public void setShelfMode(BookShelfFragment.ShelfMode mode) {
        shelfMode = mode == null ? BookShelfFragment.ShelfMode.Normal : mode;
    }

    public void setMode(BookShelfFragment.ShelfMode mode) {
        setShelfMode(mode);
    }

    // ------------------------------------------------------------------ books of the session

    /**
     * Keeps the book among the books of the session; it does not select it.
     */
    public void addBook(BookHolder holder) {
        if (holder != null) {
            books.put(holder.mID, holder);
        }
    }

    public void removeBook(BookHolder holder) {
        unmarkSelected(holder);
    }

    public void add(BookHolder holder) {
        markSelected(holder);
    }

    public void remove(BookHolder holder) {
        removeBook(holder);
    }

    public Map<Long, BookHolder> getBooks() {
        return selectedBooks;
    }

    public Map<Long, BookHolder> getBookHolders() {
        return selectedBooks;
    }

    // ------------------------------------------------------------------ selected books

    public boolean isSelected(long id) {
        return selectedBooks.containsKey(id);
    }

    /**
     * Selects the book; true when it was not selected before.
     */
    public boolean markSelected(BookHolder holder) {
        if (holder == null) {
            return false;
        }
        boolean changed = selectedBooks.put(holder.mID, holder) == null;
        if (changed) {
            notifyChanged();
        }
        return changed;
    }

    /**
     * Deselects the book; true when it was selected.
     */
    public boolean unmarkSelected(BookHolder holder) {
        if (holder == null) {
            return false;
        }
        boolean changed = selectedBooks.remove(holder.mID) != null;
        if (changed) {
            notifyChanged();
        }
        return changed;
    }

    public void select(BookHolder holder) {
        markSelected(holder);
    }

    public void unselect(BookHolder holder) {
        unmarkSelected(holder);
    }

    /**
     * The tapped item changes its state: a selected book leaves the selection, another joins it.
     */
    public void selectItem(BookHolder holder) {
        if (!unmarkSelected(holder)) {
            markSelected(holder);
        }
    }

    /**
     * Select-all's step for each book, right after its cell is selected: the book joins the
     * selection (a folder's books too, whose cell alone was selected).
     */
    public void deselect(BookHolder holder) {
        markSelected(holder);
    }

    public void addSelection(BookHolder holder) {
        markSelected(holder);
    }

    public void addSelectedHolder(BookHolder holder) {
        markSelected(holder);
    }

    public void removeSelectedHolder(BookHolder holder) {
        unmarkSelected(holder);
    }

    /**
     * Replaces the stored copy of a selected book with this newer one.
     */
    public void refreshSelected(BookHolder holder) {
        if (holder != null && selectedBooks.containsKey(holder.mID)) {
            selectedBooks.put(holder.mID, holder);
        }
    }

    /**
     * The selected books by book list id (the live map).
     */
    public ConcurrentHashMap<Long, BookHolder> getSelectedBooks() {
        return selectedBooks;
    }

    public ConcurrentHashMap<Long, BookHolder> getSelectedHolders() {
        return selectedBooks;
    }

    public int getSelectedCount() {
        return selectedBooks.size();
    }

    /**
     * Selected books that are not folders.
     */
    public int getSelectedBookCount() {
        int count = 0;
        for (BookHolder holder : selectedBooks.values()) {
            if (!holder.isFolder()) {
                count++;
            }
        }
        return count;
    }

    /**
     * 0 nothing selected, 1 exactly one book and no folder, 2 anything more.
     */
    public int getSelectedType() {
        if (selectedBooks.isEmpty() && selectedCells.isEmpty()) {
            return 0;
        }
        return getSelectedBookCount() == 1 && !isFolderSelected() ? 1 : 2;
    }

    /**
     * Id of one selected book, -1 when none is selected.
     */
    public long getFirstSelectedId() {
        for (Long id : selectedBooks.keySet()) {
            return id;
        }
        return -1;
    }

    public String[] getSelectedFilePaths() {
        List<String> paths = new ArrayList<>();
        for (BookHolder holder : selectedBooks.values()) {
            if (!holder.isFolder()) {
                paths.add(holder.mBookPath);
            }
        }
        return paths.toArray(new String[0]);
    }

    /**
     * A selected book has no online id, so similar books cannot be looked up for it.
     */
    public boolean hasUnsupportedType() {
        for (BookHolder holder : selectedBooks.values()) {
            if (!holder.isFolder() && holder.mBookId == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The edit bar offers its extra menu (details, shortcut, similar books...) for one selected
     * book.
     */
    public boolean hasExtraMenu() {
        return getSelectedBookCount() == 1 && !isFolderSelected();
    }

    /**
     * True when the pin action pins (some selected book of the folder, or of the shelf when
     * folderName is null, is not pinned); false when it unpins.
     */
    public boolean getPinState(String folderName) {
        for (BookHolder holder : selectedBooks.values()) {
            if (folderName != null && !folderName.equals(holder.mBookClass)) {
                continue;
            }
            if (!isPinned(holder.mID)) {
                return true;
            }
        }
        return selectedBooks.isEmpty();
    }

    private static boolean isPinned(long id) {
        Cursor cursor = DBAdapter.getInstance().execRawQuery("SELECT shelfItemIsTop FROM " + DBAdapter.tablenameShelfitem()
                + " WHERE shelfItemId = " + id + " AND shelfItemType <> 2");
        try {
            return cursor != null && cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A selected book is the one being read aloud (TTS) now.
     */
    public boolean hasReadingTtsBook() {
        TtsPlayer player = TtsPlayer.getInstance();
        if (!player.isPlaying()) {
            return false;
        }
        for (BookHolder holder : selectedBooks.values()) {
            if (!holder.isFolder() && holder.mBookId > 0 && holder.mBookId == player.getBookId()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasPlayingVoiceBook() {
        for (BookHolder holder : selectedBooks.values()) {
            if (holder.mIsPlayingVoice) {
                return true;
            }
        }
        return false;
    }

    /**
     * The book is back on the shelf, out of its folder: its selected copy follows.
     */
    public void onBookMovedToShelf(BookHolder holder) {
        refreshSelected(holder);
        if (holder != null && books.containsKey(holder.mID)) {
            books.put(holder.mID, holder);
        }
    }

    /**
     * The book went into a folder: its own cell left the shelf.
     */
    public void onBookMovedToFolder(Long id) {
        BookHolder holder = id == null ? null : selectedBooks.get(id);
        if (holder != null) {
            selectedCells.remove(holder.getBookPath());
        }
    }

    // ------------------------------------------------------------------ selected grid cells

    /**
     * Selects the grid cell of the holder (a book or a folder); true when it was not selected.
     */
    public boolean addSelected(BookHolder holder) {
        return holder != null && selectedCells.put(holder.getBookPath(), holder) == null;
    }

    public boolean removeSelected(BookHolder holder) {
        return holder != null && selectedCells.remove(holder.getBookPath()) != null;
    }

    /**
     * The selected grid cells by book path (the live map).
     */
    public ConcurrentHashMap<String, BookHolder> getSelectedMap() {
        return selectedCells;
    }

    public boolean isFolderSelected() {
        for (BookHolder holder : selectedCells.values()) {
            if (holder.isFolder()) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ folders

    /**
     * Remembers how many books of a folder are selected.
     */
    public void saveFolderSelection(String folderName, int selectedCount) {
        if (folderName != null) {
            folderSelection.put(folderName, selectedCount);
        }
    }

    public int getFolderSelection(String folderName) {
        Integer count = folderName == null ? null : folderSelection.get(folderName);
        return count == null ? 0 : count;
    }

    /**
     * Selected books in the folder; with no folder name, all selected books.
     */
    public int getSelectedInFolder(String folderName) {
        if (folderName == null) {
            return getSelectedCount();
        }
        int count = 0;
        for (BookHolder holder : selectedBooks.values()) {
            if (folderName.equals(holder.mBookClass)) {
                count++;
            }
        }
        return count;
    }

    // ------------------------------------------------------------------ listeners and reset

    public void addListener(ShelfChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeShelfChangeListener(ShelfChangeListener listener) {
        listeners.remove(listener);
    }

    public void notifyChanged() {
        int count = getSelectedCount();
        for (ShelfChangeListener listener : listeners) {
            listener.onShelfChanged(count);
        }
    }

    /**
     * Deselects everything; the books of the session stay.
     */
    public void clearSelection() {
        selectedBooks.clear();
        selectedCells.clear();
        folderSelection.clear();
        notifyChanged();
    }

    public void exitSelection() {
        clearSelection();
        setShelfMode(BookShelfFragment.ShelfMode.Normal);
    }

    /**
     * Forgets the session: books, selection and folder counts.
     */
    public void clear() {
        books.clear();
        clearSelection();
    }

    public void reset() {
        clear();
    }
}
