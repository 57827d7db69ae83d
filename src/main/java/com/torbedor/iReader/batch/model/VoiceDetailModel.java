/*
 * Loads the chapters of one voice album that are stored on the device, deletes them on request,
 * and reports each result to an IDownloadDetailListener. Loading reads the album's chaptersInfo
 * file, keeps only chapters whose ids are among the stored chapter ids, fills in size, type and
 * book id, and sums the sizes. Every listener callback is posted to the application handler, so it
 * runs on that handler's thread rather than the calling one. A successful load registers
 * downloadStateListener with the batch downloader so that a finished download refreshes the view,
 * and recycle removes that registration.
 */
package com.torbedor.iReader.batch.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.BatchDownloaderManager;
import com.torbedor.ReadComponent.CommonLayer.Download.download.logic.DownloadStorage;
import com.torbedor.iReader.app.IreaderApplication;
import com.torbedor.iReader.plugin.PluginRely;
import com.torbedor.iReader.tools.FILE;
import com.torbedor.iReader.tools.LOG;
import com.torbedor.iReader.tools.Util;
import com.torbedor.iReader.tools.StringUtil;
import com.torbedor.iReader.voice.entity.ChapterBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VoiceDetailModel extends DownloadDetailModel<ChapterBean> {

	private BatchDownloaderManager downloaderManager;
	/**
	 * May be null; every callback checks it before use.
	 */
	private DownloadDetailModel.IDownloadDetailListener listener;

	/**
	 * 下载完成时刷新界面
	 */
	private PluginRely.OnDownloadStateChangedListener downloadStateListener = new PluginRely.OnDownloadStateChangedListener() {

		@Override
		public void onStart(int modelType, int taskType) {

		}

		@Override
		public void onCompleted(int modelType, int taskType) {
			if (listener != null) {
				listener.refreshView();
			}
		}

		@Override
		public void onError(int modelType, int taskType, Exception e) {

		}

		@Override
		public void onWait(int modelType, int taskType) {

		}

		@Override
		public void onProgressChanged(int modelType, int taskType, int progress) {

		}

		@Override
		public void onStop(int modelType, int taskType) {

		}

		@Override
		public void onLoadTasker(int modelType, int taskType) {

		}

		@Override
		public void onCancelFee(int modelType, int taskType) {

		}
	};
    public static final String TAG = VoiceDetailModel.class.getSimpleName();

	public VoiceDetailModel(DownloadDetailModel.IDownloadDetailListener listener) {
		this.listener = listener;
		downloaderManager = BatchDownloaderManager.instance();
	}

	/**
	 * Every failure is reported through onLoadChapterListFailed: a missing file, empty content, an
	 * unparseable body, a null list, or any other exception caught at the end.
	 */
	@Override
	public void loadChapterListById(final String bookId, final int type) {
		try {
			String file = DownloadStorage.getInstance().getStorage(type).getChaptersInfoPath(bookId);
			if (!FILE.isExist(file)) {
				//如果文件不存在 提示
				final Exception e = new Exception(String.format(Locale.CHINESE, "专辑%s的chaptersInfo路径不存在", bookId));
				IreaderApplication.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (listener != null)
							listener.onLoadChapterListFailed(e);
					}
				});
				return;
			}
			String content = FILE.read(file);
			if (!TextUtils.isEmpty(content)) {
				List<ChapterBean> chapterList = null;
				// The content is first read as an object holding body.detail.programList. When it
				// is not a JSON object, the JSONException leads to parsing the whole content as a
				// bare array. A missing body or detail causes a NullPointerException instead,
				// which reaches the outer catch.
				try {
					JSONObject object = new JSONObject(content);
					JSONObject object1 = object.optJSONObject("body");
					JSONObject object2 = object1.optJSONObject("detail");
					JSONArray array = object2.optJSONArray("programList");
					chapterList = JSON.parseArray(array.toString(), ChapterBean.class);
				} catch (JSONException e) {
					LOG.e(e);
					try {
						chapterList = JSON.parseArray(content, ChapterBean.class);
					} catch (final Exception e1) {
						e1.printStackTrace();
						// This reports the array parse failure and returns, so only one failure
						// is posted.
						IreaderApplication.getInstance().getHandler().post(new Runnable() {
							@Override
							public void run() {
								if (listener != null)
									listener.onLoadChapterListFailed(e1);
							}
						});
						return;
					}
				}
				if (chapterList == null) {
					final Exception e = new Exception(String.format(Locale.CHINESE, "专辑%s的章节信息不存在", bookId));
					IreaderApplication.getInstance().getHandler().post(new Runnable() {
						@Override
						public void run() {
							if (listener != null)
								listener.onLoadChapterListFailed(e);
						}
					});
					return;
				}
				long totalSize = 0;

				// The stored chapter ids decide which chapters are shown, and each chapter is
				// matched to at most one id.
				List<Integer> listAsset = DownloadStorage.getInstance().getStorage(type).getChapterIds(bookId);
				final List<ChapterBean> assetsChapters = new ArrayList<>();
				for (ChapterBean chapter : chapterList) {
					for (Integer assetChapter : listAsset) {
						if (assetChapter == chapter.mChapterId) {
							String path = DownloadStorage.getInstance().getStorage(type).getChapterPath(bookId, assetChapter);
							//根据path获取文件信息
							File aFile=new File(path);
							// File.length returns 0 when the file does not exist. The type and
							// book id set here are what deleteChapter later uses to pick the
							// remover and locate the files.
							chapter.mSize = String.valueOf(aFile.length());
							chapter.mCheckStatus = 0;
							chapter.mType = type;
							if (!StringUtil.isBlank(bookId)) {
								// A non-numeric book id throws here, and the outer catch reports
								// it.
								chapter.mBookId = Integer.parseInt(bookId);
							}
							totalSize += aFile.length();
							assetsChapters.add(chapter);
							break;
						}
					}
				}
				final int count = assetsChapters.size();
				// Added on each successful load; recycle is the matching removal.
				downloaderManager.addDownloadObserver(downloadStateListener);
				final long finalTotalSize = totalSize;
				// The listener receives the matched chapters, their count, and the total byte size
				// passed through Util.fastFileSizeToM.
				IreaderApplication.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (listener != null)
							listener.onLoadChapterList(assetsChapters, count, Util.fastFileSizeToM(finalTotalSize));
					}
				});
			} else {
				final Exception e = new Exception(String.format(Locale.CHINESE, "专辑%s的chaptersInfo为空", bookId));
				IreaderApplication.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (listener != null)
							listener.onLoadChapterListFailed(e);
					}
				});
			}
		} catch (final Exception e) {
			LOG.E(TAG, "加载专辑详情列表失败 " + e.getMessage());
			IreaderApplication.getInstance().getHandler().post(new Runnable() {
				@Override
				public void run() {
					if (listener != null)
						listener.onLoadChapterListFailed(new Exception("加载专辑详情列表失败" + e.getMessage()));
				}
			});
		}
	}

	@Override
	public void recycle() {
		if (downloaderManager != null) {
			downloaderManager.removeDownloadObserver(downloadStateListener);
		}
	}

	/**
	 * Runs the delete on a new thread and posts deleteSuccessful when delete returns; an exception
	 * thrown by delete ends the thread without any callback.
	 */
	@Override
	public void deleteChapter(final ChapterBean chapter) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				DownloadStorage.getInstance().getChapterRemover(chapter.mType).delete( String.valueOf(chapter.mBookId), chapter.mChapterId);
				IreaderApplication.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.deleteSuccessful();
						}
					}
				});
			}
		}).start();
	}

	/**
	 * A null or empty list returns at once with no callback. Otherwise the chapters are deleted
	 * one after another on a single new thread, and one deleteSuccessful follows the whole batch.
	 */
	@Override
	public void deleteChapterList(final List<ChapterBean> chapters) {
		if (chapters == null || chapters.isEmpty()) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (ChapterBean chapter : chapters) {
					DownloadStorage.getInstance().getChapterRemover(chapter.mType).delete( String.valueOf(chapter.mBookId), chapter.mChapterId);
				}
				IreaderApplication.getInstance().getHandler().post(new Runnable() {
					@Override
					public void run() {
						if (listener != null) {
							listener.deleteSuccessful();
						}
					}
				});
			}
		}).start();
	}
}
