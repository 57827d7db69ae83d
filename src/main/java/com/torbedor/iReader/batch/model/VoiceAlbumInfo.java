/*
 * Voice album entry shown in the download lists, with fields filled from JSON using the names in
 * the JSONField annotations. It fits an album into DownloadData: the album id serves as the book
 * id, the chapter id is always 0, and the type is parsed from mAlbumType. Two entries are equal
 * when their album ids match, and sorting puts the newest timeStamp first.
 */
package com.torbedor.iReader.batch.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torbedor.iReader.tools.StringUtil;

public class VoiceAlbumInfo  extends DownloadData<VoiceAlbumInfo>  implements Comparable<VoiceAlbumInfo> {

	@JSONField(name = "id")
	public int mVoiceAlbumId;//专辑ID

	public String mAlbumType;//专辑类型

	@JSONField(name = "programName")
	public String mProgramName;	 //节目名

	@JSONField(name = "name")
	public String mAlbumName;//专辑名称

	public long storageSpace;//章节所需存储空间大小

	@JSONField(name = "author")
	public String mAuthor;//作者
	@JSONField(name = "speakerName")
	public String mPlayer;//演播名
	@JSONField(name = "speakerDesc")
	public String mSpeakerDesc;//演播头衔

	@JSONField(name = "cover")
	public String mPicUrl;//封面图

	@JSONField(name = "coverSquare")
	public String mCoverPic; ///< 方形封面图

	@JSONField(name = "issues")
	public String mTotalPrograms; //总集数

	public int count;//已下载集数

	public long timeStamp; // 更新时间戳

	@JSONField(name = "buyInfo")
	public String mBuyInfo; //购买信息


	public  String getAlbumSpeakerDesc() {
		if (!StringUtil.isEmpty(mSpeakerDesc)) {
			return mSpeakerDesc;
		} else if (!StringUtil.isBlank(mAuthor)) {
			return mAuthor;
		} else {
			return "";
		}
	}

	@Override
	public int getType() {
		// A blank type gives 0, and a non-numeric one makes parseInt throw.
		return StringUtil.isBlank(mAlbumType) ? 0 : Integer.parseInt(mAlbumType);
	}

	@Override
	public int getChapterId() {
		return 0;
	}

	@Override
	public String getBookId() {
		return String.valueOf(mVoiceAlbumId);
	}

	@Override
	public String getBookName() {
		return mAlbumName;
	}

	@Override
	public String getChapterName() {
		return mProgramName;
	}

	public String getTingAuthor() {
		String auth = "";
		// With both names the two parts are joined by two spaces; otherwise whichever name is
		// present is used, or an empty string if there is neither.
		if (!StringUtil.isEmpty(mAuthor) && !StringUtil.isBlank(mPlayer)) {
			auth = "作者：" + mAuthor + "  演播：" + mPlayer;
		} else if (!StringUtil.isBlank(mAuthor)) {
			auth = "作者：" + mAuthor;
		} else if (!StringUtil.isBlank(mPlayer)) {
			auth = "演播：" + mPlayer;
		}
		return auth;
	}

	@Override
	public boolean checkEquals(VoiceAlbumInfo bean) {
		if (bean != null && bean.mVoiceAlbumId == mVoiceAlbumId) {
			return true;
		}
		return false;
	}

	@Override
	public boolean checkEquals(String chapter, int bookId) {
		return !StringUtil.isBlank(chapter) && chapter.equals(String.valueOf(mVoiceAlbumId));
	}

	/**
	 * 按时间戳倒序排列
	 */
	@Override
	public int compareTo(VoiceAlbumInfo albumInfo) {
		// A null argument returns -1. For timestamps 5 and 9, comparing the 5 entry with the 9
		// entry returns 1, so the 9 entry sorts first.
		if (albumInfo == null) {
			return -1;
		}
		if (albumInfo.timeStamp > timeStamp) {
			return 1;
		} else if (albumInfo.timeStamp == timeStamp) {
			return 0;
		} else {
			return -1;
		}
	}

}
