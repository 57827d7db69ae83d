package com.vellelor.xingmei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import app.diagnostics.CrashHandler2;
import app.download.DispatchAdapter;
import app.download.DownloadDispatcher;

import breakpoint.BlockInfo;
import breakpoint.BreakpointInfo;
import cause.EndCause;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.galtedor.okdownload.DownloadTask;
import com.galtedor.okdownload.SpeedCalculator;

import com.vellelor.backend.BackendServer;

import image.BlurBackgroundTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Image tasks (blurred background), the crash monitor and the download progress dispatcher. */
@RunWith(RobolectricTestRunner.class)
public class ImageAndCrashTest {

    @Test
    public void blurBackgroundTaskSetsABlurredCopyAsTheBackground() throws Exception {
        Bitmap sharp = Bitmap.createBitmap(40, 4, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 4; y++) {
                sharp.setPixel(x, y, x < 20 ? Color.BLACK : Color.WHITE);
            }
        }
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());

        new BlurBackgroundTask(view).blur(sharp);
        long until = System.currentTimeMillis() + 5000;
        while (view.getBackground() == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(view.getBackground() instanceof BitmapDrawable);
        Bitmap blurred = ((BitmapDrawable) view.getBackground()).getBitmap();
        int edge = Color.red(blurred.getPixel(19, 1));
        assertTrue("edge pixel mixes black and white: " + edge, edge > 0 && edge < 255);
    }

    @Test
    public void theCrashMonitorInstalledAtStartSavesACrashAndUploadsItOnTheNextStart() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertSame(CrashHandler2.getInstance(), handler);
        URL.setHost(BackendServer.start());
        BackendServer.reset();
        File crashDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mh_crash");
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("w9 crash"));
            File[] saved = crashDir.listFiles();
            assertEquals(1, saved.length);
            String name = saved[0].getName();
            // a caught exception that the app reports as a crash is saved as well
            Thread.sleep(2);
            CrashHandler.throwCustomCrash(new IllegalArgumentException("custom"));
            assertEquals(2, crashDir.listFiles().length);

            // the next start: the monitor is installed again and sends what the last run saved
            Thread.setDefaultUncaughtExceptionHandler(null);
            CrashHandler2.getInstance().init(RuntimeEnvironment.getApplication());
            long until = System.currentTimeMillis() + 10000;
            while ((BackendServer.requests(BackendServer.CRASH_UPLOAD).isEmpty() || crashDir.listFiles().length > 0)
                    && System.currentTimeMillis() < until) {
                Thread.sleep(20);
            }

            // other threads of the run may crash too: the saved crash is among the uploads
            BackendServer.Request upload = null;
            for (BackendServer.Request request : BackendServer.requests(BackendServer.CRASH_UPLOAD)) {
                if (request.body.contains(name + ".zip")) {
                    upload = request;
                }
            }
            assertTrue(upload.body.contains("android"));
            assertEquals(0, crashDir.listFiles().length);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(null);
            URL.setHost("");
            BackendServer.reset();
        }
    }

    @Test
    public void dispatcherReportsBlockAndTotalProgressAndForgetsAnEndedTask() {
        final List<String> events = new ArrayList<>();
        DispatchAdapter adapter = new DispatchAdapter();
        adapter.setListener(new DispatchAdapter.AdapterListener() {
            @Override
            public void onTaskEnd(DownloadTask task, EndCause cause, Exception realCause, SpeedCalculator totalInfo) {
                events.add("end " + task.getId() + " " + cause);
            }

            @Override
            public void onConnected(DownloadTask task, BreakpointInfo blockInfo, boolean isResume,
                                    DispatchAdapter.TaskState info) {
                events.add("connected " + task.getId() + " resume=" + isResume);
            }

            @Override
            public void onTotalProgress(DownloadTask task, long increaseBytes, SpeedCalculator totalInfo) {
                events.add("total " + increaseBytes);
            }

            @Override
            public void onFetchProgress(DownloadTask task, int blockIndex, long increaseBytes, SpeedCalculator blockInfo) {
                events.add("block " + blockIndex + " " + increaseBytes);
            }

            @Override
            public void onFetchEnd(DownloadTask task, int blockIndex, BlockInfo info, SpeedCalculator blockSpeed) {
                events.add("fetchEnd " + blockIndex);
            }
        });
        DownloadDispatcher<DispatchAdapter.TaskState> dispatcher = new DownloadDispatcher<>(adapter);
        dispatcher.setInterceptor(adapter);

        BreakpointInfo info = new BreakpointInfo();
        info.addBlock(new BlockInfo(0, 500, 100));
        info.addBlock(new BlockInfo(500, 500, 0));
        DownloadTask task = new DownloadTask(7);
        task.setInfo(info);

        dispatcher.onConnected(task, info, true);
        dispatcher.onProgress(task, 0, 50);
        dispatcher.onProgress(task, 1, 30);
        dispatcher.onTaskEnd(task, EndCause.COMPLETED, null);
        dispatcher.onProgress(task, 0, 10);

        List<String> expected = new ArrayList<>();
        expected.add("connected 7 resume=true");
        expected.add("block 0 150");
        expected.add("total 150");
        expected.add("block 1 30");
        expected.add("total 180");
        expected.add("end 7 COMPLETED");
        assertEquals(expected, events);
    }
}
