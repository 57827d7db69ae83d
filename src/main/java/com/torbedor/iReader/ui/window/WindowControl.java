package com.torbedor.iReader.ui.window;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The windows an activity lays over its content, each under an id. The activity passes its keys
 * here first: Back closes the window shown last.
 */
public class WindowControl {
    private final Activity activity;
    private final List<Integer> ids = new ArrayList<>();
    private final List<View> windows = new ArrayList<>();

    public WindowControl(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows window over the activity's content under id, replacing any window with that id.
     */
    public void show(int id, View window) {
        dismiss(id);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.addView(window, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ids.add(id);
        windows.add(window);
        if (window instanceof AbsWindow) {
            ((AbsWindow) window).attach(this, id);
            ((AbsWindow) window).onOpen();
        }
    }

    /**
     * The window shown under id, or null.
     */
    public View getWindow(int id) {
        int index = ids.indexOf(id);
        return index < 0 ? null : windows.get(index);
    }

    public void dismiss(int id) {
        int index = ids.indexOf(id);
        if (index < 0) {
            return;
        }
        View window = windows.remove(index);
        ids.remove(index);
        if (window.getParent() instanceof ViewGroup) {
            ((ViewGroup) window.getParent()).removeView(window);
        }
    }

    public boolean isShowing(int id) {
        return ids.contains(id);
    }

    /**
     * Consumes Back while a window is up and closes the top one when the key is released.
     */
    public boolean dispathKey(KeyEvent event) {
        if (ids.isEmpty() || event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (event.getAction() == KeyEvent.ACTION_UP) {
            View top = windows.get(windows.size() - 1);
            if (top instanceof AbsWindow) {
                ((AbsWindow) top).close();
            } else {
                dismiss(ids.get(ids.size() - 1));
            }
        }
        return true;
    }
}
