/*
 * Full-screen prompt that asks whether to bind an account. "No" finishes with RESULT_CANCELED.
 * "Yes" places a BindAccountFragment over the container frame through the cover fragment manager.
 * ZYAuthorActivity starts this screen for a result and reads the result code it sets.
 */
package com.torbedor.iReader.thirdAuthor;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vellelor.xingmei.R;
import com.torbedor.iReader.app.ui.ActivityBase;

public class BindAccountReminderActivity extends ActivityBase {
    private FrameLayout container;
    /**
     * This reference is assigned each time "yes" is tapped, so repeated taps start a new fragment
     * each time.
     */
    private BindAccountFragment bindFragment;

    private void bindClickListeners()
    {
        TextView noText = (TextView) findViewById(R.id.tv_no);
        TextView yesText = (TextView) findViewById(R.id.tv_yes);
        noText.setOnClickListener(v -> {
            finishWithResult(false);
        });

        yesText.setOnClickListener(v -> {
            showBindFragment();
        });
    }

    private void setupWindow() {
        // requestWindowFeature must run before content is added, which is why onCreate calls
        // setupWindow before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        // The status and navigation bar color setters exist only from Lollipop onward, so older
        // devices keep their default bar colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.TRANSPARENT);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    private void showBindFragment()
    {
        bindFragment = BindAccountFragment.newInstance(null);
        getCoverFragmentManager().startFragment(bindFragment, container);
    }

    /**
     * true maps to RESULT_OK and false to RESULT_CANCELED; the only caller shown passes false.
     */
    public void finishWithResult(boolean result) {
        if (result) {
            setResult(Activity.RESULT_OK);
        } else {
            setResult(Activity.RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupWindow();
        setContentView(R.layout.account_bind_account);
        // container must be set before any "yes" tap, because showBindFragment places the fragment
        // into it.
        container = (FrameLayout) findViewById(R.id.container);
        bindClickListeners();
    }


}
