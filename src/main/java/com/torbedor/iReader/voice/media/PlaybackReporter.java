/*
 * Turns playback callbacks into saved progress, listening-time tracking and listen reports.
 * Progress is written as JSON to a per-book file on a dedicated HandlerThread: at most once every
 * 30 s while the position changes, and on every pause or stop. The file is deleted when the
 * chapter changes. On PLAYING the reporter starts ReadDuration, opens or continues a
 * report.ListenReport, and schedules a duration report for 5 minutes later. On PAUSED or STOPED it
 * stops ReadDuration, marks the report paused and schedules an upload in 2 minutes, unless
 * playback resumes first. The isReporting flag and the main handler's pending runnables keep these
 * paths in step.
 */
package com.torbedor.iReader.voice.media;

import android.accounts.NetworkErrorException;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import com.vellelor.xingmei.R;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.DownloadStorage;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.reject.VersionCode;
import com.torbedor.iReader.task.ReadDuration;
import com.torbedor.iReader.task.TaskMgr;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.JsonUtil;
import com.torbedor.iReader.voice.entity.ChapterBean;
import com.torbedor.iReader.voice.exception.MediaException;

public class PlaybackReporter implements NativeAdItem {
    private ReadDuration readDuration;
    /**
     * Wall-clock time of the last queued save. It starts at 0, so the first position change always
     * saves.
     */
    private long lastReportTime;
    /**
     * Runs progress file writes on ioThread, off the thread that delivers playback callbacks.
     */
    private Handler ioHandler;
    private HandlerThread ioThread;
    private Handler mainHandler;
    /**
     * Report for the book now playing. It is replaced when a different book starts playing and
     * cleared on an account change.
     */
    private report.ListenReport currentReport;
    /**
     * True from a PLAYING event until the next pause or stop. Only the first pause or stop after
     * playing marks a pause and schedules an upload; repeated ones are filtered out.
     */
    private boolean isReporting;
    /**
     * Posted 2 minutes after a pause or stop and removed when playback resumes, so it uploads only
     * after a pause that long. currentReport stays set afterwards.
     */
    @VersionCode(7410000)
    private Runnable uploadRunnable = new Runnable() {
        @Override
        public void run() {
            //停止超过一定时间时，上报本次操作
            if (currentReport != null) {
                currentReport.setStopReason("停止之后一定时间未播放，触发上传");
                finishReport(false);
            }
        }
    };

    /**
     * Posted 5 minutes after each PLAYING event and never reposted by itself, so each PLAYING
     * event leaves at most one duration report pending.
     */
    @VersionCode(7410000)
    private Runnable periodicReportRunnable = new Runnable() {
        @Override
        public void run() {
            //上报时长
            if (currentReport != null) {
                currentReport.reportDuration();
            }
        }
    };

    public PlaybackReporter() {
        mainHandler = new Handler(Looper.getMainLooper());
        ioThread = new HandlerThread("进度保存线程");
        ioThread.start();
        ioHandler = new Handler(ioThread.getLooper());
        readDuration = ReadDuration.create();
    }



    /**
     * Writes the whole bean as JSON to the book's progress path, which is chosen by chapter type.
     * A null bean or an empty JSON string writes nothing. Because the method is static, the write
     * runs on the caller's thread; this class calls it through ioHandler and also directly from
     * loadPlayTaskerFinish.
     */
    public static void saveProgress(ChapterBean chapterBean) {
        if (chapterBean != null) {
            int position = chapterBean.mPosition;
            int duration = chapterBean.mDuration;
            String p = JsonUtil.toJson(chapterBean);
            if (!TextUtils.isEmpty(p)) {
                String path = DownloadStorage.getInstance().getPathProvider(chapterBean.mType)
                        .getProgressPath(String.valueOf(chapterBean.mBookId));
                FILE.writeFile(p.getBytes(), path);
            }
        }
    }

