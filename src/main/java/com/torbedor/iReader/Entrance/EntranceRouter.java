package com.torbedor.iReader.Entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.app.ui.ActivityBase;
import com.torbedor.iReader.bookshelf.ui.ActivityBookShelf;
import com.torbedor.iReader.online.ui.ActivityWeb;
import com.torbedor.iReader.plugin.PluginRely;
import com.vellelor.iReader.ui.activity.WelcomeActivity;

/**
 * Opens a link wherever it points: "plugin://" links go to the plugin page (on the main screen when
 * the activity has no page stack), any other link opens in ActivityWeb.
 */
public class EntranceRouter {
    private static final String PLUGIN_SCHEME = "plugin://";
    private static final String URL_MY_BOOKS = "plugin://pluginwebdiff_bookstore/MyBooksFragment";
    private static final String URL_MY_BOOK_LIST = "plugin://pluginwebdiff_booklist/MyBookListFragment";

    public static void openUrl(Context context, String url) {
        openUrl(context, url, false, null);
    }

    /**
     * newTask starts the page in a new task, which a non-activity context needs.
     */
    public static void openUrlWithFlag(Context context, String url, boolean newTask) {
        openUrl(context, url, newTask, null);
    }

    public static void openUrl(Context context, String url, boolean newTask) {
        openUrl(context, url, newTask, null);
    }

    public static void openUrl(Context context, String url, boolean newTask, Bundle extras) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity activity = context instanceof Activity ? (Activity) context : APP.getCurrActivity();
        if (url.startsWith(PLUGIN_SCHEME) && (activity != null || context != null)) {
            if (!(activity instanceof ActivityBase)) {
                // no screen, or a screen with no page stack (a push tap's): the main screen opens the link, through the launch screen when it is not open
                Context starter = activity != null ? activity : context;
                Intent main = new Intent(starter, ActivityBookShelf.bookShelfAlive ? ActivityBookShelf.class : WelcomeActivity.class);
                if (extras != null) {
                    main.putExtras(extras);
                }
                main.putExtra("url", url);
                if (!(starter instanceof Activity)) {
                    main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                starter.startActivity(main);
                return;
            }
            PluginRely.startActivityOrFragment(activity, url, extras);
            return;
        }
        Context from = activity != null ? activity : context;
        if (from == null) {
            return;
        }
        Intent intent = new Intent(from, ActivityWeb.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("url", url);
        if (newTask || !(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    /**
     * Opens url from the current activity; from names the entry for the page.
     */
    public static void openUrl(String url, String from) {
        open(APP.getCurrActivity(), url, from);
    }

    public static void open(Activity activity, String url, String from) {
        Bundle extras = new Bundle();
        extras.putString("from", from);
        openUrl(activity, url, false, extras);
    }

    public static void openMyBooks(Activity activity) {
        openUrl(activity, URL_MY_BOOKS);
    }

    public static void openMyBookList(Activity activity) {
        openUrl(activity, URL_MY_BOOK_LIST);
    }
}
