/*
 * Tracks selection over a list of downloadable items for a batch download screen and keeps three
 * counters in step with it: how many items are checked, how many of those are not yet owned and
 * need buying, and their total size parsed from each item's size string. Items with status 2 are
 * locked: checkAll never toggles them and they are never counted. The counters are rebuilt from
 * scratch by check and checkAll, partly recomputed by getNeedBuyCount and getHotFixSelectCount,
 * and lowered one item at a time when items are unchecked or locked. Pages hold 30 items and are
 * numbered from 1, and page 0 means the whole list.
 */
package com.torbedor.iReader.batch.model;

import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.BatchDownloaderManager;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.SelectionItem;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.DownloadStorage;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.cartoon.CartoonChapter;
import com.torbedor.iReader.cartoon.PaintListWriter;
import com.torbedor.iReader.cartoon.CartoonUtil;
import com.torbedor.iReader.cartoon.PaintList;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.voice.entity.ChapterBean;

import eg.BookBuyManager;
import hi.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class DownloadDataManager<T extends DownloadData> {

	/**
	 * Held by reference, so status and flag changes made here are visible through the caller's
	 * list and through getChapterList.
	 */
	private List<T>  chapterList;
	public int 		mSelectCount 		= 0;	 // 已选择数量
	public int 		mNeedBuyCount 		= 0; 	 // 需付费购买的章节数
	public long 	mSelectStorageSpace = 0; 	 // 已选择的章节所需存储空间
	/**
	 * Key of the last paint list given to updateTimeStamp; a repeat of the same key is skipped,
	 * and the key is cleared when the file cannot be parsed so the next call retries.
	 */
	private String paintListKey;
	public static final String TAG = DownloadDataManager.class.getSimpleName();

	/**
	 * A null list becomes an empty one, so every loop below can run without a null check.
	 */
	public DownloadDataManager(List<T> list) {
		if (list != null) {
			chapterList = list;
			return;
		}
		chapterList = new ArrayList<>();
	}

	private boolean  isAssetData(T data) {
		return data.isAsset();
	}

	/**
	 * 更新已选章节数、所需空间
	 *
	 * @param checkStatus 选中or未选
	 * @param isAsset     是否已购买
	 * @param fileSize    章节大小
	 */
	private void updateSelectionCounts(boolean checkStatus, boolean isAsset, String fileSize) {
		// Unchecking lowers each count only while it is positive, so counts stop at zero; the
		// space guard only checks for a positive total, so removing a size of 300 from 100 gives
		// -200. Nothing here checks that the item had been counted before. An empty size counts as
		// 0, and a non-numeric one makes Long.parseLong throw.
		if (!checkStatus) {
			if (mSelectCount > 0) {
				mSelectCount--;
			}
			if (!isAsset && mNeedBuyCount > 0) {
				mNeedBuyCount--;
			}
			if (mSelectStorageSpace > 0)
				mSelectStorageSpace -= StringUtil.isEmpty(fileSize) ? 0 : Long.parseLong(fileSize);
		} else {
			mSelectCount++;
			if (!isAsset) {
				mNeedBuyCount++;
			}
			mSelectStorageSpace += StringUtil.isEmpty(fileSize) ? 0 : Long.parseLong(fileSize);
		}
	}

	/**
	 * 重新统计已选章节数、需购买数、所需空间
	 */
	public void check() {
		// Full recount: only items with status 1 count, locked items with status 2 are skipped,
		// and sizes are parsed as in updateSelectionCounts.
		mSelectCount = 0;
		mNeedBuyCount = 0;
		mSelectStorageSpace = 0;
		for (int i = 0; i < chapterList.size(); i++) {
			T data = chapterList.get(i);
			if (data.getCheckedStatus() != 2) {
				// 累加选中的章节
				if (data.mCheckStatus == 1) {
					mSelectCount += 1;
					mSelectStorageSpace += StringUtil.isEmpty(data.getFileSize()) ? 0 : Long.parseLong(data.getFileSize());
					if (!isAssetData(data)) {
						mNeedBuyCount += 1;
					} 
				}
			}
		}
	}

	/**
	 * 全选/全不选
	 *
	 * @param pageIndex，要进行全选或者全不选操作的页，0 表示全部
	 * @param check，       全选/全不选
	 */
	public void checkAll(int pageIndex, boolean check) {
		mSelectCount = 0;
		mNeedBuyCount = 0;
		mSelectStorageSpace = 0;
		int start;
		int end;
		// For a page the range is [(page-1)*30, min(size, page*30)); with 45 items, page 2 covers
		// indexes 30 to 44.
		if (pageIndex == 0) {
			// 全选 或 全不选
			start = 0;
			end = chapterList.size();
		} else {
			// 当前页 全选 或 全不选
			start = (pageIndex - 1) * 30;
			end = Math.min(chapterList.size(),pageIndex * 30) ;
		}
		// 设置选中状态和已选集合
		for (int i = 0; i < chapterList.size(); i++) {
			T data = chapterList.get(i);
			if (data.getCheckedStatus() != 2) {
				if (i >= start && i < end) {
					// 仅在当前页做生效操作
					data.mCheckStatus = check ? 1 : 0;
				}
				// 累加选中的章节
				if (data.mCheckStatus == 1) {
					mSelectCount += 1;
					mSelectStorageSpace += StringUtil.isEmpty(data.getFileSize()) ? 0 : Long.parseLong(data.getFileSize());
					if (!isAssetData(data)) {
						mNeedBuyCount += 1;
					} 
				}
			}
		}
	}

	public List<T> getChapterList() {
		return chapterList;
	}

	/**
	 * 该页当前选中状态
	 *
	 * @param pageIndex 该页下标
	 * @return 该页选中状态：2 全部隐藏，1 全选，0 未全选
	 */
	public int getCheckedStatus(int pageIndex) {
		boolean allHidden = true;
		boolean checkAll = true;
		int start;
		int end;
		if (pageIndex == 0) {
			// 全选 或 全不选
			start = 0;
			end = chapterList.size();
		} else {
			start = (pageIndex - 1) * 30;
			end = Math.min(chapterList.size(),pageIndex * 30) ;
		}
		// 判断当前页是否全部隐藏、全部选中或未全选
		for (int i = start; i < end; i++) {
			T data = chapterList.get(i);
			if (data.getCheckedStatus() != 2) {
				if (data.getCheckedStatus() == 1) {
					allHidden = false;
				} else {
					allHidden = false;
					checkAll = false;
					break;
				}
			}
		}
		if (allHidden) {
			return 2;
		} else if (checkAll) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * 会显示的 选中的 和 要付费的章节数
	 */
	public int[] getHotFixSelectCount() {
		// Counts visible checked items and, among them, those not owned. The second count is also
		// stored in mNeedBuyCount, while mSelectCount is left as it was. Returns {checked,
		// needBuy}.
		int hot = 0;
		int pay = 0;
		for (int i = 0; i < chapterList.size(); i++) {
			T data = chapterList.get(i);
			if (data.getCheckedStatus() != 2) {
				// 统计所有选中的章节
				if (data.mCheckStatus == 1) {
					hot += 1;
					if (!isAssetData(data)) {
						pay += 1;
					}
				}
			}
		}
		mNeedBuyCount = pay;

		return new int[] { hot, pay };
	}

	/**
	 * 统计全部选中章节所需空间
	 */
	public long getHotFixSelectStorageSpace() {
		// Gives the same space sum as check(), but returns it without storing it in
		// mSelectStorageSpace.
		long storageSpacSize = 0;
		for (int i = 0; i < chapterList.size(); i++) {
			T data = chapterList.get(i);
			if (data.getCheckedStatus() != 2) {
				// 累加所有选中章节的大小
				if (data.mCheckStatus == 1) {
					storageSpacSize += StringUtil.isEmpty(data.getFileSize()) ? 0 : Long.parseLong(data.getFileSize());
				}
			}
		}
		return storageSpacSize;
	}

	/**
	 * 选中的章节中未购买的章节数
	 */
	public int getNeedBuyCount() {
		// Recomputes the count from item state instead of reading the running counter, and stores
		// the result.
		mNeedBuyCount = 0;
		// 累加选中且未购买的章节
		for (int i = 0; i < chapterList.size(); i++) {
			T data = chapterList.get(i);
			if (data.getCheckedStatus() != 2) {
				if (data.mCheckStatus == 1) {
					if (!isAssetData(data)) {
						mNeedBuyCount += 1;
					}
				}
			}
		}
		return mNeedBuyCount;
	}

	/**
	 * 获取选中章节总个数
	 */
	public int getSelectCount() {
		// Returns the stored counter with no recount, so it is current only after check, checkAll
		// or the incremental updates.
		return mSelectCount;
	}

	/**
	 * 章节总共需要空间大小
	 */
	public long getSelectStorageSpace() {
		return mSelectStorageSpace;
	}

	public void setNeedBuyCount(int total) {
		mNeedBuyCount = total;
	}

	public void setSelectCount(int total) {
		this.mSelectCount = total;
	}

	public void setSelectStorageSpace(long selectStorageSpace) {
		mSelectStorageSpace = selectStorageSpace;
	}

	/**
	 * 更新资产
	 *
	 * @param chapters（已购买的item集合）
	 */
	public void updateAsset(List<Integer> chapters) {
		// A null or empty list returns before any flag changes. Otherwise every item is cleared
		// first, and only items whose chapter id is in the list end up owned.
		if (chapters == null || chapters.size() == 0) 
			return;
		// 更新已购标志
		for (int i = 0; i < chapterList.size(); i++) {
			chapterList.get(i).setAsset(false);
			if (chapters.contains(chapterList.get(i).getChapterId())) {
				chapterList.get(i).setAsset(true);
			}
		}
	}

	/**
	 * 标记条目为已购买
	 */
	public void updateAssetStatus(String bookId, int type) {
		// Only the first item matched by checkEquals is marked; later matches keep their flag.
		for (int i = 0; i < chapterList.size(); i++) {
			T data = chapterList.get(i);
			if (data.checkEquals(bookId, type)) { 
				data.setAsset(true);
				break;
			}
		}
	}

	/**
	 * 下载条目状态改变：下载完成
	 */
	public void updateDownloadStatus(String bookId, int type) {
		for (int i = 0; i < chapterList.size(); i++) {
			T data = chapterList.get(i);
			if (data.checkEquals(bookId, type)) { 
				//更新已下载
				data.setDownloaded();
				break;
			}
		}
	}

	/**
	 * 读取各本书 各章节下载状态
	 */
	public void updateDownloadStatusOnResume() {
		// Each item is handled in its own try, so a failure on one item is logged and the loop
		// moves on to the next.
		for (T data : chapterList) {
			if (StringUtil.isBlank(data.getBookId()))
				continue;
				
			try {
				// Downloaded chapters are locked with status 2. For the rest, a chapter with an
				// existing download task is locked; otherwise status 0 or 1 is kept, and a
				// previous 2 is reset to 0 so the chapter can be selected again. This branch
				// leaves the counters unchanged.
				if (data instanceof ChapterBean) {
					// A non-numeric book id makes parseInt throw, which ends this item at the
					// catch below.
					int bookId = Integer.parseInt(data.getBookId());
					if ( BatchDownloaderManager.instance().isDownloaded(bookId, data.getChapterId(),data.getType())) {
						data.setDownloaded();
						data.mCheckStatus = 2;
					} else {
						boolean isDownloading = BatchDownloaderManager.instance().isTaskExist(Integer.parseInt(data.getBookId()), data.getChapterId(), data.getType()); 
						data.setNeedsDownload();;
						if (data.getCheckedStatus() != 2) {
							// 已存在下载任务的章节不可再选
							data.mCheckStatus =  isDownloading  ? 2 : data.getCheckedStatus();
						} else {
							data.mCheckStatus =  isDownloading ? 2 : 0;
						}
					}
				} else if (data instanceof CartoonChapter) {
					// Downloaded or already-owned cartoon chapters become status 2. One that was
					// checked leaves the counters as an unchecked item does; one that was not
					// counted, or already left them on an earlier resume, changes nothing.
					boolean wasChecked = data.getCheckedStatus() == 1;
					if (FILE.isExist(DownloadStorage.getInstance().getStorage(28).getChapterPath(data.getBookId(), data.getChapterId()))) {
						data.setDownloaded();
						data.mCheckStatus = 2;
						if (wasChecked)
							updateSelectionCounts(false, isAssetData(data), data.getFileSize());
					} else {
						// When the file is not on disk, ownership decides. An owned chapter is
						// locked, and its asset flag is set only when it is not free. That flag is
						// set before the counters are lowered, so an owned paid chapter does not
						// lower the need-buy count.
						boolean isAsset = BookBuyManager.getInstance().isAsset(data.getBookId(), data.getChapterId());
						data.setNeedsDownload();
						if (data.getCheckedStatus() != 2) {
							data.mCheckStatus =  isAsset ? 2 : data.getCheckedStatus();
						} else {
							data.mCheckStatus =  isAsset ? 2 : 0;
						}
						if (isAsset) {
							if (!((CartoonChapter) data).isFree) 
								data.setAsset(true);
							if (wasChecked)
								updateSelectionCounts(false, isAssetData(data), data.getFileSize());
						}
					}
				}
			} catch (Exception e) {
				LOG.E(TAG, "error " + e.getMessage());
			}
		}
	}

	/**
	 * 更新列表中章节的选中状态
	 */
	public void updateSelectionStatus(List<SelectionItem> list, boolean checkStatus) {
		if (list == null)
			return;
		// For each selection, only the first matching item changes: true locks it with status 2
		// and false unchecks it with 0. Either way the counters drop as for one unchecked item,
		// whatever its earlier status.
		for (SelectionItem item : list) {
			for (T data : chapterList) {
				if (data.checkEquals(item.bookId, item.chapterId)) {
					data.mCheckStatus = checkStatus ? 2 : 0; 
					updateSelectionCounts(false, isAssetData(data), data.getFileSize());
					break;
				}
			}
		}
	}

	/**
	 * 更新列表文件中的时间戳
	 */
	public void updateTimeStamp(String key) {
		// The same non-blank key twice in a row writes only once, unless a failed parse cleared
		// the key in between.
		if (!StringUtil.isBlank(paintListKey) && paintListKey.equals(key)) {
			return;
		}
		paintListKey = key;
		BackgroundExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// run() reads the field when it executes, so a later call with another key before
				// then changes which file is updated.
				String path = PATH.getPaintListPath(paintListKey);
				try {
					PaintList dir = CartoonUtil.parsePaintList(CartoonUtil.readPaintList(path));
					if (dir == null) {
						paintListKey = null;
						return;
					}
					dir.timeStamp = System.currentTimeMillis();
					
					// 先写入临时文件再替换原文件
					String tmp = path + ".n";
					String rawData = PaintListWriter.toJson(dir);
					// The original is deleted before the temp file is written, so FILE.rename
					// moves the new content into a free path.
					FILE.deleteFileSafe(path);
					FILE.writeFile(rawData.getBytes("UTF-8"), tmp);
					FILE.rename(tmp, path);
				} catch (Exception e) {
					LOG.e(e);
				}
			}
		});
	}

	/**
	 * 取消单个章节的选中状态
	 */
	public void updateSelectionStatus(int bookId, int chapterId) {
		// Only the first match is unchecked, and the counters drop by one item even if that item
		// was not checked.
		for (int i = 0; i < chapterList.size(); i++) {
			T data = chapterList.get(i);
			if (data.checkEquals(bookId, chapterId)) {
				data.mCheckStatus = 0;
				updateSelectionCounts(false, isAssetData(data), data.getFileSize());
				break;
			}
		}
	}

}
