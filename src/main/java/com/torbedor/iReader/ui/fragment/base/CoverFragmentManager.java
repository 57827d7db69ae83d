package com.torbedor.iReader.ui.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentHostCallback;
import androidx.fragment.app.FragmentManager;

import com.torbedor.iReader.app.ui.ActivityBase;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Keeps a stack of pages inside the activity. Each page is attached by hand (not through the
 * support FragmentManager): it gets a host, its views are created into a container (the
 * activity's content container unless one is given), and it receives start/resume/pause/stop with
 * the activity. Only the top page is resumed; the page below it is paused while it is covered.
 */
public class CoverFragmentManager {

    private static class Entry {
        final BaseFragment fragment;
        final ViewGroup container;
        final boolean attachedView;
        final int requestCode;

        Entry(BaseFragment fragment, ViewGroup container, boolean attachedView, int requestCode) {
            this.fragment = fragment;
            this.container = container;
            this.attachedView = attachedView;
            this.requestCode = requestCode;
        }
    }

    private final ActivityBase mActivity;
    private final ArrayList<Entry> mStack = new ArrayList<>();
    private boolean mResumed;
    private boolean mStarted;

    public CoverFragmentManager(ActivityBase activity) {
        mActivity = activity;
    }

    public void startFragment(BaseFragment fragment) {
        attach(fragment, mActivity.getContentContainer(), -1);
    }

    public void startFragment(BaseFragment fragment, ViewGroup container) {
        attach(fragment, container, -1);
    }

    /**
     * @param isRoot the page is the bottom page of the activity, so the stack is cleared first
     */
    public void startFragment(BaseFragment fragment, ViewGroup container, boolean isRoot) {
        if (isRoot) {
            while (!mStack.isEmpty()) {
                removeEntry(mStack.get(mStack.size() - 1));
            }
        }
        attach(fragment, container, -1);
    }

    /**
     * The page's result (set with setResult before it finishes) comes back to the page that is on
     * top now, through onFragmentResult with this request code.
     */
    public void startFragmentForResult(BaseFragment fragment, int requestCode) {
        attach(fragment, mActivity.getContentContainer(), requestCode);
    }

    private void attach(BaseFragment fragment, ViewGroup container, int requestCode) {
        if (fragment == null || container == null) {
            return;
        }
        BaseFragment below = getTopFragment();
        if (below != null && mResumed) {
            below.onPause();
        }
        fragment.setCoverFragmentManager(this);
        attachHost(fragment);
        fragment.onAttach(mActivity);
        fragment.onCreate(null);
        View content = fragment.onCreateView(fragment.getLayoutInflater(), container, null);
        boolean attachedView = false;
        if (content != null && content != container) {
            if (content.getParent() == null) {
                content = FragmentViewWrapper.wrap(content);
                container.addView(content);
                attachedView = true;
            }
        }
        setField(fragment, Fragment.class, "mView", content);
        if (content != null) {
            fragment.onViewCreated(content, null);
        }
        fragment.onActivityCreated(null);
        mStack.add(new Entry(fragment, container, attachedView, requestCode));
        if (mStarted) {
            fragment.onStart();
        }
        if (mResumed) {
            fragment.onResume();
        }
    }

    public BaseFragment getTopFragment() {
        return mStack.isEmpty() ? null : mStack.get(mStack.size() - 1).fragment;
    }

    public BaseFragment getFragmentByIndex(int index) {
        if (index < 0 || index >= mStack.size()) {
            return null;
        }
        return mStack.get(index).fragment;
    }

    public int getFragmentCount() {
        return mStack.size();
    }

    public boolean contains(BaseFragment fragment) {
        return indexOf(fragment) >= 0;
    }

    private int indexOf(BaseFragment fragment) {
        for (int i = 0; i < mStack.size(); i++) {
            if (mStack.get(i).fragment == fragment) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The top page gets the back press first; if it does not take it and it is not the bottom
     * page, it is closed. Returns false when the activity should handle the press.
     */
    public boolean onBackPress() {
        BaseFragment top = getTopFragment();
        if (top == null) {
            return false;
        }
        if (top.onBackPress()) {
            return true;
        }
        if (mStack.size() > 1) {
            finishFragment(top);
            return true;
        }
        return false;
    }

    /**
     * Closes every page above the bottom one.
     */
    public void clearTop() {
        while (mStack.size() > 1) {
            removeEntry(mStack.get(mStack.size() - 1));
        }
        BaseFragment top = getTopFragment();
        if (top != null && mResumed && !top.isShowing()) {
            top.onResume();
        }
    }

    public void finishFragment(BaseFragment fragment) {
        int index = indexOf(fragment);
        if (index < 0) {
            return;
        }
        Entry entry = mStack.get(index);
        boolean wasTop = index == mStack.size() - 1;
        removeEntry(entry);
        BaseFragment top = getTopFragment();
        if (wasTop && top != null) {
            if (entry.requestCode != -1) {
                top.dispatchFragmentResult(entry.requestCode, fragment.getResultCode(), fragment.getResultData());
            }
            if (mResumed) {
                top.onResume();
            }
        }
    }

    private void removeEntry(Entry entry) {
        BaseFragment fragment = entry.fragment;
        mStack.remove(entry);
        if (fragment.isShowing()) {
            fragment.onPause();
        }
        if (mStarted) {
            fragment.onStop();
        }
        fragment.onDestroyView();
        fragment.onDestroy();
        View view = fragment.getView();
        if (entry.attachedView && view != null) {
            entry.container.removeView(view);
        }
    }

    /**
     * Light mode gives the status bar dark icons. Only the top page decides it.
     */
    public void setStatusLightMode(BaseFragment fragment, boolean light) {
        if (fragment != getTopFragment() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = mActivity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public void onStart() {
        mStarted = true;
        for (Entry entry : mStack) {
            entry.fragment.onStart();
        }
    }

    public void onResume() {
        mResumed = true;
        BaseFragment top = getTopFragment();
        if (top != null) {
            top.onResume();
        }
    }

    public void onPause() {
        mResumed = false;
        BaseFragment top = getTopFragment();
        if (top != null && top.isShowing()) {
            top.onPause();
        }
    }

    public void onStop() {
        mStarted = false;
        for (Entry entry : mStack) {
            entry.fragment.onStop();
        }
    }

    public void onDestroy() {
        while (!mStack.isEmpty()) {
            Entry entry = mStack.remove(mStack.size() - 1);
            entry.fragment.onDestroyView();
            entry.fragment.onDestroy();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (Entry entry : mStack) {
            entry.fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onThemeChanged(boolean isChanged) {
        for (Entry entry : mStack) {
            entry.fragment.onThemeChanged(isChanged);
        }
    }

    public void onMultiWindowModeChanged(boolean inMultiWindowMode) {
        for (Entry entry : mStack) {
            entry.fragment.onMultiWindowModeChanged(inMultiWindowMode);
        }
    }

    /**
     * Gives the page (and its child manager) a host on this activity, as the support
     * FragmentManager would when adding it.
     */
    private void attachHost(BaseFragment fragment) {
        FragmentHostCallback<Activity> host = new FragmentHostCallback<Activity>(mActivity, mActivity.getHandler(), 0) {
            @Override
            public Activity onGetHost() {
                return mActivity;
            }
        };
        setField(fragment, Fragment.class, "mHost", host);
        FragmentManager childManager = fragment.getChildFragmentManager();
        setField(childManager, FragmentManager.class, "mHost", host);
        try {
            Class<?> vmClass = Class.forName("androidx.fragment.app.FragmentManagerViewModel");
            Constructor<?> constructor = vmClass.getDeclaredConstructor(boolean.class);
            constructor.setAccessible(true);
            setField(childManager, FragmentManager.class, "mNonConfig", constructor.newInstance(false));
        } catch (Exception e) {
            throw new IllegalStateException("cannot attach page " + fragment, e);
        }
    }

    private static void setField(Object target, Class<?> owner, String name, Object value) {
        try {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(target, value);
        } catch (Exception e) {
            throw new IllegalStateException("cannot set " + owner.getSimpleName() + "." + name, e);
        }
    }
}
