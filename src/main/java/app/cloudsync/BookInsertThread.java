/*
 * Runs on its own thread to insert a shelf record for each selected cloud book not yet on the
 * shelf. An optional listener gets 0 before the loop, 1 on cancel and 2 when done. No transaction
 * surrounds the loop, so each insertBook call stands on its own.
 */
package app.cloudsync;

import android.text.TextUtils;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.cloud3.ui.CloudFragment;
import com.torbedor.iReader.cloud3.vo.CloudBook;
import com.torbedor.iReader.read.Book.BookItem;
import com.torbedor.iReader.tools.FILE;

import java.util.List;
import java.util.UUID;

/**
 * 添加到书架线程
 * 
 */
public class BookInsertThread extends Thread {
	private volatile boolean cancelled = false;
	private CloudFragment.AddShelfListener listener;
	protected List<CloudBook> books;

		/**
		 * 
		 * @param listener
		 *            状态监听器
		 * @param books
		 *            上架图书集合
		 */
		public BookInsertThread(CloudFragment.AddShelfListener listener, List<CloudBook> books) {
			this.listener = listener;
			this.books = books;
			cancelled = false;
		}


		
		/**
		 * 取消添加，在处理下一项之前停止
		 */
		public void cancel()
		{
			cancelled = true;
		}
		
		@Override
		public void run() {
			super.run();
			if (listener != null)
			{
			    listener.onStateChanged(0);
			}
			int size = books == null ? 0 : books.size();
			for (int i = 0; i < size; i++)
			{
				// Checked before each book, so a cancel takes effect between inserts and state 2
				// is not sent.
				if (cancelled)
				{
					if (listener != null)
					{
					    listener.onStateChanged(1);
					}
					return;
				}
				CloudBook book = books.get(i);
				if (book.mSelect && !book.mIsInBookShelf)
				{
                    BookItem item = new BookItem();
                    item.mBookID = book.bookId;
                    item.mName = book.getBookName();
                    item.mIsMelneLia = book.isMelneLia;
	    			// The record points at the local file only when a non-empty path exists on
	    			// disk. Otherwise a random UUID string fills mFile, so every such record still
	    			// gets a distinct, non-empty value.
	    			if(!TextUtils.isEmpty(book.filePath) && FILE.isExist(book.filePath)) {
	    			    item.mFile = book.filePath;
	    			} else {
	    			    item.mFile = UUID.randomUUID().toString();
	    			}
                    DBAdapter.getInstance().insertBook(item);
				}
			}
			if (listener != null)
			{
			    listener.onStateChanged(2);
			}
		}
	}
