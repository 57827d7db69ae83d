/*
 * Runs as a background thread that moves error log records from the shared LogRecordQueue into
 * rotating numbered files on disk and periodically triggers an upload. Each pass of run builds a
 * batch with collectBatch, writes it with writeBatch through openLogFile and writeBytes, then
 * calls uploadIfDue. The files live in one directory and are named by integer index; scanLogFiles
 * finds the newest and oldest so openLogFile can append, start a new file, or delete the oldest.
 * The upload interval is static, so every instance shares it.
 */
package log.upload;

import android.text.TextUtils;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.account.Account;
import com.torbedor.iReader.app.Device;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;

import java.io.File;
import java.io.FileFilter;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;

import org.json.JSONObject;

public class HttpChannelErrLogUploader extends Thread {

    /**
     * A newest file above this many bytes (40960) is full, and the next write starts a new file.
     */
    private static final int maxFileSize = 1024 * 40;
    /**
     * The oldest file is deleted only when the newest is full and at least this many numbered
     * files exist.
     */
    private static final int maxFileCount = 5;
    /**
     * Caps the distinct records per batch, so one pass writes at most 50 lines.
     */
    private static final int maxRecordsPerBatch = 50;
    /**
     * Shortest accepted upload interval, 300000 ms; shorter configured values are ignored.
     */
    private static final int minIntervalMs = 5 * 60 * 1000;
    /**
     * Pause after a pass that took no records from the queue, so the loop does not spin on an
     * empty queue.
     */
    private static final int retrySleepMs = 60 * 1000;
    /**Controls how often the collected logs are uploaded*/
    private static long     uploadIntervalMs = 1000*60*60; // 60分钟
    private static final boolean debugEnabled = false;

    /**
     * Checked by both run and collectBatch, so setting it ends the current batch early and stops
     * the loop after that pass.
     */
    private boolean stopped;
    private LogRecord currentRecord; // 当前处理的错误日志记录
    private StringBuilder batchBuffer = new StringBuilder(); // send batch record string
    private HashSet<Integer> uploadedHashes; // hashes of records already taken in the current batch
    /**
     * Takes the configured interval only when it is strictly longer than the minimum; otherwise
     * the current static value is kept.
     */
    public HttpChannelErrLogUploader() {
        long interval = UploadConfig.getUploadInterval();
        if (interval > minIntervalMs) {
            uploadIntervalMs = interval;
        }
    }

    /**
     * Monitor that writeBytes notifies when another thread has set the waiting flag.
     */
    private Object lock = new Object();
    private volatile boolean waiting;

    /**
     * Zero means not yet loaded; uploadIfDue then restores it from shared preferences.
     */
    private long lastUploadTime;

    /**
     * Decides if the interval has passed since the last upload and, if so, hands the work to the
     * configured strategy.
     */
    private void uploadIfDue() {
        if (lastUploadTime == 0) {
            // recover last upload log time
            lastUploadTime = SPHelper.getInstance().getLong("up_hc_err_timeout", 0);
        }
        long current = System.currentTimeMillis();
        // The absolute difference also counts a clock moved backwards by more than the interval as
        // due.
        if (Math.abs(current - lastUploadTime) > uploadIntervalMs) {
            // The time is reset before the enabled check, so a disabled config still waits a full
            // interval before checking again.
            lastUploadTime = current;
            LOG.E("LOG", "start upload channel err log");
            if (!UploadConfig.isEnabled()) {
                return;
            }

            UploadStrategy strategy = UploadConfig.getStrategy();
            if (strategy != null) {
                strategy.upload();
            }
        }
    }

    /**
     * 日志目录中文件序号的统计信息
     *
     */
    class ErrLogFileStats {
        // 文件最大序号
        int maxIndex = -1;
        // 文件最大对应的文件路径
        String maxFilePath;
        // 最小序号
        int minIndex = -1;
        // 最小序号对应的文件路径
        String minFilePath;
        // 文件总数量
        int count;
    }

    /**
     * 扫描日志路径下的日志文件
     *
     * @return
     */
    private ErrLogFileStats scanLogFiles(String logPath) {

        // An empty or missing directory returns counts of 0 and indexes of -1, which openLogFile
        // reads as having no files.
        ErrLogFileStats stats = new ErrLogFileStats();
        File file = new File(logPath);
        if (!file.exists() || !file.isDirectory()) {
            return stats;
        }

        File[] inList = file.listFiles(new FileFilter() {

            public boolean accept(File file) {
                return file.isFile();
            }
        });

        if (inList != null) {
            for (int i = 0; i < inList.length; i++) {
                try {
                    String name = inList[i].getName();
                    // Names that are not integers throw here and are skipped by the empty catch,
                    // so they are neither counted nor rotated.
                    int number = Integer.parseInt(name);
                    stats.count++;
                    // 查看最大文件
                    if (number > stats.maxIndex) {
                        stats.maxIndex = number;
                        // Paths are built by plain concatenation, so logPath must already end with
                        // a separator.
                        stats.maxFilePath = logPath + name;
                    }

                    // -1 marks that no minimum has been seen yet, so the first numeric file always
                    // becomes the minimum.
                    if (number < stats.minIndex || stats.minIndex == -1) {
                        stats.minIndex = number;
                        stats.minFilePath = logPath + name;
                    }

                } catch (Exception e) {
                }
            }
        }
        return stats;
    }

