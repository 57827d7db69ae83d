package com.torbedor.iReader.ui.activity;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.plugin.dync.DynPluginLauncher;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;

/**
 * The audiobook player screen: hosts the bookstore plugin's ClubPlayerFragment with the intent's
 * extras. Without the plugin there is nothing to play, so the screen closes again.
 */
public class ClubPlayerActivity extends ActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        BaseFragment player = DynPluginLauncher.createFragment(
                DynPluginLauncher.getPluginPath("pluginwebdiff_bookstore") + "/ClubPlayerFragment", args);
        if (player == null) {
            APP.showToast("播放器暂不可用");
            finish();
            return;
        }
        getCoverFragmentManager().startFragment(player, root, true);
    }
}
