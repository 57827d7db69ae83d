package com.torbedor.iReader.ui.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.fragment.app.Fragment;

import com.torbedor.iReader.Platform.Collection.behavior.repair.CollectionPageInfo;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.theme.listener.OnThemeChangedListener;
import com.torbedor.iReader.theme.loader.ThemeManager;
import com.torbedor.iReader.toolbar.ZYToolbar;
import com.torbedor.iReader.ui.presenter.FragmentPresenter;
import com.torbedor.iReader.ui.view.BaseView;
import com.vellelor.xingmei.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's pages. A page is driven by a {@link CoverFragmentManager} (or by a parent
 * page, for the main tabs) rather than by the support FragmentManager. Its lifecycle is
 * forwarded to the presenter, its handler passes unhandled messages to the parent page and then
 * to the activity, and it can finish itself with a result for the page below.
 */
public class BaseFragment<P extends FragmentPresenter> extends Fragment implements BaseView<P> {

    protected P mPresenter;
    protected ZYToolbar mToolbar;

    private CoverFragmentManager mCoverFragmentManager;
    private BaseFragment mParentCallback;
    private Handler mHandler;
    private boolean mShowing;
    private int mResultCode;
    private Intent mResultData;
    private final List<ThemeView> mThemeViews = new ArrayList<>();

    private static class ThemeView {
        final View view;
        final String attr;
        final int resId;

