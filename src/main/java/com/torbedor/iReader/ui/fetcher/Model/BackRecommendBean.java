/*
 * Holds one recommended book: fromJson fills it from a JSON object, the getters read it back, and
 * the Parcelable methods copy it through a Parcel. The completion flag is kept as the raw string,
 * and getCompletedText and isCompleted both derive their result from the same exact "Y" test.
 */
package com.torbedor.iReader.ui.fetcher.Model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackRecommendBean implements Parcelable {

	private long bookId;
	private String bookName;
	private String bookDesc;
	private String completed;
	private String bookScore;
	private String pic;
	private long words;
	private String tags;
	private int popularity;
	/**
	 * Public, not read by fromJson and not written to the parcel, so a copy rebuilt from a parcel
	 * always starts at false.
	 */
	public boolean exposed = false;
	private String author;
	private String category;
	private String long_desc;
	private List<String>  categoryList;

	public BackRecommendBean() {

	}

	public String getCompletedText() {
		// Only an exact "Y" picks the finished label; null, "" or "y" all give the ongoing label.
		return TextUtils.equals("Y", completed) ? "完结" : "连载中";
	}


	/**
	 * Never throws and never returns null. Missing keys give "" from optString and 0 from optLong
	 * or optInt. A missing or non-array category_list gives an empty category list.
	 */
	public static BackRecommendBean fromJson(JSONObject json) {
		BackRecommendBean bean = new BackRecommendBean();
		// If json is null the first call throws, the catch absorbs it, and the bean comes back
		// with null strings, zero numbers and a null category list.
		try {
			bean.setBookId(json.optLong("book_id"));
			bean.setBookName(json.optString("book_name",""));
			bean.setBookDesc(json.optString("book_desc"));
			bean.setCompleted(json.optString("completed"));
			bean.setBookScore(json.optString("book_score"));
			bean.setPic(json.optString("pic"));
			bean.setWords(json.optLong("words"));
			bean.setTags(json.optString("tags",""));
			bean.setPopularity(json.optInt("popularity"));
			bean.setAuthor(json.optString("author"));
			bean.setCategory(json.optString("category"));
			bean.setLongDesc(json.optString("long_desc"));

			JSONArray categoryArray = json.optJSONArray("category_list");
			List<String> array = new ArrayList<>();
			for (int i = 0; categoryArray != null && i < categoryArray.length(); i++) {
				// optString coerces non-string elements to text, so a number 3 in the array
				// becomes "3".
				array.add(categoryArray.optString(i));
			}
			bean.setCategoryList(array);

		} catch (Exception e) {

		}
		return bean;
	}

	public void setBookDesc(String bookDesc) {
		this.bookDesc = bookDesc;
	}

	public void setBookId(long bookId) {
		this.bookId = bookId;
	}

	public void setBookName(String bookName) {
		this.bookName = bookName;
	}

	public void setBookScore(String bookScore) {
		this.bookScore = bookScore;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setCategoryList(List<String> categoryList) {
		this.categoryList = categoryList;
	}

	public void setCompleted(String completed) {
		this.completed = completed;
	}

	public void setLongDesc(String long_desc) {
		this.long_desc = long_desc;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public void setWords(long words) {
		this.words = words;
	}

	public String getAuthor() {
		return author;
	}



	public String getBookDesc() {
		return bookDesc;
	}

	public long getBookId() {
		return bookId;
	}

	public String getBookName() {
		return bookName;
	}

	public String getBookScore() {
		return bookScore;
	}

	public String getCategory() {
		return category;
	}

	public List<String> getCategoryList() {
		return categoryList;
	}



	public String getLongDesc() {
		return long_desc;
	}

	public String getPic() {
		return pic;
	}

	public int getPopularity() {
		return popularity;
	}

	public String getTags() {
		return tags;
	}

	public long getWords() {
		return words;
	}

	/**
	 * Uses the same test as getCompletedText, so the boolean and the label always agree.
	 */
	public boolean isCompleted() {
		return TextUtils.equals("Y", completed);
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	@Override
	public String toString() {
		return "BackRecommendBean{" +
				"bookId=" + bookId +
				", bookName='" + bookName + '\'' +
				", bookDesc='" + bookDesc + '\'' +
				", completed='" + completed + '\'' +
				", bookScore='" + bookScore + '\'' +
				", pic='" + pic + '\'' +
				", words=" + words +
				", tags='" + tags + '\'' +
				", popularity=" + popularity +
				", author='" + author + '\'' +
				", category='" + category + '\'' +
				", long_desc='" + long_desc + '\'' +
				", categoryList=" + categoryList +
				'}';
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them. A parcel carries no field
	 * names, so changing the order on one side only shifts every later read; for example, a long
	 * read as an int leaves the rest misaligned.
	 */
	protected BackRecommendBean(Parcel in) {
		bookId = in.readLong();
		bookName = in.readString();
		bookDesc = in.readString();
		completed = in.readString();
		bookScore = in.readString();
		pic = in.readString();
		words = in.readLong();
		tags = in.readString();
		popularity = in.readInt();
		author = in.readString();
		category = in.readString();
		long_desc = in.readString();
		// A null categoryList was written as a -1 count and comes back as null, not as an empty
		// list.
		categoryList = in.createStringArrayList();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(bookId);
		dest.writeString(bookName);
		dest.writeString(bookDesc);
		dest.writeString(completed);
		dest.writeString(bookScore);
		dest.writeString(pic);
		dest.writeLong(words);
		dest.writeString(tags);
		dest.writeInt(popularity);
		dest.writeString(author);
		dest.writeString(category);
		dest.writeString(long_desc);
		dest.writeStringList(categoryList);
	}

	/**
	 * The field must be public, static and named CREATOR, since Android finds it by that name when
	 * rebuilding the bean; nothing in this file refers to it.
	 */
	@SuppressWarnings("unused")
	public static final Creator<BackRecommendBean> CREATOR = new Creator<BackRecommendBean>() {
		@Override
		public BackRecommendBean createFromParcel(Parcel in) {
			return new BackRecommendBean(in);
		}

		@Override
		public BackRecommendBean[] newArray(int size) {
			return new BackRecommendBean[size];
		}
	};

	@Override
	public int describeContents() {
		// Zero means the parcel holds no file descriptors.
		return 0;
	}
}
