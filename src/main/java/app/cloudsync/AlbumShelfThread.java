/*
 * Runs on its own thread to add each selected audiobook album not yet on the shelf, all inside one
 * database transaction. An optional listener gets 0 before the loop, 1 if cancel() is seen, and 2
 * after the transaction has ended.
 */
package app.cloudsync;

import com.torbedor.iReader.DB.DBAdapter;
import com.torbedor.iReader.cloud3.ui.CloudFragment;
import com.torbedor.iReader.cloud3.vo.CloudAlbum;

import java.util.HashMap;
import java.util.List;

import shelf.AlbumShelfHelper;

/**
 * 添加到书架线程:有声书籍
 * 
 */
public class AlbumShelfThread extends Thread {
	/**
	 * Volatile so a cancel() call from another thread is seen by run(). It is checked only before
	 * each album, so an album already being added still finishes.
	 */
	private volatile boolean cancelled = false;
	private CloudFragment.AddShelfListener listener;
	protected List<CloudAlbum> albums;

		/**
		 * 
		 * @param listener
		 *            状态监听器
		 * @param albums
		 *            上架图书集合
		 */
		public AlbumShelfThread(CloudFragment.AddShelfListener listener, List<CloudAlbum> albums) {
			this.listener = listener;
			this.albums = albums;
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
			try
			{
				// The transaction begins before the loop so every addToShelf call falls inside it.
				// A cancel returns from inside the try, which skips setTransactionSuccessful while
				// the finally still ends the transaction.
				DBAdapter.getInstance().beginTransaction();
				int size = albums == null ? 0 : albums.size();
				for (int i = 0; i < size; i++)
				{
					if (cancelled)
					{
						if (listener != null)
						{
						    listener.onStateChanged(1);
						}
						return;
					}
					CloudAlbum album = albums.get(i);
					if (album.mSelect && !album.mIsInBookShelf)
					{
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("albumId", String.valueOf(album.id));
						map.put("albumName", album.name);
						map.put("player", album.author);
						map.put("isShort", String.valueOf(album.isMelneLia));
						AlbumShelfHelper.addToShelf(album.type, map);
					}
				}
				DBAdapter.getInstance().setTransactionSuccessful();
			}
			finally
			{
				DBAdapter.getInstance().endTransaction();
			}
			if (listener != null)
			{
			    listener.onStateChanged(2);
			}
		}
	}
