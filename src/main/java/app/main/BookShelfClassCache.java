/*
 * Keeps an in-memory map from shelf class names to a type value and stores the class list as JSON
 * in the general config. putClassType and removeClassType edit the map under the instance lock,
 * and putClassType reports the new map size to ShelfClassCounter. getClassType, getKeys,
 * hasEntries and size read the map. loadClassList and saveClassList work only on the JSON string
 * in ConfigMgr and never touch the map, so keeping the two in step is up to the caller.
 */
package app.main;

import android.text.TextUtils;

import com.torbedor.iReader.bookshelf.item.ShelfBookFlags;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.ui.extension.pop.item.ShelfClassCounter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BookShelfClassCache {
    public static final byte TYPE_NONE = 0;
    public static final byte TYPE_PINNED = 1;
    public static final byte TYPE_FOLDER = 2;
    public static final byte TYPE_NORMAL = 1;
    public static final byte TYPE_RECENT = 3;

    private static BookShelfClassCache instance = null;

    /**
     * Insertion order matters: getKeys returns names in this order, and putClassType re-inserts a
     * name so that it moves to the end.
     */
    private LinkedHashMap<String, Integer> classTypes = new LinkedHashMap<String, Integer>();

    private BookShelfClassCache() {

    }

    public static BookShelfClassCache getInstance() {
        synchronized (BookShelfClassCache.class) {
            if (instance == null) {
                instance = new BookShelfClassCache();
            }

            return instance;
        }
    }

    public synchronized void clear() {
        if (classTypes == null) {
            return;
        }

        classTypes.clear();
    }

    /**
     * A name with no entry reads as TYPE_FOLDER (2), and so does a name that was removed or last
     * put with a type other than 1.
     */
    public synchronized int getClassType(String className) {
        if (!classTypes.containsKey(className)) {
            return TYPE_FOLDER;
        }

        return classTypes.get(className);
    }

    /**
     * Each array element becomes a ShelfBookFlags whose flags come from the classType value and
     * whose order is the name's hash, e.g. "a" gives 97. Any failure, such as malformed JSON or a
     * classType outside the byte range, ends parsing and returns the entries read before it,
     * possibly none.
     */
    public List<ShelfBookFlags> loadClassList() {
        final String json = ConfigMgr.getInstance().getGeneralConfig().mBookShlefClassList;
        final List<ShelfBookFlags> shelfBooks = new ArrayList<ShelfBookFlags>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            for (int i = 0; i < length; ++i) {
                ShelfBookFlags shelfBook = new ShelfBookFlags();
                JSONObject object = (JSONObject) jsonArray.get(i);
                shelfBook.name = object.getString(ClassKeys.KEY_CLASS_NAME);
                shelfBook.flags = Byte.parseByte(object.getString(ClassKeys.KEY_CLASS_TYPE));
                shelfBook.order = shelfBook.name.hashCode();
                shelfBooks.add(shelfBook);
            }
        } catch (Exception e) {
        }

        return shelfBooks;
    }

    class ClassKeys {
        final static String KEY_CLASS_NAME = "className";
        final static String KEY_CLASS_TYPE = "classType";
    }

    public synchronized boolean hasEntries() {
        return classTypes.size() > 0;
    }

    /**
     * Returns null when empty, so callers must check. Otherwise it returns a copy of the keys,
     * in map order, taken at the time of the call.
     */
    public synchronized Set<String> getKeys() {
        return classTypes.isEmpty() ? null : new LinkedHashSet<String>(classTypes.keySet());
    }

    /**
     * Removing first means a re-put moves the name to the end of map order, since a plain put on
     * an existing key keeps its old position. Only type 1 is stored. Type 2 or any other value
     * leaves the name removed, so putClassType("x", 2) deletes "x". A null classType fails on
     * unboxing after the old entry is already gone.
     */
    public synchronized void putClassType(String className, Integer classType) {
        if (classTypes.containsKey(className)) {
            classTypes.remove(className);
        }
        switch ((int) classType){
            case TYPE_PINNED :
                classTypes.put(className, classType);
                break;
            case TYPE_FOLDER:
                break;
        }

        // The counter gets the size after the change; removeClassType does not call it.
        ShelfClassCounter.getInstance().update(classTypes.size());
    }

    public synchronized void removeClassType(String className) {
        if (classTypes.containsKey(className)) {
            classTypes.remove(className);
        }
    }

    /**
     * Replaces the stored list with a JSON array of names and type values. A null list stores an
     * empty array, and entries with a null or empty name are skipped. An exception stops the loop,
     * but the entries gathered so far are still saved.
     */
    public void saveClassList(List<ShelfBookFlags> shelfBooks) {
        int size = shelfBooks == null ? 0 : shelfBooks.size();
        final JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < size; ++i) {
            try {
                ShelfBookFlags shelfBook = shelfBooks.get(i);
                if (TextUtils.isEmpty(shelfBook.name)) {
                    continue;
                }

                JSONObject obj = new JSONObject();
                obj.put(ClassKeys.KEY_CLASS_NAME, shelfBook.name);
                obj.put(ClassKeys.KEY_CLASS_TYPE, shelfBook.flags);
                jsonArray.put(obj);
            } catch (Exception e) {
                break;
            }

        }

        ConfigMgr.getInstance().getGeneralConfig().changeBookShelfClassList(jsonArray.toString());
    }

    public synchronized int size() {
        return classTypes.size();
    }
}
