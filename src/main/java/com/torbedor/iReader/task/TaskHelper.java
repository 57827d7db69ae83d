/*
 * Builds the task-report upload for a user from TaskDB and checks the server's reply. Feature
 * words first get bits ORed in from current reader and app settings; the first three are then sent
 * under e1..e3, along with any stored feature history. Per-day read tasks are added under their
 * date keys, capped at readDaysLimit days. The result is wrapped as a one-element array of {type:
 * 6, data: ...}, which parseReportData unwraps again. The class also supplies the XOR encoding
 * used for read durations and the checks that turn a feature id into a word index and a bit.
 */
package com.torbedor.iReader.task;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelperTemp;
import com.torbedor.iReader.DB.TaskDB;
import com.torbedor.iReader.account.AccountHelper;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.read.Config.ConfigMgr;
import com.torbedor.iReader.thirdplatform.push.PushHelper;
import com.torbedor.iReader.tools.LOG;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskHelper {
    public static final String KEY_D1 = "d1";
    public static final String KEY_HISTORY = "history";
    public static final String KEY_BOOK_ID = "bid";
    public static final String KEY_FORMAT = "format";
    public static final String KEY_TIME = "time";
    public static final String KEY_RES_TYPE = "resType";

    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_P4 = "p4";

    private static final String KEY_TYPE = "type";
    private static final String KEY_DATA = "data";

    private static final String KEY_CODE = "code";

    private static final int TYPE_TASK_REPORT = 6;

    private static final int XOR_KEY = 0xd02163a;

    /**
     * -1 means not loaded yet; putReadHistory fills it once from the stored readTimeUploadDays
     * setting (default 7), and being static it then holds for the rest of the process.
     */
    public static int readDaysLimit = -1;

    public static final int FEATURE_1 = 1;
    public static final int FEATURE_2 = 2;
    public static final int FEATURE_3 = 3;
    public static final int FEATURE_4 = 4;
    public static final int FEATURE_5 = 5;
    public static final int FEATURE_6 = 6;
    public static final int FEATURE_7 = 7;
    public static final int FEATURE_8 = 8;
    public static final int FEATURE_9 = 9;
    public static final int FEATURE_10 = 10;
    public static final int FEATURE_11 = 11;
    public static final int FEATURE_12 = 12;
    public static final int FEATURE_13 = 13;
    public static final int FEATURE_14 = 14;
    public static final int FEATURE_15 = 15;
    public static final int FEATURE_16 = 16;
    public static final int FEATURE_17 = 17;
    public static final int FEATURE_18 = 18;
    public static final int FEATURE_19 = 19;
    public static final int FEATURE_20 = 20;
    public static final int FEATURE_21 = 21;
    public static final int FEATURE_22 = 22;
    public static final int FEATURE_23 = 23;
    public static final int FEATURE_25 = 25;
    public static final int FEATURE_27_A = 27;
    public static final int FEATURE_27_B = 27;

    /**
     * Only as many feature words as there are keys are sent, so a longer array from TaskDB is cut
     * to its first three.
     */
    private static final String[] BIT_FIELD_KEYS = {"e1", "e2", "e3"};

    /**
     * Uses the same feature section as putFeatureHistory, but read history for the given date
     * comes from getReadHistory and is always put under d1, even when empty. The result is "" only
     * when no sent word is non-zero and both histories are empty.
     */
    public static String buildTaskPayload(String userName,String date) throws Exception {
        JSONObject obj = new JSONObject();
        JSONObject historyObj = new JSONObject();
        final long[] features = TaskDB.getInstance().getFeatures();
        setProtectionFeatureBits(features);
        int total = 0;
        for (int i = 0; i < features.length; i++) {
            if (i >= BIT_FIELD_KEYS.length) {
                break;
            }
            historyObj.put(BIT_FIELD_KEYS[i], features[i]);
            // total becomes 1 as soon as any sent word is non-zero: words {0, 8, 0} give 1, and
            // all zeros leave it 0.
            total |= features[i] != 0L ? 1 : 0;
        }
        JSONArray d1 = TaskDB.getInstance().getFeatureHistory(userName);
        if (d1.length() > 0) {
            historyObj.put(KEY_D1, d1);
            total |= 1;
        }


        if (total != 0) {
            obj.put(KEY_HISTORY, historyObj);
        }
        JSONArray history = TaskDB.getInstance().getReadHistory(userName, date);
        obj.put(KEY_D1, history);
        if (history.length() > 0) {
            total |= 1;
        }
        return total == 0 ? "" : wrapUploadPayload(obj);


    }
    /**
     * Returns "" when neither section has anything to send, which TaskMgr treats as nothing to
     * upload.
     */
    public static String buildUploadBody(String userName) throws Exception{
        JSONObject obj = new JSONObject();
        int total = 0;
        total |= putFeatureHistory(userName, obj) ? 1 : 0;
        total |= putReadHistory(userName, obj) ? 1 : 0;
        return total == 0 ? "" : wrapUploadPayload(obj);
    }

    /**
     * Produces text of the form [{"type":6,"data":{...}}].
     */
    private static String wrapUploadPayload(JSONObject obj) throws Exception {
        JSONArray array = new JSONArray();
        JSONObject query = new JSONObject();
        query.put(KEY_TYPE, TYPE_TASK_REPORT);
        query.put(KEY_DATA, obj);
        array.put(query);
        return array.toString();
    }

    private static boolean putFeatureHistory(String userName, JSONObject obj) throws Exception {
        JSONObject historyObj = new JSONObject();
        final long[] features = TaskDB.getInstance().getFeatures();
        // Settings are ORed into the array returned by TaskDB before it is read, so enabled
        // options are reported even when no feature task recorded them.
        setProtectionFeatureBits(features);

        int total = 0;
        for (int i = 0; i < features.length; i++) {
            if (i >= BIT_FIELD_KEYS.length) {
                break;
            }
            historyObj.put(BIT_FIELD_KEYS[i], features[i]);
            total |= features[i] != 0L ? 1 : 0;
        }
        JSONArray d1 = TaskDB.getInstance().getFeatureHistory(userName);
        if (d1.length() > 0) {
            historyObj.put(KEY_D1, d1);
            total |= 1;
        }

        // The history object is added only when it holds a non-zero word or feature history, and
        // the return value tells the caller the same.
        if (total != 0) {
            obj.put(KEY_HISTORY, historyObj);
        }
        return total != 0;
    }
    private static void setProtectionFeatureBits(long[] features) {
        if(features == null || features.length == 0)
            return;
        // Each enabled setting maps to a feature id: eye protection 4, full-screen next page 15,
        // night mode 9 and app lock 14.
        boolean protectEye = ConfigMgr.getInstance().getReadConfig().mProtectEyes;
        boolean fullNextPage = ConfigMgr.getInstance().getReadConfig().mEnableFullScreenNextPage;
        boolean nightMode = ConfigMgr.getInstance().getReadConfig().isNightMode();
        boolean passwordEnable =  ConfigMgr.getInstance().getGeneralConfig().mEnableAppLock;

        if(protectEye){
            int realId = checkFeatureId(FEATURE_4);
            int index = featureIndex(FEATURE_4);
            // Eye protection sets the value 1L << 3 = 8 in word 0; the other settings follow the
            // same pattern with their own ids.
            long value = 1L << (realId - 1);
            if (index < features.length) {
                features[index] |= value;
            }
        }
        if(fullNextPage){
            int realId = checkFeatureId(FEATURE_15);
            int index = featureIndex(FEATURE_15);
            long value = 1L << (realId - 1);
            if (index < features.length) {
                features[index] |= value;
            }
        }
        if(nightMode){
            int realId = checkFeatureId(FEATURE_9);
            int index = featureIndex(FEATURE_9);
            long value = 1L << (realId - 1);
            if (index < features.length) {
                features[index] |= value;
            }
        }
        if(passwordEnable){
            int realId = checkFeatureId(FEATURE_14);
            int index = featureIndex(FEATURE_14);
            long value = 1L << (realId - 1);
            if (index < features.length) {
                features[index] |= value;
            }
        }
    }

    private static boolean putReadHistory(String userName, JSONObject obj) throws Exception {
        Map<String, List<ReadTask>> dateMap = TaskDB.getInstance().getReadTasksByDate(userName);
        if (dateMap.size() == 0) {
            return false;
        }
        // count numbers the days written so far; once it passes readDaysLimit, the remaining dates
        // are left out.
        int count = 1;
        for (String key : dateMap.keySet()) {
            if (readDaysLimit == -1) {
                // N天
                readDaysLimit = SPHelperTemp.getInstance().getInt("readTimeUploadDays", 7);
            }
            if (count > readDaysLimit) {
                break;
            }

            List<ReadTask> list = dateMap.get(key);
            // Dates with an empty list are skipped without using up one of the allowed days.
            if (list.size() <= 0) {
                continue;
            }

            JSONObject taskObj = new JSONObject();
            JSONArray taskArray = new JSONArray();
            try {
                for (ReadTask task : list) {
                    JSONObject readTask = new JSONObject();
                    readTask.put(KEY_BOOK_ID, task.bookId);
                    readTask.put(KEY_FORMAT, task.format);

                    // The plain readTime in seconds is sent, not the encoded duration.
                    readTask.put(KEY_TIME, task.readTime);

                    readTask.put(KEY_RES_TYPE, TextUtils.isEmpty(task.resType) ? "" : task.resType);

                    taskArray.put(readTask);
                }
            } catch (Throwable t) {
                LOG.e(t);
            }
            taskObj.put(KEY_D1, taskArray);
            // Each day goes into obj under its date key as {d1: [{bid, format, time, resType},
            // ...]}.
            obj.put(key, taskObj);
            count++;
        }
        return true;
    }

    protected static Map<String, String> buildUploadParams(String userName, String postJson) throws Exception {
        Map<String, String> prams = new HashMap<>();
        prams.put(KEY_DATA, postJson);
        prams.put(KEY_USER_NAME, userName);
        prams.put(KEY_P4, Device.P4);
        prams.put(KEY_ALIAS, PushHelper.getAlias());
        AccountHelper.appendAccountParams(prams);
        return prams;
    }

    /**
     * Reverses wrapUploadPayload by returning the data object of the first array element. It
     * returns null when the text is not a JSON array, when the array is empty, or when that
     * element has no data object.
     */
    public static JSONObject parseReportData(String postJson) {
        try {
            JSONArray array = new JSONArray(postJson);
            JSONObject query = array.optJSONObject(0);
            return query.optJSONObject(KEY_DATA);
        } catch (Throwable e) {
            // ignore
        }
        return null;
    }

    /**
     * XORs each char with XOR_KEY and keeps the low 16 bits through the char cast, so applying it
     * to encodeNumber's output restores the digits: encodeNumber(120) decodes to "120". A null
     * text throws NullPointerException.
     */
    public static String decodeText(final String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char chr = (char) (text.charAt(i) ^ XOR_KEY);
            result.append(chr);
        }
        return result.toString();
    }

    /**
     * Encodes the decimal text of n, including a leading '-' for negatives, with the same per-char
     * XOR, giving one char per character of String.valueOf(n).
     */
    public static String encodeNumber(int n) {
        String timeStr = String.valueOf(n);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < timeStr.length(); i++) {
            char chr = (char) (timeStr.charAt(i) ^ XOR_KEY);
            result.append(chr);
        }
        return result.toString();
    }

    /**
     * Accepts ids 1 to 27 and returns them unchanged; the id serves as the 1-based bit number, so
     * every bit fits in one 64-bit word.
     */
    public static int checkFeatureId(int id) throws IllegalArgumentException {
        if (id <= 0 || id > FEATURE_27_A) {
            throw new IllegalArgumentException("Feature ID Error");
        }
        return id;
    }

    /**
     * Every valid id maps to word 0, so all feature bits share features[0]; invalid ids throw just
     * as in checkFeatureId.
     */
    public static int featureIndex(int id) throws IllegalArgumentException {
        if (id <= 0 || id > FEATURE_27_A) {
            throw new IllegalArgumentException("Feature ID Error");
        }
        return 0;
    }

    /**
     * Success means a JSON reply whose code field is 0. Empty text, unparsable JSON or a missing
     * code leave code at -1 and give false.
     */
    public static boolean isUploadSuccess(String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }
        int code = -1;
        try {
            JSONObject json = new JSONObject(response);
            code = json.getInt(KEY_CODE);
        } catch (JSONException e) {
            LOG.E("LOG", "Task Upload Response JSON Error");
        }
        boolean success = code == 0;
        if (!success) {
            LOG.I("LOG", "Task Upload Response Code:" + code);
        }
        return success;
    }

}
