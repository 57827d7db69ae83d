package com.torbedor.iReader.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.local.fileindex.FileIndexItem;
import com.torbedor.iReader.ui.fragment.base.BaseFragment;
import com.torbedor.iReader.ui.presenter.WifiSendlistPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The Wi-Fi send list: one row per file with its progress and status; tapping a row deletes it,
 * the button on top stops the transfers still running.
 */
public class WifiSendlistFragment extends BaseFragment<WifiSendlistPresenter> {
    private LinearLayout listLayout;
    private final List<FileIndexItem> items = new ArrayList<>();

    public WifiSendlistFragment() {
        super();
        setPresenter(new WifiSendlistPresenter(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView stop = new TextView(getActivity());
        stop.setText("全部停止");
        stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.stopSending();
            }
        });
        root.addView(stop);
        ScrollView scroll = new ScrollView(getActivity());
        listLayout = new LinearLayout(getActivity());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(listLayout);
        root.addView(scroll);
        return root;
    }

    public void showList(List<FileIndexItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        listLayout.removeAllViews();
        for (final FileIndexItem item : items) {
            TextView row = new TextView(getActivity());
            row.setTag(item);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.deleteItem(item);
                }
            });
            listLayout.addView(row);
            bindRow(row, item);
        }
    }

    public void updateProgress(FileIndexItem item) {
        TextView row = findRow(item);
        if (row != null) {
            bindRow(row, item);
        }
    }

    public void updateStatus(FileIndexItem item) {
        updateProgress(item);
    }

    public void showMessage(String msg) {
        APP.showToast(msg);
    }

    private TextView findRow(FileIndexItem item) {
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            View row = listLayout.getChildAt(i);
            if (row.getTag() == item) {
                return (TextView) row;
            }
        }
        return null;
    }

    private void bindRow(TextView row, FileIndexItem item) {
        String status;
        switch (item.mStatus) {
            case FileIndexItem.STATUS_DONE:
                status = "已完成";
                break;
            case FileIndexItem.STATUS_FAIL:
                status = "失败";
                break;
            case FileIndexItem.STATUS_STOPPED:
                status = "已停止";
                break;
            default:
                status = item.getProgress() + "%";
                break;
        }
        row.setText(item.mFileName + "  " + status);
    }
}
