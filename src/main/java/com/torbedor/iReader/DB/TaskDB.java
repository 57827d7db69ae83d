package com.torbedor.iReader.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.task.FeatureTask;
import com.torbedor.iReader.task.ReadTask;
import com.torbedor.iReader.task.TaskHelper;
import com.torbedor.iReader.tools.LOG;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * task.db: the reading and feature-use records that TaskMgr has not uploaded yet.
 * <ul>
 * <li>feature: one row per day, one bit mask per FEATURE_COLUMNS entry;</li>
 * <li>readtask: the accumulated reading seconds per day, user, book, format and resource type;</li>
 * <li>deferredread: reading records kept apart from the daily totals;</li>
 * <li>readduration: the reading seconds per day, user and book, summed over every call.</li>
 * </ul>
 */
public class TaskDB extends SQLiteOpenHelper {

    public static final String DB_NAME = "task.db";
    public static final int DB_VERSION = 1;

    public static final String[] FEATURE_COLUMNS = {"feature1", "feature2", "feature3"};

    private static final String TABLE_FEATURE = "feature";
    private static final String TABLE_READ = "readtask";
    private static final String TABLE_DEFERRED = "deferredread";
    private static final String TABLE_DURATION = "readduration";

    private static final String READ_COLUMNS = "date TEXT, account TEXT, bookId TEXT, format TEXT, resType TEXT, "
            + "readTime INTEGER DEFAULT 0, duration TEXT";

    private static TaskDB instance;

    private TaskDB() {
        super(APP.getAppContext(), DB_NAME, null, DB_VERSION);
    }

