/*
 * Stand-in for the social plugin's drift bottle page ("plugin://pluginwebdiff_social/DriftBottleFragment",
 * see DriftBottleConnImpl), which the reader's More menu's 漂流瓶 opens: a plain page that shows what it
 * was asked for: its name, the book and the chapter read (Utils.BOOK_NAME_KEY, CHAPTER_NAME_KEY). No
 * bottles (the plugin's server is not here).
 */
package com.torbedor.iReader.plugin.social;

import android.os.Bundle;

import com.torbedor.iReader.plugin.PlainPluginPage;
import com.torbedor.iReader.plugin.modules.driftbottle.Utils;

import java.util.Arrays;

public class DriftBottleFragment extends PlainPluginPage {

    @Override
    protected Iterable<String> shownKeys(Bundle args) {
        return Arrays.asList(Utils.BOOK_NAME_KEY, Utils.CHAPTER_NAME_KEY);
    }
}