    private void startReadDuration(ChapterBean chapterBean) {
        // Book ID 0 becomes an empty string rather than "0". The play type is "local" when the
        // cached file exists and "online" otherwise.
        String bookId = chapterBean.mBookId == 0 ? "" : String.valueOf(chapterBean.mBookId);
        String chapterId = String.valueOf(chapterBean.mChapterId);
        String readType = (chapterBean.mType == 27 ? "club" : "listen");
        String playType = (FILE.isExist(chapterBean.mFilePath) ? "local" : "online");
        readDuration.setReadType(readType)
                .setBookId(bookId).setBookType("abk")
                .appendPlayParam(playType, chapterId);
        readDuration.start();
    }

    /**
     * Stamps the time and uploads the current report without clearing it. Callers that switch
     * books or accounts replace or null out currentReport themselves.
     */
    @VersionCode(7410000)
    private void finishReport(boolean isShowDialog) {
        if (currentReport != null) {
            currentReport.markTime();
            currentReport.upload(isShowDialog, false);
         }
    }


    @Override
    public int getWeight() {
        // Fixed at 0, and setWeight is ignored, so this listener's weight never changes.
        return 0;
    }

    @Override
    public void setWeight(int weight) {

    }

    @Override
    public void loadFeeTasker(ChapterBean priority) {

    }

    @Override
    public void loadFeeTaskerFinish(ChapterBean priority) {

    }

    @Override
    public void loadPlayTasker(int bookId, int newChapterId) {
        //章节变化时删除已保存的进度
        ChapterBean bean = PlayerManager.getInstance().getChapterBean(bookId);
        if (bean != null) {
            // Deletes the file only when the book's current chapter differs from the new one, so
            // reloading the same chapter keeps its saved position. A book for which PlayerManager
            // returns no bean deletes nothing.
            if (bean.mChapterId != newChapterId) {
                String filePath = DownloadStorage.getInstance().getPathProvider(bean.mType).getProgressPath(String.valueOf(bookId));
                FILE.delete(filePath);
            }
        }
    }

    @Override
    public void loadPlayTaskerFinish(ChapterBean priority, String result) {
        // Records the new chapter with PlayTaskManager, then saves progress directly on the
        // calling thread, outside the 30 s throttle.
        playtask.PlayTaskManager.getInstance().updateChapter(priority.mBookId, priority.mChapterId);
        saveProgress(priority);
    }

    @Override
    public void onMediaParepared(ChapterBean priority, int offset) {

    }

    @Override
    public void onCompletion(ChapterBean priority) {

    }

    @Override
    public void onMediaError(int what, int extra, Exception e) {
        //弹出错误提示
        String errorMsg = "";
        // Only a MediaException's message reaches the toast; every other exception shows nothing.
        boolean isSomeReason = e instanceof MediaException;
        if (isSomeReason) {
            errorMsg = e.getMessage();
        } else if (e instanceof NetworkErrorException) {
            errorMsg = APP.getString(R.string.reminder_update_fail);
        } else {
            errorMsg = e.getMessage();
        }
        if (isSomeReason) {
            APP.showToast(errorMsg);
        }
    }

    @Override
    public void onBufferingProgressChanged(ChapterBean priority, final int percentage) {

    }

