/*
 * Provides the base full-screen layout for the new-user preference screen, shared by subclasses
 * that fill in content. On creation it records a "showing" flag in shared preferences. It also
 * registers a local broadcast receiver that reloads data whenever a refresh action arrives.
 * loadData fetches preferences and, on success, hides any empty state and passes the result to
 * onDataLoaded, which subclasses override. On failure it shows the subclass-built empty layout
 * with tap-to-retry. dismiss closes the screen, either by finishing the host fragment or by
 * removing the view, then unregisters the receiver.
 */
package com.torbedor.iReader.ui.view.newuserundertake;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

import preferencedata.PreferenceDataManager;

import preferencemodel.PreferenceInfo;

public class NewUserPreferenceView extends RelativeLayout {
    public ImageView imageView;
    public BaseFragment hostFragment;
    /**
     * Registered in the constructor and unregistered in dismiss, so a view that is dropped without
     * dismiss stays registered.
     */
    public BroadcastReceiver refreshReceiver;
    /**
     * Both flags are public and can be rewritten by subclasses; NewUserPreferenceBaseView sets
     * them through setFlags.
     */
    public boolean keepVisible = false;
    public boolean preferViewShowing = false;
    public LinearLayout emptyLayout;
    public TextView emptyText;

    /**
     * Notified from onDetachedFromWindow, so the listener hears about every detach, not just
     * dismiss.
     */
    private OnUIShareListener detachListener;

    public NewUserPreferenceView(@NonNull Context context, BaseFragment fragment, boolean showing, boolean b) {
        super(context);
        keepVisible = b;
        preferViewShowing = showing;
        this.hostFragment = fragment;
        // The shared "showing" flag is set only when the caller passes false; dismiss clears it
        // only on the path with no host fragment.
        if (!preferViewShowing)
            PluginRely.setSPBoolean("new_user_prefer_view_showing", true);

        initView(context);
        registerRefreshReceiver();
        // With a host fragment, no load starts here; with no fragment, the view loads its data
        // itself right away.
        if (fragment == null) {
            loadData();
        }
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked again even though the filter already limits the receiver
                // to this single action.
                if (intent != null && TextUtils.equals(intent.getAction(), "refresh_new_user_prefer_info")) {
                    loadData();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("refresh_new_user_prefer_info");
        PluginRely.registerReceiverLocalBroadCast(refreshReceiver, intentFilter);
    }

    /**
     * Called from the constructor, so the id, background and match-parent layout params are in
     * place before the first load.
     */
    private void initView(@NonNull Context context) {
        Resources resources = getResources();
        setId(R.id.id_new_user_preference_view2);
        setGravity(Gravity.CENTER);
        setBackground(resources.getDrawable(R.drawable.new_use_preference_bg));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(params);
    }

    public NewUserPreferenceView self() {
        return this;
    }

    /**
     * A hosted view is closed by finishing its fragment; a standalone view removes itself from its
     * parent and clears the showing flag.
     */
    public void dismiss() {
        if (hostFragment != null) {
            hostFragment.finish();
        } else {
            if (getParent() != null && getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            PluginRely.setSPBoolean("new_user_prefer_view_showing", false);
        }

        // When an activity is current, the refresh flag is set before the jump to the
        // "feature_lite" bookstore channel, so the channel can see that flag.
        if (PluginRely.getCurrActivity() != null) {
            PluginRely.setSPBoolean(NewUserUndertakeUtil.KEY_REFRESH_PREFER, true);
            PluginRely.jumpToBookStoreTargetChannel(PluginRely.getCurrActivity(), "feature_lite");
        }
        PluginRely.unregisterReceiverLocalBroadCast(refreshReceiver);
    }

    public void loadData() {
        NewUserUndertakeUtil.loadPreferences(new PreferenceDataManager.DataLoadCallback() {
            @Override
            public void onDataLoaded(PreferenceInfo info) {
                if (info == null) return;

                PluginRely.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // emptyLayout and emptyText are created by subclasses, so this base view
                        // may have neither; the null check covers that case.
                        if (emptyLayout != null) {
                            emptyLayout.setVisibility(INVISIBLE);
                            emptyText.setVisibility(VISIBLE);
                            // Removing the listener stops a tap on the now hidden layout from
                            // starting another load.
                            emptyLayout.setOnClickListener(null);
                        }
                        NewUserPreferenceView.this.onDataLoaded(info);
                    }
                });
            }

            @Override
            public void onLoadFail() {
                PluginRely.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The empty state is shown only if it is currently invisible, so repeated
                        // failures do not stack listeners.
                        if (emptyLayout!=null && emptyLayout.getVisibility() == INVISIBLE) {
                            emptyLayout.setVisibility(VISIBLE);
                            emptyLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // inQuickClick drops rapid repeat taps, so a double tap starts
                                    // just one reload.
                                    if (PluginRely.inQuickClick()) {
                                        return;
                                    }
                                    loadData();
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * An empty hook that subclasses override; loadData calls it on the UI thread with non-null
     * info only.
     */
    public void onDataLoaded(PreferenceInfo info) {

    }

    public void setDetachListener(OnUIShareListener detachListener) {
        this.detachListener = detachListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A null listener is allowed and simply skipped.
        if (detachListener != null) {
            detachListener.onDetached();
        }
    }
}