    /**
     * 获取日志文件流，用于写日志操作
     *
     * @return OutputStream 日志输出流
     */
    private OutputStream openLogFile() {
        // Picks the file to append to and rotates old ones. Example: files 3 to 7, with file 7 at
        // 41000 bytes. The size is over the limit and the count is 5, so file 3 is deleted and
        // writing goes to file 8.
        String logPath = PATH.getMonitorHttpChannelErrLogPath();
        ErrLogFileStats stats = scanLogFiles(logPath);
        int maxFileSze = (int) FILE.getSize(stats.maxFilePath); // maybe error(-1), but ignore this.
        // When there are no files, the size lookup of a null path does not exceed the limit, and
        // the empty-path check below selects file maxIndex + 1, which is 0.
        if (maxFileSze > maxFileSize && stats.count >= maxFileCount) {
            FILE.delete(stats.minFilePath); // 最旧的文件删除掉
        }

        // 没有发现有文件或者最新的超过了最大限制，则重新建立文件
        String logFilePath = (TextUtils.isEmpty(stats.maxFilePath)
                || maxFileSze >= maxFileSize) ? logPath + (stats.maxIndex + 1)
                : stats.maxFilePath;

        try {
            File newfile = new File(logFilePath);
            if (!newfile.exists()) {
                LOG.E("LOG", "try Create New File");
                boolean success = newfile.createNewFile();
                if (!success) {
                    throw new IOException();
                }
            }
            LOG.E("LOG", "LogFile:" + logFilePath);
            // Opened in append mode, so a file that is not full keeps earlier batches.
            return new FileOutputStream(newfile, true);
        } catch (Exception e) {
            LOG.e(e);
        }
        // Callers get null when the file could not be created or opened.
        return null;
    }

    /**
     * Clears the buffer and the hash set on each call, so duplicates are filtered only within one
     * batch, not across batches.
     */
    private String collectBatch() {
        batchBuffer.delete(0, batchBuffer.length());
        //avoid upload duplicated log records for each batch
        if (uploadedHashes == null) {
            uploadedHashes = new HashSet<>();
        }else {
            uploadedHashes.clear();
        }
        try {
            int loopNum = 0;
            // One JSON object is reused, and every put overwrites the same keys, so each line
            // holds only the current record's fields.
            JSONObject jsonObject = new JSONObject();
            while (!stopped && (loopNum < maxRecordsPerBatch) && !LogRecordQueue.getInstance().isEmpty()) {
                // take is reached only after the queue was seen non-empty, so it normally returns
                // without blocking.
                currentRecord = LogRecordQueue.getInstance().take();
                if (currentRecord != null && !TextUtils.isEmpty(currentRecord.data)) {

                    if (uploadedHashes.contains(currentRecord.hashCode())) {
                        // A skipped duplicate does not raise loopNum, so it does not use up the
                        // 50-record limit.
                        continue;
                    }

                    jsonObject.put("data",currentRecord.data);
                    jsonObject.put("time",currentRecord.time);
                    jsonObject.put("",Device.getDeviceId());
                    jsonObject.put("",Account.getInstance().getUserName());
                    jsonObject.put("net",currentRecord.netType);
                    batchBuffer.append(jsonObject.toString()).append("\r\n");
                    // add to `selected` log record list
                    uploadedHashes.add(currentRecord.hashCode());

                    loopNum++;
                }
            }

        }catch (Exception e) {
            // An exception ends the batch early, but the lines already appended are still returned
            // and written.
            LOG.e(e);
        }
        return batchBuffer.toString();
    }

    /**
     * 包装一层写字节数方法
     *
     * @param out output stream
     * @param bytes bytes needed to write
     */
    private void writeBytes(OutputStream out, byte[] bytes) {
        // A null stream or array skips the write, but the waiting thread is still woken.
        if (out != null && bytes != null) {
            try {
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                LOG.e(e);
            }
        }

        // 有线程在等待时唤醒它来继续处理下一条数据
        if (waiting) {
            // The flag is cleared before notify, so one write wakes the waiter once.
            waiting = false;
            synchronized (lock) {
                lock.notify();
            }
        }
    }

    /**
     * Writes a non-empty batch as UTF-8 to the current log file, or sleeps when nothing was
     * collected.
     */
    private void writeBatch(String batch) {
        if (!TextUtils.isEmpty(batch)) {
            OutputStream out = null;
            try {
                // 将json格式转换成字节流
                byte[] logItemBytes = batch.getBytes("utf-8");

                // 打开日志文件
                out = openLogFile();
                // If openLogFile returned null, the wrapper constructor throws, the catch below
                // logs it, and the batch is lost.
                writeBytes(new WrappedOutputStream(out),
                        logItemBytes);
            } catch (Exception e) {
                LOG.e(e);
            } finally {
                // 不管是什么情况，关闭日志输出流
                Util.close(out);
            }
        } else {
            //there's no log consumed from the queue, add delay for a while.
            try {
                // An interrupt only cuts the sleep short; the loop goes on.
                Thread.sleep(retrySleepMs);
            }catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Accepts values equal to the minimum, while the constructor requires a longer one; shorter
     * values leave the interval unchanged.
     */
    public static void setUploadInterval(long time) {
        if (time < minIntervalMs) {
            //too short, keep the current interval
            return;
        }else {
            uploadIntervalMs = time;
        }
    }

    @Override
    public void run() {
        // Each pass collects, writes and then checks upload timing, so an upload waits at least
        // until the current batch is on disk.
        while (!stopped) {
            String batch = collectBatch();
            LOG.E("LOG", "write:" + batch);

            writeBatch(batch);

            //time to upload
            uploadIfDue();
        }
    }
}
