package com.torbedor.iReader.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.torbedor.iReader.tools.LOG;

/**
 * Eye protection: lays a warm, see-through filter over the whole screen while the service runs.
 * It needs the "draw over other apps" permission; without it the service does not start.
 */
public class ScreenFilterService extends Service {
    private static final int FILTER_COLOR = Color.argb(48, 255, 150, 0);

    private View filterView;

    public static void start(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            LOG.D("ScreenFilterService", "no overlay permission, filter not shown");
            return;
        }
        context.startService(new Intent(context, ScreenFilterService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (filterView == null) {
            showFilter();
        }
        return START_STICKY;
    }

    private void showFilter() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        View view = new View(this);
        view.setBackgroundColor(FILTER_COLOR);
        try {
            wm.addView(view, lp);
            filterView = view;
        } catch (RuntimeException e) {
            LOG.E("ScreenFilterService", "filter not added: " + e.getMessage());
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        if (filterView != null) {
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(filterView);
            filterView = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
