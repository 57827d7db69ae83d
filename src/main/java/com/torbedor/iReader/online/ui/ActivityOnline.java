package com.torbedor.iReader.online.ui;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.ui.fragment.WebFragment;

/**
 * Hosts a WebFragment, built from the intent extras, as the root page (index 0) of the cover
 * fragment manager. Subclasses lay out their own page in initView and set onlineLayout, the view the
 * fragment goes into.
 */
public class ActivityOnline extends ActivityBase {
    protected ViewGroup onlineLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
        getCoverFragmentManager().startFragment(WebFragment.newInstance(args), onlineLayout, true);
    }

    /**
     * Default page: just the container for the web fragment.
     */
    public void initView() {
        FrameLayout root = new FrameLayout(this);
        setContentView(root);
        onlineLayout = root;
    }
}
