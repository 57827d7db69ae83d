package com.vellelor.xingmei;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.vellelor.iReader.ui.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (see README): runs the app in Robolectric as a new user would start it. The
 * launcher shows the privacy agreement, the user agrees, the main screen opens; prints what the
 * screen shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /**
     * Starts the launcher, agrees to the privacy dialog and returns the main screen. Unless the run
     * already pointed the app at this machine, its custom-host setting points it at a loopback port
     * where nothing listens, so that neither the packaged host nor the resolver's fixed DNS server
     * (HostResolver) is asked.
     */
    static ActivityBookShelf startAndAgree() {
        if (!URL.URL_BASE_PHP.startsWith("http://127.0.0.1")) {
            URL.setHost("http://127.0.0.1:9");
        }
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement == null || !agreement.isShowing()) {
            throw new IllegalStateException("the privacy agreement is not shown");
        }
        agreement.findViewById(R.id.tv_agreement_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        welcome.get().onWindowFocusChanged(true);
        // the main screen opens once the new-user promotion has been asked for (off the main thread)
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(welcome.get()).getNextStartedActivity();
        }
        if (next == null) {
            throw new IllegalStateException("agreeing did not open the main screen");
        }
        ActivityBookShelf shelf = Robolectric.buildActivity(ActivityBookShelf.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shelf;
    }

    /** The texts of the visible TextViews under a view, in layout order. */
    static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The window drawn as a device draws a frame, at the frame's time: the host's window has no
     * surface, so its ViewRootImpl never sets the drawing time, and view animations (fades) would
     * be drawn as at their start, not as they are.
     */
    static Bitmap picture(Activity activity) {
        View root = activity.getWindow().getDecorView();
        ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    static void writePng(Activity activity, File file) throws Exception {
        Bitmap bitmap = picture(activity);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void start() throws Exception {
        ActivityBookShelf shelf = startAndAgree();
        System.out.println("=== main screen: " + shelf.getClass().getName());
        for (String text : visibleTexts(shelf.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        File png = new File("target/start.png");
        writePng(shelf, png);
        System.out.println("=== screenshot: " + png.getAbsolutePath());
    }
}
