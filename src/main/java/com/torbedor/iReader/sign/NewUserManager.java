package com.torbedor.iReader.sign;

import android.os.Bundle;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Holds the new-user sign-in data and tells the pages that show it when it changes. Each change
 * goes out as a Bundle: "dataType", "sourceType" (the page that was the data source when it
 * happened) and "isInitialSticky" (true for the copy a page gets when it registers).
 */
public class NewUserManager extends Observable {
    private static final NewUserManager INSTANCE = new NewUserManager();

    private SignInfo signInfo;
    private int dataType;
    private String dataSource;

    private NewUserManager() {
    }

    public static NewUserManager getInstance() {
        return INSTANCE;
    }

    /**
     * Today's entry of the schedule: the first day marked to show, or null.
     */
    public static SignInfo.SignDay getCurrentDay(SignInfo info) {
        List<SignInfo.SignDay> days = info != null ? info.taskInfo : null;
        if (days == null) {
            return null;
        }
        for (SignInfo.SignDay day : days) {
            if (day != null && day.isShow) {
                return day;
            }
        }
        return null;
    }

    public SignInfo getSignInfo() {
        return signInfo;
    }

    /**
     * Stores new data and tells every registered page.
     */
    public void update(SignInfo info, int type) {
        signInfo = info;
        dataType = type;
        setChanged();
        notifyObservers(buildArgs(false));
    }

    /**
     * A page that registers after data arrived gets it at once, marked as the sticky copy.
     */
    public void registerObserver(Observer observer) {
        addObserver(observer);
        if (signInfo != null) {
            observer.update(this, buildArgs(true));
        }
    }

    public void removeObserver(Observer observer) {
        deleteObserver(observer);
    }

    public void setDataSource(String source) {
        dataSource = source;
    }

    public void clearSource(String source) {
        if (source != null && source.equals(dataSource)) {
            dataSource = null;
        }
    }

    /**
     * Drops the data and all observers.
     */
    public void release() {
        deleteObservers();
        signInfo = null;
        dataSource = null;
    }

    private Bundle buildArgs(boolean sticky) {
        Bundle bundle = new Bundle();
        bundle.putInt("dataType", dataType);
        bundle.putString("sourceType", dataSource);
        bundle.putBoolean("isInitialSticky", sticky);
        return bundle;
    }
}
