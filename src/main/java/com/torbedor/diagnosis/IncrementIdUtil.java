/*
 * Keeps a per-day counter in a file named incrementIds under the given log directory, stored as
 * the text "time,id". getIncrementId reads the counter and incrementIdAdd raises it by one; both
 * go through performReadIncrementId. That method acts only when the passed time equals the current
 * time value. It rewrites the file as "time,0" when the file is missing, empty or malformed, or
 * when adding with a stored time that is not current.
 */
package com.torbedor.diagnosis;

import android.text.TextUtils;

import com.dianping.logan.Util;

import java.io.File;

public class IncrementIdUtil {
    //自增序号文件名称
    public final static String FILE_INCREMENT_ID = "incrementIds";
    public final static String sSplitSymbol = ",";

    /**
     * True only when time is non-empty and equals the value from Util.getCurrentTime printed as a
     * decimal string.
     */
    public static boolean checkDate(String time) {
        long currentTime = Util.getCurrentTime();
        return !TextUtils.isEmpty(time) && time.equals(String.valueOf(currentTime));
    }

    /**
     * Writes "time,0" only if the File returned for the full path exists; otherwise nothing is
     * written.
     */
    private static void initIncrementId(String filePath, String time) {
        DLog.d("自增序号文件：初始化");
        //使用完整路径
        String path = filePath + File.separator + FILE_INCREMENT_ID;
        File file = Util.createDirWithFile(path);
        if (file.exists()) {
            String content = time + sSplitSymbol + 0;
            DLog.d("自增序号文件：初始化：写入" + content);
            Util.overWriteFile(content.getBytes(), path);
        }
    }

    private static void resetIncrementId(String filePath, String time) {
        DLog.d("自增序号文件：重置");
        initIncrementId(filePath, time);
    }

    /**
     * 获取日志去重序号
     *
     * @param filePath 日志根目录
     * @param time     日志当天日期
     * @return 日志去重序号
     */
    public static int getIncrementId(String filePath, String time) {
        // Returns -1 for an empty directory or any exception, such as a non-numeric count, while 0
        // means no counter for the current time yet.
        if (TextUtils.isEmpty(filePath)) return -1;
        int id;
        try {
            id = performReadIncrementId(filePath, time, false);
        } catch (Exception e) {
            id = -1;
            DLog.e("日志文件去重序号获取异常：" + e.getMessage());
        }
        return id;
    }

    /**
     * 日志去重序号自增
     *
     * @param filePath 日志根目录
     * @param time     日志当天日期
     */
    public static void incrementIdAdd(String filePath, String time) {
        if (TextUtils.isEmpty(filePath)) return;
        try {
            performReadIncrementId(filePath, time, true);
        } catch (Exception e) {
            DLog.e("日志文件去重序号自增异常：" + e.getMessage());
        }
    }

    private static int performReadIncrementId(String filePath, String time, boolean isAddition) {
        if (TextUtils.isEmpty(time)) return 0;
        if (!checkDate(time)) return 0;

        //使用完整路径
        String path = filePath + File.separator + FILE_INCREMENT_ID;
        if (Util.fileExist(path)) {
            String content = Util.readFile(path);
            if (TextUtils.isEmpty(content)) {
                resetIncrementId(filePath, time);
                return 0;
            }
            String[] arr = content.split(sSplitSymbol);
            if (arr.length != 2) {
                resetIncrementId(filePath, time);
                return 0;
            }
            String timeContent = arr[0];
            // A non-numeric count throws NumberFormatException here, which both public callers
            // catch.
            int id = Integer.parseInt(arr[1]);
            // Compares the stored time, not the passed one, with the current value. For example,
            // the file "T,3" with T current returns 3 when reading; adding writes "T,4" and
            // returns 4.
            if (checkDate(timeContent)) {
                //是当天的日志文件
                if (isAddition) {
                    id += 1;
                    content = timeContent + sSplitSymbol + id;
                    DLog.d("自增序号文件：写入内容 " + content);
                    Util.overWriteFile(content.getBytes(), path);
                }
                return id;
            } else {
                DLog.d("自增序号文件：非当天的");
                if (isAddition) {
                    //是其他日期的日志文件
                    //重置自增日志序号，下次重写
                    resetIncrementId(filePath, time);
                }
                return 0;
            }
        } else {
            // A missing file is created with count 0, and 0 is returned even when adding, so the
            // first add after creation leaves the count at 0.
            initIncrementId(filePath, time);
            return 0;
        }
    }
}