        ThemeView(View view, String attr, int resId) {
            this.view = view;
            this.attr = attr;
            this.resId = resId;
        }
    }

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    public P getPresenter() {
        return mPresenter;
    }

    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    return BaseFragment.this.handleMessage(msg);
                }
            });
        }
        return mHandler;
    }

    /**
     * Messages this page does not handle go to its parent page, or else to the activity.
     */
    public boolean handleMessage(Message msg) {
        if (mParentCallback != null) {
            return mParentCallback.handleMessage(msg);
        }
        Activity activity = getActivity();
        if (activity instanceof ActivityBase) {
            return ((ActivityBase) activity).handleMessage(msg);
        }
        return false;
    }

    public CoverFragmentManager getCoverFragmentManager() {
        if (mCoverFragmentManager == null && getActivity() instanceof ActivityBase) {
            return ((ActivityBase) getActivity()).getCoverFragmentManager();
        }
        return mCoverFragmentManager;
    }

    public void setCoverFragmentManager(CoverFragmentManager manager) {
        mCoverFragmentManager = manager;
    }

    /**
     * Pages are hosted by CoverFragmentManager, not by a FragmentManager: the activity starts the
     * screen, and its result comes back to the pages through CoverFragmentManager.onActivityResult.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        Activity activity = getActivity();
        if (activity == null) {
            throw new IllegalStateException("page " + this + " is not attached");
        }
        activity.startActivityForResult(intent, requestCode, options);
    }

    /**
     * The parent page, which hosts this page as one of its tabs.
     */
    public void setParentCallbak(BaseFragment parent) {
        mParentCallback = parent;
    }

    /**
     * Puts another page in the place of old. The base page asks its parent to do it.
     */
    public void replaceFragment(BaseFragment old, BaseFragment fragment) {
        if (mParentCallback != null) {
            mParentCallback.replaceFragment(old, fragment);
        }
    }

    /**
     * The page identifiers (page, page_type, page_key and the from_* keys) for statistics, read
     * from the page's arguments.
     */
    public CollectionPageInfo getPageInfo() {
        return CollectionPageInfo.parserSensorPageInfo(getArguments());
    }

    public boolean isShowing() {
        return mShowing;
    }

    public boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing() || isRemoving();
    }

    /**
     * True when the host lays its content out under a transparent status bar, so the page's own
     * title bar must make room for it.
     */
    public boolean getIsImmersive() {
        Activity activity = getActivity();
        return activity instanceof ActivityBase && ((ActivityBase) activity).isTransparentStatusBarAble();
    }

    public View findViewById(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    /**
     * Registers a view for theme changes; a view that implements OnThemeChangedListener is told
     * of each change.
     */
    public void addThemeView(View view) {
        addThemeView(view, null, 0);
    }

    /**
     * Registers a view whose attribute ("background" drawable or "paddingBottom" dimension) is
     * applied from the resource now and again on each theme change.
     */
    public void addThemeView(View view, String attr, int resId) {
        if (view == null) {
            return;
        }
        ThemeView themeView = new ThemeView(view, attr, resId);
        mThemeViews.add(themeView);
        applyThemeAttr(themeView);
    }

    private void applyThemeAttr(ThemeView themeView) {
        if (themeView.attr == null || themeView.resId == 0) {
            return;
        }
        View view = themeView.view;
        if ("background".equals(themeView.attr)) {
            Drawable drawable = ThemeManager.getInstance().getDrawable(themeView.resId);
            view.setBackgroundDrawable(drawable);
        } else if ("paddingBottom".equals(themeView.attr)) {
            int padding = view.getResources().getDimensionPixelSize(themeView.resId);
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), padding);
        }
    }

    public void onThemeChanged(boolean isChanged) {
        for (ThemeView themeView : mThemeViews) {
            applyThemeAttr(themeView);
            if (themeView.view instanceof OnThemeChangedListener) {
                ((OnThemeChangedListener) themeView.view).onThemeChanged(isChanged);
            }
        }
    }

    /**
     * Whether the page's view may be dropped while it is not shown.
     */
    public boolean canRecyle() {
        return true;
    }

    protected boolean enableGesture() {
        return true;
    }

    /**
     * A page that uses a toolbar gets {@link #mToolbar} from its layout; assembleToolbar then
     * fills it.
     */
    protected boolean isUseToolbar() {
        return true;
    }

    public void assembleToolbar() {
    }

    /**
     * The host activity's window gained or lost the focus.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    public boolean hasWebView() {
        return false;
    }

    public boolean onMenuOpened() {
        return false;
    }

    /**
     * Returns true when the page consumed the back press.
     */
    public boolean onBackPress() {
        return false;
    }

    /**
     * The result handed to the page below when this page finishes.
     */
    public void setResult(int resultCode, Intent data) {
        mResultCode = resultCode;
        mResultData = data;
    }

    int getResultCode() {
        return mResultCode;
    }

    Intent getResultData() {
        return mResultData;
    }

    /**
     * Called when a page started from this one for a result finishes.
     */
    protected void onFragmentResult(int requestCode, int resultCode, Intent data) {
    }

    void dispatchFragmentResult(int requestCode, int resultCode, Intent data) {
        onFragmentResult(requestCode, resultCode, data);
    }

    /**
     * Closes the page. A page that is the only one of its manager closes the activity.
     */
    public void finish() {
        CoverFragmentManager manager = getCoverFragmentManager();
        if (manager != null && manager.contains(this) && manager.getFragmentCount() > 1) {
            manager.finishFragment(this);
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        // Pages are attached by hand (CoverFragmentManager, MainTabFragment) to a plain host whose
        // inflater is the activity's own, which already has a factory: each page gets a copy.
        return LayoutInflater.from(requireContext()).cloneInContext(requireContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mPresenter != null) {
            mPresenter.onCreate(savedInstanceState);
        }
    }

    /**
     * The page's layout marks the toolbar's place with the id titlebar_stub: either a ZYToolbar
     * or a ViewStub, which is replaced by a ZYToolbar with the same id and layout params.
     */
    private ZYToolbar installToolbar(View view) {
        if (view == null || getActivity() == null) {
            return null;
        }
        View stub = view.findViewById(R.id.titlebar_stub);
        if (stub instanceof ZYToolbar) {
            return (ZYToolbar) stub;
        }
        if (stub instanceof ViewStub && stub.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) stub.getParent();
            int index = parent.indexOfChild(stub);
            ViewGroup.LayoutParams params = stub.getLayoutParams();
            parent.removeViewAt(index);
            ZYToolbar toolbar = new ZYToolbar(getActivity());
            toolbar.setId(R.id.titlebar_stub);
            if (params != null) {
                parent.addView(toolbar, index, params);
            } else {
                parent.addView(toolbar, index);
            }
            return toolbar;
        }
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isUseToolbar() && mToolbar == null) {
            mToolbar = installToolbar(view);
            if (mToolbar != null) {
                mToolbar.setImmersive(getIsImmersive());
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                assembleToolbar();
            }
        }
        if (mPresenter != null) {
            mPresenter.onViewCreated(view, savedInstanceState);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mShowing = true;
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mShowing = false;
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mToolbar = null;
        if (mPresenter != null) {
            mPresenter.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mThemeViews.clear();
        if (mPresenter != null) {
            mPresenter.onDestroy();
            mPresenter.destroyUI();
        }
    }
}