    public static synchronized TaskDB getInstance() {
        if (instance == null) {
            instance = new TaskDB();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder feature = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE_FEATURE + " (date TEXT PRIMARY KEY");
        for (String column : FEATURE_COLUMNS) {
            feature.append(", ").append(column).append(" INTEGER DEFAULT 0");
        }
        db.execSQL(feature.append(')').toString());
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_READ + " (" + READ_COLUMNS
                + ", PRIMARY KEY (date, account, bookId, format, resType))");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DEFERRED + " (id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + READ_COLUMNS + ")");
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_DURATION + " (date TEXT, account TEXT, bookId TEXT, "
                + "readTime INTEGER DEFAULT 0, PRIMARY KEY (date, account, bookId))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static ContentValues readValues(ReadTask task) {
        ContentValues values = new ContentValues();
        values.put("date", task.getDateString());
        values.put("account", nonNull(task.getAccount()));
        values.put("bookId", nonNull(task.getBookId()));
        values.put("format", nonNull(task.getFormat()));
        values.put("resType", nonNull(task.getResType()));
        values.put("readTime", task.getReadTime());
        values.put("duration", task.getEncryptedDuration());
        return values;
    }

    private static ReadTask readTask(Cursor cursor) {
        String dateStr = cursor.getString(cursor.getColumnIndex("date"));
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dateStr);
        } catch (ParseException e) {
            LOG.e(e);
        }
        ReadTask task = new ReadTask(date, cursor.getString(cursor.getColumnIndex("account")),
                cursor.getString(cursor.getColumnIndex("bookId")), cursor.getString(cursor.getColumnIndex("resType")),
                cursor.getString(cursor.getColumnIndex("format")), cursor.getInt(cursor.getColumnIndex("readTime")),
                cursor.getString(cursor.getColumnIndex("duration")));
        task.setLabel(dateStr);
        return task;
    }

    private static JSONObject toJson(ReadTask task) throws Exception {
        JSONObject obj = new JSONObject();
        obj.put(TaskHelper.KEY_BOOK_ID, task.getBookId());
        obj.put(TaskHelper.KEY_FORMAT, task.getFormat());
        obj.put(TaskHelper.KEY_TIME, task.getReadTime());
        obj.put(TaskHelper.KEY_RES_TYPE, task.getResType() == null ? "" : task.getResType());
        return obj;
    }

    /**
     * ORs the task's bits into the row of its day.
     */
    public synchronized void saveFeatureTask(FeatureTask task) {
        SQLiteDatabase db = getWritableDatabase();
        String date = task.getDateString();
        long[] stored = new long[FEATURE_COLUMNS.length];
        Cursor cursor = db.query(TABLE_FEATURE, FEATURE_COLUMNS, "date = ?", new String[]{date}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                for (int i = 0; i < FEATURE_COLUMNS.length; i++) {
                    stored[i] = cursor.getLong(i);
                }
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("date", date);
        for (int i = 0; i < FEATURE_COLUMNS.length; i++) {
            values.put(FEATURE_COLUMNS[i], i < task.getFeatureCount() ? stored[i] | task.getFeature(i) : stored[i]);
        }
        db.insertWithOnConflict(TABLE_FEATURE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The bits of every stored day ORed together, one mask per feature column.
     */
    public synchronized long[] getFeatures() {
        long[] features = new long[FEATURE_COLUMNS.length];
        Cursor cursor = getReadableDatabase().query(TABLE_FEATURE, FEATURE_COLUMNS, null, null, null, null, null);
        try {
            while (cursor.moveToNext()) {
                for (int i = 0; i < FEATURE_COLUMNS.length; i++) {
                    features[i] |= cursor.getLong(i);
                }
            }
        } finally {
            cursor.close();
        }
        return features;
    }

    /**
     * The deferred reading records of the user, oldest first, each with its date.
     */
    public synchronized JSONArray getFeatureHistory(String userName) {
        JSONArray array = new JSONArray();
        Cursor cursor = getReadableDatabase().query(TABLE_DEFERRED, null, "account = ?",
                new String[]{nonNull(userName)}, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                ReadTask task = readTask(cursor);
                JSONObject obj = toJson(task);
                obj.put("date", task.getLabel());
                array.put(obj);
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            cursor.close();
        }
        return array;
    }

    /**
     * The user's reading records of one day ("yyyy-MM-dd").
     */
    public synchronized JSONArray getReadHistory(String userName, String date) {
        JSONArray array = new JSONArray();
        Cursor cursor = getReadableDatabase().query(TABLE_READ, null, "account = ? AND date = ?",
                new String[]{nonNull(userName), nonNull(date)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                array.put(toJson(readTask(cursor)));
            }
        } catch (Exception e) {
            LOG.e(e);
        } finally {
            cursor.close();
        }
        return array;
    }

    /**
     * The user's reading records grouped by day, newest day first.
     */
    public synchronized Map<String, List<ReadTask>> getReadTasksByDate(String userName) {
        Map<String, List<ReadTask>> map = new LinkedHashMap<>();
        Cursor cursor = getReadableDatabase().query(TABLE_READ, null, "account = ?", new String[]{nonNull(userName)},
                null, null, "date DESC");
        try {
            while (cursor.moveToNext()) {
                ReadTask task = readTask(cursor);
                List<ReadTask> list = map.get(task.getLabel());
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(task.getLabel(), list);
                }
                list.add(task);
            }
        } finally {
            cursor.close();
        }
        return map;
    }

    /**
     * Seconds already stored for the same day, user, book, format and resource type as the task.
     */
    public synchronized int getStoredReadTime(ReadTask task) {
        ContentValues key = readValues(task);
        Cursor cursor = getReadableDatabase().query(TABLE_READ, new String[]{"readTime"},
                "date = ? AND account = ? AND bookId = ? AND format = ? AND resType = ?",
                new String[]{key.getAsString("date"), key.getAsString("account"), key.getAsString("bookId"),
                        key.getAsString("format"), key.getAsString("resType")}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Stores the task's total for its day, replacing the earlier total.
     */
    public synchronized void saveReadTask(ReadTask task) {
        getWritableDatabase().insertWithOnConflict(TABLE_READ, null, readValues(task), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public synchronized void saveDeferredReadTask(ReadTask task) {
        getWritableDatabase().insert(TABLE_DEFERRED, null, readValues(task));
    }

    /**
     * Adds the task's seconds to the user's reading time of that book and day.
     */
    public synchronized void saveReadDuration(ReadTask task) {
        SQLiteDatabase db = getWritableDatabase();
        String[] key = {task.getDateString(), nonNull(task.getAccount()), nonNull(task.getBookId())};
        int stored = 0;
        Cursor cursor = db.query(TABLE_DURATION, new String[]{"readTime"}, "date = ? AND account = ? AND bookId = ?",
                key, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                stored = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        ContentValues values = new ContentValues();
        values.put("date", key[0]);
        values.put("account", key[1]);
        values.put("bookId", key[2]);
        values.put("readTime", stored + task.getReadTime());
        db.insertWithOnConflict(TABLE_DURATION, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Drops the feature and deferred records up to and including the date ("yyyy-MM-dd"), and the
     * reading durations before it.
     */
    public synchronized void clearByDate(String date) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_FEATURE, "date <= ?", new String[]{date});
        db.delete(TABLE_DEFERRED, "date <= ?", new String[]{date});
        db.delete(TABLE_DURATION, "date < ?", new String[]{date});
    }

    /**
     * Drops the user's reading records of every day the uploaded report contained.
     */
    public synchronized void clearUploaded(String postJson, String userName) {
        JSONObject data = TaskHelper.parseReportData(postJson);
        if (data == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        Iterator<String> keys = data.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (TaskHelper.KEY_HISTORY.equals(key)) {
                continue;
            }
            db.delete(TABLE_READ, "account = ? AND date = ?", new String[]{nonNull(userName), key});
        }
    }
}
