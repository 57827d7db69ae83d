package com.torbedor.iReader.wifi.action;

import android.net.Uri;
import android.text.TextUtils;

import com.torbedor.iReader.app.PATH;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import app.wifi.server.HttpSession;

/**
 * "?doAction=DeleteBook&name=x.txt": deletes the book file name from the book folder.
 * Answers {"code":0} when deleted, {"code":1} otherwise.
 */
public class DeleteBook extends AbsAction {

    @Override
    public Object execute(String uri, HttpSession session) {
        String name = Uri.parse(uri).getQueryParameter("name");
        boolean deleted = false;
        if (!TextUtils.isEmpty(name) && !name.contains("/") && !name.contains("\\")) {
            File file = new File(PATH.getBookDir(), name);
            deleted = file.isFile() && file.delete();
        }
        Map<String, Object> result = new HashMap<>();
        result.put("code", deleted ? 0 : 1);
        return result;
    }
}
