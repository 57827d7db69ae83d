package com.torbedor.iReader.Entrance;

import android.app.Activity;
import android.content.Intent;

import com.torbedor.ReadComponent.ReadModule.ui.Activity_BookBrowser_TXT;
import com.torbedor.iReader.app.APP;
import com.torbedor.iReader.plugin.PluginRely;

/**
 * Opens a book in the reader with the extras the reader reads back, the same keys that
 * APP.needOpenBookBundle keeps for a pending open.
 */
public class LoginHelper {

    public static void openBook(String bookPath, int bookId, int chapterId, boolean onlineRead, boolean fromPush,
                                boolean fromWeb, boolean startShelf, boolean openFlag, int openType, int openFrom,
                                String openSource, int openPosition, String openParams, String position) {
        Activity activity = APP.getCurrActivity();
        if (activity == null) {
            return;
        }
        if (bookPath == null) {
            // a book without a file here yet (the promoted book) opens on its first chapter, fetched by its id
            PluginRely.openBookOnlineByBookId(String.valueOf(bookId), "LoginHelper");
            return;
        }
        Intent intent = new Intent(activity, Activity_BookBrowser_TXT.class);
        intent.putExtra("FilePath", bookPath);
        intent.putExtra("BookPathName", bookPath);
        intent.putExtra("BookId", bookId);
        intent.putExtra("ChapID", chapterId);
        intent.putExtra("OnlineRead", onlineRead);
        intent.putExtra("FromPush", fromPush);
        intent.putExtra("FromWeb", fromWeb);
        intent.putExtra("startShelef", startShelf);
        intent.putExtra(Activity_BookBrowser_TXT.EXTRA_OPEN_FLAG, openFlag);
        intent.putExtra(Activity_BookBrowser_TXT.EXTRA_OPEN_TYPE, openType);
        intent.putExtra(Activity_BookBrowser_TXT.EXTRA_OPEN_FROM, openFrom);
        intent.putExtra(Activity_BookBrowser_TXT.EXTRA_OPEN_SOURCE, openSource);
        intent.putExtra(Activity_BookBrowser_TXT.EXTRA_OPEN_POSITION, openPosition);
        intent.putExtra(Activity_BookBrowser_TXT.EXTRA_OPEN_PARAMS, openParams);
        intent.putExtra("position", position);
        activity.startActivity(intent);
    }
}
