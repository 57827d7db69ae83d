/*
 * Click handler installed by BookStoreTask: it opens the book store at the channel's preferred
 * index and reports the click, and does nothing when the view has no Activity.
 */
package com.torbedor.iReader.sign;

import com.torbedor.iReader.bookLibrary.model.ChannelManager;
import com.torbedor.iReader.plugin.PluginRely;

class BookStoreAction implements Runnable {
    final BookStoreTask task;

    BookStoreAction(
        BookStoreTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if(task.view.activity!=null){
            PluginRely.jumpToBookStore(task.view.activity, false, ChannelManager.getInstance().getPreferenceIndex());
            task.view.reportClick(task.detail);
        }
    }
}