    @Override
    public void onPlayPositionChanged(final ChapterBean chapterBean, int position) {
        //30s保存一次
        if (System.currentTimeMillis() - lastReportTime > 30 * 1000) {
            // Example: after a save at t = 0 s, a callback at 20 s does nothing, and one at 31 s
            // queues a save and moves lastReportTime to 31 s.
            ioHandler.post(new Runnable() {
                @Override
                public void run() {
                    saveProgress(chapterBean);
                }
            });
            lastReportTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPlayerStateChanged(final ChapterBean chapterBean, String tag, int state) {
        // A null bean is ignored entirely, including a pause or stop that would otherwise stop
        // ReadDuration.
        if (chapterBean == null) {
            return;
        }
        //播放恢复上报
        if (state == PlayerState.PLAYING) {
            startReadDuration(chapterBean);
            //停止上传取消
            mainHandler.removeCallbacks(uploadRunnable);
            // Both pending runnables are cancelled before the periodic one is reposted. A resume
            // within 2 minutes of a pause therefore cancels that pause's upload, and repeated
            // PLAYING events leave only one periodic report pending.
            mainHandler.removeCallbacks(periodicReportRunnable);
            mainHandler.postDelayed(periodicReportRunnable, 5 * 60 * 1000);
            if (currentReport == null) {
                currentReport = new report.ListenReport(chapterBean.mType, chapterBean.mBookId, chapterBean.mChapterId);
            } else {
                // A different book type or ID uploads the old report, with a dialog allowed, and
                // starts a new one. The same book keeps its report, and markTime is called only if
                // it was paused.
                if (!currentReport.isSameBook(chapterBean.mType, chapterBean.mBookId)) {
                    //书籍变化时结束上一次上报
                    finishReport(true);
                    currentReport = new report.ListenReport(chapterBean.mType, chapterBean.mBookId, chapterBean.mChapterId);
                } else if (!isReporting) {
                    currentReport.markTime();
                }
            }
            isReporting = true;
        } else if (state == PlayerState.STOPED || state == PlayerState.PAUSED) {
            // Stops the ReadDuration session, in the same way restartReadDuration does before it
            // starts again.
            readDuration.event(false);
            ioHandler.post(new Runnable() {
                @Override
                public void run() {
                    saveProgress(chapterBean);
                }
            });

            //本地累计时长上传
            ioHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int status = PlayerManager.getInstance().getPlayState();
                    if ((status == PlayerState.PAUSED || status == PlayerState.STOPED) && PluginRely.getLocalAllListenTime() > 60) {
                        TaskMgr.getInstance().uploadTasks();
                    }
                }
            }, 30 * 1000);
            if (currentReport != null) {
                currentReport.setStopReason(state == PlayerState.STOPED ? "停止" : "暂停");
                //增加过滤，停止-暂停
                if (isReporting) {
                    isReporting = false;
                    mainHandler.removeCallbacks(periodicReportRunnable);
                    mainHandler.removeCallbacks(uploadRunnable);
                    mainHandler.postDelayed(uploadRunnable, 2 * 60 * 1000);
                    currentReport.markPause();
                }
            }
        }
    }

    @Override
    public void cancel(int nBookID, int curChapterID) {

    }

    public long getReadDurationSeconds() {
        // Divides milliseconds by 1000 with integer truncation, so 59,999 gives 59. A null
        // ReadDuration gives 0.
        return readDuration != null ? readDuration.getFinalReadDuration() / 1000 : 0;
    }

    /**
     * Returns early when there is no report or the current login has not succeeded. A null
     * previous user name keeps the report, while a change between two named users uploads it and
     * drops it.
     */
    @VersionCode(7410000)
    public void onAccountChanged(String lastUserName, String userName) {
        //有上报任务，账号变化，则上报后清除
        if (currentReport == null || !PluginRely.isLoginSuccess()) {
            return;
        }
        if (lastUserName != null && !lastUserName.equals(userName)) {
            finishReport(true);
            currentReport = null;
        }

    }

    /**
     * Ends the current ReadDuration session and, if one was active, starts a new one. The type,
     * book, play type and chapter are copied out before event(false) so the new session uses the
     * same values.
     */
    public void restartReadDuration() {
        if (readDuration != null) {
            boolean inReading = readDuration.inInReading();
            String readType = readDuration.mReadType;
            String bookId = readDuration.mBookId;
            String playType = readDuration.mPlayType;
            String chapterId = readDuration.mProgramId;
            readDuration.event(false);
            if (inReading) {
                readDuration.setReadType(readType)
                        .setBookId(bookId).setBookType("abk").appendPlayParam(playType, chapterId);
                readDuration.start();
            }
        }
    }
}
