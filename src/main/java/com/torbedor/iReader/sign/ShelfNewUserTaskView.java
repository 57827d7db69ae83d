package com.torbedor.iReader.sign;

import android.content.Context;

import com.torbedor.iReader.bookshelf.ui.ViewHeadLayout;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The new-user task card in the shelf head. When the shelf shows, the task schedule is fetched;
 * the card shows while the schedule has days and is redrawn whenever NewUserManager changes.
 */
public class ShelfNewUserTaskView extends ShelfNewUserView implements ViewHeadLayout.TaskView, Observer {

    public ShelfNewUserTaskView(Context context) {
        super(context);
        setVisibility(GONE);
    }

    @Override
    public void onShow() {
        manager.registerObserver(this);
        manager.requestSignInfo(1);
    }

    @Override
    public void onHide() {
        manager.removeObserver(this);
    }

    @Override
    public void update(Observable o, Object arg) {
        SignInfo info = manager.getSignInfo();
        List<SignInfo.SignDay> days = info == null ? null : info.taskInfo;
        setVisibility(days == null || days.isEmpty() ? GONE : VISIBLE);
        refresh();
    }
}
