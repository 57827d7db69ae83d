package com.torbedor.iReader.wifi.action;

import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.main.ShelfDao;
import app.wifi.server.HttpSession;

/**
 * "?doAction=DeleteBook&name=x.txt": deletes the book file name from the book folder and, as the
 * shelf's delete with its files (BookTask) does, its shelf row, its cover and a folder it leaves empty.
 * Answers {"code":0} when deleted, {"code":1} otherwise.
 */
public class DeleteBook extends AbsAction {

    @Override
    public Object execute(String uri, HttpSession session) {
        String name = Uri.parse(uri).getQueryParameter("name");
        boolean deleted = false;
        if (!TextUtils.isEmpty(name) && !name.contains("/") && !name.contains("\\")) {
            File file = new File(PATH.getBookDir(), name);
            BookItem book = DBAdapter.getInstance().queryBook(file.getPath());
            deleted = file.isFile() && file.delete();
            if (deleted && book != null) {
                DBAdapter.getInstance().deleteBook(file.getPath());
                FILE.delete(book.mCoverPath);
                DBAdapter.getInstance().deleteFolderIfIsEmpty(book.mClass);
                ShelfDao.notifyShelf();
            }
        }
        Map<String, Object> result = new HashMap<>();
        result.put("code", deleted ? 0 : 1);
        return result;
    }
}
